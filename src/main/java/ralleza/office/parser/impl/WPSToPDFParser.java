/*
 * Turns a packaged job into a PDF; the constructor sets the target to PDF. doParse reads the XML
 * description from the source, checks the output, and appends only the first DocBody component and
 * any file handler. appendFile converts each fetched file straight into the output with a
 * converter borrowed from the pool named by wps2pdf.pool.name. When targetIsNull is set, a failed
 * parse queues the output file for deletion.
 */
package ralleza.office.parser.impl;

import ralleza.convert.Convertors;
import ralleza.convert.ParseCode;
import ralleza.convert.impl.ConvertorPool;
import ralleza.convert.impl.IConvertor;
import ralleza.office.EDFDocumentMaker;
import ralleza.office.parser.ParseException;
import ralleza.office.parser.ParserException;
import ralleza.office.parser.Target;
import ralleza.office.parser.jaxb.CTComponentType;
import ralleza.office.parser.jaxb.CTFileType;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.util.XMLDataHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WPSToPDFParser extends BaseEDFParser {

	private static Log log = LogFactory.getLog(WPSToPDFParser.class);

	public WPSToPDFParser() {
		this.target = Target.PDF;
	}

	@Override
	protected boolean doParse(boolean ofdk) throws ParseException {
		long millis = System.currentTimeMillis();
		try {
			if (log.isInfoEnabled()) {
				log.info("Parse start, ticket : " + ticket);
			}
			if (source == null) {
				throw new ParseException(ParseCode.PACKAGE_ERROR, new NullPointerException("Source zip file is NULL!"));
			}
			boolean bbb = false;
			final FileRoot xml = XMLDataHolder.main(source);

			this.checkOutput(ofdk);
			FileRoot.DocBody db = xml.getDocBody();
			if (db != null && isAppend("DocBody")) {
				List<CTComponentType> ctc = db.getComponent();
				if (ctc == null || ctc.isEmpty()) {
					throw new ParseException(ParseCode.PACKAGE_ERROR, new NullPointerException("DocBody is empty!"));
				} else {
					// Only the first component is appended; any further components are ignored.
					this.appendComponent(ctc.get(0), false);
				}
			}
			// 追加附件
			FileRoot.FileHandler fh = xml.getFileHandler();
			if (fh != null && isAppend("FileHandler")) {
				appendFileHandler(fh);
			}
			// Reaching here counts as success; errors surface only as exceptions.
			bbb = true;
			return bbb;
		} catch (Throwable t) {
			if (targetIsNull) {
				// output is cast to File here, so it must be a File whenever targetIsNull is set.
				super.toBeDeleted.add((File) output);
			}
			// ParseExceptions pass through unchanged; anything else, including Errors, is wrapped
			// as OTHER_CAUSE.
			if (t instanceof ParseException) {
				throw (ParseException) t;
			} else {
				throw new ParserException(ParserException.Mask.OTHER_CAUSE, t);
			}
		} finally {
			XMLDataHolder.release();
			this.windup();
			if (log.isInfoEnabled()) {
				log.info("Parse end, ticket : " + ticket + ", cost " + (System.currentTimeMillis() - millis) + " ms");
			}
		}
	}

	@Override
	protected EDFDocumentMaker getMaker() {
		return null;
	}

	@Override
	protected boolean appendFile(CTFileType file) throws Exception {
		String format = file.getFormat();
		String fileLoc = file.getFileLoc();
		// A missing location is only logged, and the method returns true without converting
		// anything.
		if (fileLoc == null) {
			log.warn("FileLoc = " + fileLoc + " ,Format = " + format);
			return true;
		}
		// 先取到文件
		String local = null;
		try {
			local = this.fetchFile(fileLoc, format, true);
		} catch (Exception e) {
			throw new ParseException(ParseCode.RESOURCE_ERROR, e);
		}
		// A fetch that yields no local path returns false instead of throwing.
		if (local == null) {
			log.warn("Fetch result is NULL");
			return false;
		}
		if (log.isDebugEnabled()) {
			log.debug("Append file " + fileLoc + " <-- " + local);
		}
		// 转换
		try {
			ConvertorPool pool = Convertors.getPool(config.get("wps2pdf.pool.name"));
			IConvertor c = pool.get();
			try {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("_srcName", new File(local).getName());
				// The converter gets the fetched file's name as source name and the fixed name
				// out.pdf as destination name.
				parms.put("_dstName", "out.pdf");
				return c.convert(local, output, parms);
			} finally {
				// The converter goes back to the pool even when convert throws.
				pool.release(c);
			}
		} catch (ParseException pe) {
			throw pe;
		} catch (Exception e) {
			throw new ParserException(ParserException.Mask.APPEND_FILE_FAILED, e);
		}
	}
}
