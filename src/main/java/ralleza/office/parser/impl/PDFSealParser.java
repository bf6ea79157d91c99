/*
 * Parses the XML source, checks the target and output, and appends any file handler. It then hands
 * the whole source to a converter plugin with the -merge option, taken from the pool named by
 * templet2ofd.pool.name. The plugin's result becomes the parse result.
 */
package ralleza.office.parser.impl;

import ralleza.convert.Convertors;
import ralleza.convert.impl.ConvertorPool;
import ralleza.office.EDFDocumentMaker;
import ralleza.office.parser.ParseException;
import ralleza.office.parser.ParserException;
import ralleza.office.parser.jaxb.CTFileType;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.util.XMLDataHolder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PDF加盖印戳的解析器
 */
public class PDFSealParser extends BaseEDFParser {

	private static Log log = LogFactory.getLog(PDFSealParser.class);

	@Override
	protected boolean doParse(boolean ofdk) throws ParseException {
		log.info("pdfseal...");
		long millis = System.currentTimeMillis();
		FileRoot xml = XMLDataHolder.main(source);
		FileRoot.FileHandler fh = xml.getFileHandler();
		this.checkTarget(xml.getTarget());
		try {
			this.checkOutput(ofdk);
		} catch (Exception e) {
			throw new ParserException(ParserException.Mask.OTHER_CAUSE, e);
		}
		if (fh != null && isAppend("FileHandler")) {
			this.appendFileHandler(fh);
		}
		ConvertorPool pool = Convertors.getPool(this.config.get("templet2ofd.pool.name"));
		boolean bbb = false;
		try {
			// Without a configured pool nothing is converted and doParse returns false.
			if (pool != null) {
				bbb = this.invokePlugin(pool, getSource(), output, "-merge");
			}
		} catch (Exception e) {
			throw new ParserException(ParserException.Mask.DATA_HANDLE_ERROR, e);
		} finally {
			// Runs whether or not the plugin call fails: it releases the XML holder, then calls
			// windup.
			XMLDataHolder.release();
			this.windup();
			if (log.isInfoEnabled()) {
				log.info("Parse end, ticket : " + ticket + ", cost " + (System.currentTimeMillis() - millis) + " ms");
			}
		}
		return bbb;

	}

	@Override
	protected EDFDocumentMaker getMaker() {
		// doParse above never asks for a maker; the plugin writes the output.
		return null;
	}

	@Override
	protected boolean appendFile(CTFileType t) throws Exception {
		return false;
	}
}
