package ralleza.office.parser;

import ralleza.convert.ParseCode;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.util.XMLDataHolder;
import ralleza.util.FileUtils;
import ralleza.util.StreamUtils;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The entrance of the micro office parser.
 */
public class ParseInvoker {

	private static Log log = LogFactory.getLog(ParseInvoker.class);

	/**
	 * Checks for the zip local-file header "PK\3\4" without consuming it.
	 */
	private static boolean hasZipSignature(PushbackInputStream in)
			throws IOException {
		if (in == null)
			return false;
		byte[] header = new byte[4];
		int len = 0;
		// read may return fewer bytes than asked, so it loops until four bytes are read or the
		// stream ends.
		while (len < header.length) {
			int n = in.read(header, len, header.length - len);
			if (n < 0)
				break;
			len += n;
		}
		// Unreading restores the stream to byte 0, so the stored copy is complete. The 4-byte
		// pushback buffer must be at least header.length.
		if (len > 0)
			in.unread(header, 0, len);
		return (len == header.length && header[0] == 80 && header[1] == 75 && header[2] == 3 && header[3] == 4);
	}

	private static File storeSource(String name, InputStream ins)
			throws ParseException, IOException {
		if (ins == null)
			return null;
		// A null stream returns null, and the caller then fails with UNFOUND.
		PushbackInputStream in = new PushbackInputStream(ins, 4);
		if (hasZipSignature(in) == false) {
			log.warn("Detect the source is not a zip file!");
			throw new ParseException(ParseCode.PACKAGE_ERROR);
		}
		File source = File.createTempFile(name + "_", ".src");
		StreamUtils.store(in, source);
		return source;
	}

	private static Parser resolveParser(ZipFile zip) throws ParseException {
		FileRoot dh = XMLDataHolder.main(zip);
		String type = dh.getType();
		Parser parser = ParserConfig.instance().findParser(type);
		if (parser == null) {
			log.error("Parser type : " + type + " is not found!");
			// Releases the holder filled by main before failing, so a missing parser leaves no
			// held data.
			XMLDataHolder.release();
			throw new ParseException(ParseCode.PARSER_ERROR);
		} else {
			if (log.isDebugEnabled())
				log.debug("Parser type : " + parser.getClass().getSimpleName());
		}
		return parser;
	}

	/**
	 * Parse the source zip file to a file.
	 * 
	 * @param name
	 * @param source
	 * @param target
	 * @return
	 * @throws Exception
	 */
	public static File call(String name, File source, File target)
			throws Exception {
		if (source != null && source.exists()) {
			if (log.isDebugEnabled())
				log.debug(String.format("Source file is %s",
						source.getAbsolutePath()));

			ZipFile zip = new ZipFile(source);
			try {
				Parser parser = resolveParser(zip);
				// Set before parse, so parser implementations can read the source file while
				// parsing.
				parser.setSource(source);
				return parser.parse(name, zip, target);
			} finally {
				ZipFile.closeQuietly(zip);
			}
		} else {
			throw new ParseException(ParseCode.UNFOUND);
		}
	}

	/**
	 * Parse the origin zip file from input, and write the target to local
	 * directory.
	 * 
	 * @param in
	 *            Zip file
	 * @param target
	 *            File path of local
	 * @return
	 * @throws Exception
	 */
	public static File call(String name, InputStream in, File target)
			throws Exception {
		// Only the temp copy made here is deleted afterwards; the File overloads never delete
		// their source.
		File source = storeSource(name, in);
		try {
			return call(name, source, target);
		} finally {
			FileUtils.deleteQuietly(source);
		}
	}

	/**
	 * Parse the origin zip file from input, and write the target to output.
	 * 
	 * @param in
	 *            Zip file
	 * @param out
	 *            Output stream
	 * @throws Exception
	 */
	public static boolean call(String name, InputStream in, OutputStream out)
			throws Exception {
		File source = storeSource(name, in);
		try {
			return call(name, source, out);
		} finally {
			FileUtils.deleteQuietly(source);
		}
	}

	/**
	 * Parse the source zip file, and write the target to output.
	 * 
	 * @param name
	 * @param source
	 * @param out
	 * @return
	 * @throws Exception
	 */
	public static boolean call(String name, File source, OutputStream out)
			throws Exception {
		// This overload fails with UNFOUND only on null arguments; it does not check that the file
		// exists.
		if (source != null && out != null) {
			if (log.isDebugEnabled())
				log.debug(String.format("Source file is %s",
						source.getAbsolutePath()));

			ZipFile zip = new ZipFile(source);
			try {
				Parser parser = resolveParser(zip);
				parser.setSource(source);
				return parser.parse(name, zip, out);
			} finally {
				ZipFile.closeQuietly(zip);
			}
		} else {
			throw new ParseException(ParseCode.UNFOUND);
		}
	}
}
