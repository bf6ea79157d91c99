/*
 * Hands the whole conversion to an external converter instead of building a document with a maker.
 * doParse reads Main.xml and the metadata, checks the target and output, and appends the file
 * handler if configured. It then uses X2YWrapper when that supports the configured type for ofd,
 * and otherwise uses a configured plugin pool. The finally block releases the XML holder, closes
 * the collected streams and calls windup on every path.
 */
package ralleza.office.parser.impl;

import ralleza.convert.Convertors;
import ralleza.convert.impl.ConvertorPool;
import ralleza.office.EDFDocumentMaker;
import ralleza.office.parser.ParseException;
import ralleza.office.parser.ParserException;
import ralleza.office.parser.jaxb.CTFileType;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.util.X2YWrapper;
import ralleza.office.parser.util.XMLDataHolder;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OFDNativeParser extends BaseEDFParser {
	private static Log logger = LogFactory.getLog(OFDNativeParser.class);

	@Override
	protected boolean doParse(boolean ofd) throws ParseException {
		logger.info("... NativeParser ");
		long start_time = System.currentTimeMillis();
		FileRoot root = XMLDataHolder.main(source);
		// The return value is ignored; the call stores the metadata in XMLDataHolder, which is
		// released in the finally block.
		XMLDataHolder.meta(source); // 保存 meta 至 XMLDataHolder
		FileRoot.FileHandler fileHandler = root.getFileHandler();
		checkTarget(root.getTarget());
		try {
			checkOutput(ofd);
		} catch (Exception e) {
			throw new ParserException(ParserException.Mask.OTHER_CAUSE, e);
		}
		if (fileHandler != null && isAppend("FileHandler"))
			appendFileHandler(fileHandler);

		boolean ret = false;
		String name = config.get("native.rpc.type");
		// output is either a File or an OutputStream; the X2Y path writes only to files, so a
		// stream target goes through a temporary file.
		boolean file_output = output instanceof File;
		try {
			if (X2YWrapper.isValid() && X2YWrapper.support(name, "ofd")) {
				logger.debug("use X2YWrapper convert");
				File org_output = file_output ? (File) output
						: newTempFile("rpc_", ".".concat(target.toString()));
				X2YWrapper.shift(name, getSource(), "ofd", org_output, "-merge");
				if (!file_output) {
					FileInputStream input = FileUtils.openInputStream(org_output);
					// Registered so the finally block closes the input stream even if the copy
					// fails.
					closeables.add(input);
					IOUtils.copy(input, (OutputStream) output);
				}
				ret = true;
			} else {
				// When no pool with the configured name exists, ret stays false and doParse
				// reports failure without throwing.
				ConvertorPool pool = Convertors.getPool(config.get("templet2ofd.pool.name"));
				if (pool != null)
					ret = invokePlugin(pool, getSource(), output, "-merge");
			}
		} catch (Exception e) {
			throw new ParserException(ParserException.Mask.CONVERT_FAILED, e);
		} finally {
			XMLDataHolder.release();
			if (!closeables.isEmpty()) {
				for (Closeable c : closeables) {
					IOUtils.closeQuietly(c);
				}
				closeables.clear();
			}
			windup();
			if (logger.isInfoEnabled()) {
				logger.info("Parse end, ticket : " + ticket + ", cost " + (System.currentTimeMillis() - start_time) +
						" ms");
			}
		}
		return ret;
	}

	/**
	 * Returns null because this parser never builds a document itself; doParse relies on no maker.
	 */
	@Override
	protected EDFDocumentMaker getMaker() {
		return null;
	}

	@Override
	protected boolean appendFile(CTFileType file) throws Exception {
		return false;
	}
}
