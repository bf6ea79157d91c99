package office.io.edf.ofd;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The trace log that the OFD handlers write their parsing steps and problems to.
 */
public final class TraceLog {

	private static final Log log = LogFactory.getLog(TraceLog.class);

	/**
	 * Only static methods; every call goes to one commons-logging log named after this class.
	 */
	private TraceLog() {
	}

	public static void trace(String message) {
		log.trace(message);
	}

	public static void warn(String message) {
		log.warn(message);
	}

	public static void error(String message) {
		log.error(message);
	}

	public static void error(String message, Throwable cause) {
		log.error(message, cause);
	}
}
