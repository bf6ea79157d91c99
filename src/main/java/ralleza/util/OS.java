/*
 * Reports the platform from the os.name and os.arch system properties, read once and lowercased.
 */
package ralleza.util;

/**
 * 当前操作系统与处理器位数
 */
public class OS {
	private static final String NAME = System.getProperty("os.name", "").toLowerCase();
	private static final String ARCH = System.getProperty("os.arch", "").toLowerCase();

	public static boolean isWindows() {
		return NAME.startsWith("windows");
	}

	public static boolean isLinux() {
		return NAME.startsWith("linux");
	}

	public static boolean isMac() {
		return NAME.startsWith("mac");
	}

	public static boolean isX64() {
		// Any arch name containing 64, such as amd64 or aarch64, counts as 64-bit.
		return ARCH.contains("64");
	}
}
