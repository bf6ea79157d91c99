/*
 * Default parser that lazily creates a plain EDFDocumentMaker and resolves each file component to
 * a local attachment before handing it to the two-argument appendFile.
 */
package ralleza.office.parser.impl;

import ralleza.convert.ParseCode;
import ralleza.office.EDFDocumentMaker;
import ralleza.office.parser.ParseException;
import ralleza.office.parser.ParserException;
import ralleza.office.parser.jaxb.CTFileType;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonParser extends BaseEDFParser {

	private static Log log = LogFactory.getLog(CommonParser.class);

	protected EDFDocumentMaker maker = null;

	@Override
	public EDFDocumentMaker getMaker() {
		if (maker == null) {
			maker = new EDFDocumentMaker();
		}

		return maker;
	}
	
	@Override
	protected boolean appendFile(CTFileType file) throws ParseException {
		String format = file.getFormat();
		String path = file.getFileLoc();
		// A component without a location is only logged and counts as success, so processing
		// continues.
		if (path == null) {
			log.warn("FileLoc = NULL, Format = " + format);
			return true;
		}

		File attachment = null;
		try {
			attachment = fetchFileExtend(path, format, true);
		} catch (Exception e) {
			// Failures while fetching the attachment are reported as RESOURCE_ERROR.
			throw new ParseException(ParseCode.RESOURCE_ERROR, e);
		}
		if (attachment != null && attachment.exists()) {
			if (log.isDebugEnabled()) {
				log.debug("Append file " + path + " <-- " + attachment);
			}
			try {
				return appendFile(file, attachment);
			} catch (ParseException e) {
				// ParseException passes through unchanged; any other failure becomes
				// APPEND_FILE_FAILED.
				throw e;
			} catch (Exception e) {
				throw new ParserException(ParserException.Mask.APPEND_FILE_FAILED, e);
			}
		}
		// A null or missing attachment returns false rather than throwing.
		log.warn("Fetch result is NULL");
		return false;
	}

}
