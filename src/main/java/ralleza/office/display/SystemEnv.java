/*
 * Gives directory paths that end in the platform separator, creating each directory if it does not
 * exist, and holds screen metrics read once at class load.
 */
package ralleza.office.display;

import ralleza.util.SystemTools;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

public class SystemEnv {

	private static final String userHome = System.getProperty("user.home");

	private static final String tempDir = System.getProperty("java.io.tmpdir");

	public static String getTempDirectory() {

		String dirpath = tempDir;
		// E.g. /tmp becomes /tmp/, so callers can append file names directly.
		if (!dirpath.endsWith(File.separator)) {
			dirpath = dirpath + File.separator;
		}
		File dir = new File(dirpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dirpath;
	}

	public static String getUserHomeDirectory() {
		String dirpath = userHome;
		if (!dirpath.endsWith(File.separator)) {
			dirpath = dirpath + File.separator;
		}
		File dir = new File(dirpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dirpath;
	}

	public static String getAppDataDirectory() {
		// This runs on Windows too, so the temp directory is created even when the Windows path
		// replaces it.
		String dirpath = getTempDirectory();
		
		if (SystemTools.isWindows()) {
			// Relies on getUserHomeDirectory's trailing separator to join the parts.
			dirpath = getUserHomeDirectory() + "Local Settings"
					+ File.separator + "Application Data" + File.separator;
		}

		File dir = new File(dirpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dirpath;
	}

	/**
	 * These are public and mutable; the static block below overwrites them with the real dots per
	 * inch and screen size.
	 */
	public static int screenResolution = 96;

	public static int screenWidth = 1024;

	public static int screenHeight = 768;

	// Defaults above remain if the screen cannot be queried (e.g. headless)
	static {
		try {
			Toolkit t = Toolkit.getDefaultToolkit();
			screenResolution = t.getScreenResolution();
			Dimension dim = t.getScreenSize();

			screenWidth = (int) Math.round(dim.getWidth());

			screenHeight = (int) Math.round(dim.getHeight());

		} catch (Throwable e) {
		}
	}

}
