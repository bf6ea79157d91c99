/*
 * Loads the native printer library once, when its single instance is created, and exposes two
 * native calls: one finds a window handle and one sets printer properties.
 */
package ralleza.office.jni;

import ralleza.util.SystemTools;

public class JPrinter {
	private static final JPrinter instance = new JPrinter();
	protected final String libraryName = "jprinter.dll";

	private JPrinter() {
		try {
			if (SystemTools.isWindows() || SystemTools.isWindows9X()) {
				JniLibrary.loadLibrary(libraryName, "2009-06-24");
			} else {// Linux,Unix,MACOS
				JniLibrary.loadLibrary("libjprinter.so", "2009-06-24");
			}
			
		} finally {
			// Printed even when loading throws.
			java.lang.System.out.println("Loading jprinter.dll");

		}
	}

	public static JPrinter getInstance() {
		return instance;
	}

	public native int getWindowHandleByName(byte[] windowName);

	public native boolean setPrinterProperty(String windowName,
			int pPrinterPropertyList);
}
