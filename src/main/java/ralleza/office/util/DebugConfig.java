package ralleza.office.util;

/**
 * Debug switches of the office engine. All are off unless the system property
 * "ralleza.office.debug" is "true" when the class loads; a program may also set them.
 */
public class DebugConfig {
	/**
	 * Read once when the class loads; later changes to the property have no effect.
	 */
	private static final boolean ON = Boolean.getBoolean("ralleza.office.debug");

	/**
	 * These are public and mutable. trace() follows traceEnabled and log() follows enabled.
	 */
	public static boolean enabled = ON;
	public static boolean DEBUG = ON;
	public static boolean debug = ON;
	public static boolean traceEnabled = ON;
	public static boolean strictMode = ON;
	public static boolean MODEL_REPORT = ON;
	public static boolean UOF_CONTENT_TRACE = ON;
	public static boolean READ_PROGRESS = ON;
	public static boolean CONVERT_TRACE = ON;

	/** Prints the message when tracing is on. */
	public static void trace(String message) {
		if (traceEnabled) {
			System.out.println(message);
		}
	}

	/** Prints the message when debugging is on. */
	public static void log(String message) {
		if (enabled) {
			System.out.println(message);
		}
	}
}
