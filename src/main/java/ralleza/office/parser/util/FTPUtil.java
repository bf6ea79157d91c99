package ralleza.office.parser.util;

import ralleza.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fetches a file named by an ftp:// URL (user and password in the URL when the server asks for
 * them) through the JDK's FTP client.
 */
public class FTPUtil {

	private static Log log = LogFactory.getLog(FTPUtil.class);

	private FTPUtil() {
	}

	/**
	 * Copies the file to the output; false when it can't be fetched.
	 */
	public static boolean retrieve(String location, OutputStream out) {
		InputStream in = null;
		try {
			in = new URL(location).openStream();
			IOUtils.copy(in, out);
			return true;
		} catch (IOException e) {
			// Only the message is logged; the caller sees just false.
			log.error("FTP retrieve " + location + " failed: " + e.getMessage());
			return false;
		} finally {
			// The output stream belongs to the caller and is not closed here.
			IOUtils.closeQuietly(in);
		}
	}
}
