/*
 * Converts documents whose components may be HTML pages or other files into one OFD through an
 * HTML-aware maker. appendFile sends html/htm locations straight to the maker and fetches every
 * other location as a local file first. It counts HTML and OFD inputs in links. After the body is
 * appended, links are converted only if that count is above zero.
 */
package ralleza.office.parser.impl;

import ralleza.convert.ParseCode;
import ralleza.office.EDFDocumentMaker;
import ralleza.office.HTMLToOFDMaker;
import ralleza.office.parser.ParseException;
import ralleza.office.parser.jaxb.CTFileType;
import ralleza.office.parser.jaxb.FileRoot;

import java.io.File;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HTMLParser extends BaseEDFParser {
	private static Log logger = LogFactory.getLog(HTMLParser.class);

	/**
	 * Incremented for each HTML input and each input whose format is ofd; a value of zero skips
	 * link conversion.
	 */
	protected int links = 0;
	protected HTMLToOFDMaker maker = null;

	@Override
	public EDFDocumentMaker getMaker() {
		// Created lazily, so maker stays null until getMaker is first called.
		if (maker == null) {
			maker = new HTMLToOFDMaker();
		}
		return maker;
	}

	@Override
	protected void appendDocBody(FileRoot.DocBody docBody, FileRoot.Outline outline) throws Exception {
		super.appendDocBody(docBody, outline);
		if (links > 0) {
            logger.debug("Handle page's links");
			maker.convertLinks();
		}
	}

	/**
	 * Matches only on format, ignoring case; a null format is never HTML.
	 */
	private boolean isHtmlFormat(String format, String fileLoc) {
		if (format == null)
			return false;
		if ("html".equalsIgnoreCase(format) || "htm".equalsIgnoreCase(format))
			return true;

		return false;
	}

	@Override
	protected boolean appendFile(CTFileType file) throws Exception {
		String format = file.getFormat();
		String location = file.getFileLoc();
		if (location == null) {
		    logger.warn("FileLoc is NULL!");
			return false;
		}
		if (logger.isDebugEnabled()) {
		    logger.debug("Append file Format = " + format + " FileLoc = " + location);
		}
		if (isHtmlFormat(format, location)) {
			links++;
			if (logger.isDebugEnabled()) {
			    logger.debug("Append HTML >> : " + location);
			}
			int pos = location.indexOf("/");
			if (pos >= 0 && pos + 1 < location.length() && location.charAt(pos + 1) != '/') {
				location = location.substring(0, pos) + "/" + location.substring(pos);
			}
			return maker.appendHTML(location);
		}

		if (logger.isDebugEnabled()) {
		    logger.debug("Append File >> : " + location);
		}

		try {
		    // All trailing slashes are removed before fetching, so "x//" becomes "x".
		    while (location.endsWith("/")) {
                location = location.substring(0, location.length() - 1);
		    }
			String file_name = fetchFile(location, format, false);
			if (format != null && "ofd".equalsIgnoreCase(format.trim())) {
				links++;
			}
			// This is checked before appending, so it is true only when this call adds the first
			// body document.
			boolean first_file = maker.getEDFDocument() == null;

			boolean status = appendFile(file, new File(file_name));

			// 刚加入第一个正文文件时, 设置第一个文件 URL
			if (first_file && (maker instanceof HTMLToOFDMaker))
				maker.firstFileURL();
			return status;
		} catch (ParseException pe) {
			throw pe;
		} catch (Exception e) {
			throw new ParseException(ParseCode.RESOURCE_ERROR, e);
		}
	}

	/**
	 * Delegates to the maker created by getMaker; MergeParser uses this to hand over the
	 * URL-to-page map.
	 */
	public void setURIMap(Map<String, Map<Long, Integer>> uriMaps) {
		maker.setURIMap(uriMaps);
	}
}
