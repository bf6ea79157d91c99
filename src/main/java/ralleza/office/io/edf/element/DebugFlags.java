package ralleza.office.io.edf.element;

import ralleza.office.util.DebugConfig;

/**
 * Debug switches of the DIA readers and writers. They follow the engine's switches of
 * {@link DebugConfig} when the class loads; a program may also set them.
 */
public class DebugFlags {

	/** Prints skipped and ignored entries. */
	public static boolean DEBUG = DebugConfig.DEBUG;

	/** Prints each part as it is read. */
	public static boolean verbose = DebugConfig.enabled;

	/** Prints how long each page took. */
	public static boolean printTiming = DebugConfig.enabled;
}
