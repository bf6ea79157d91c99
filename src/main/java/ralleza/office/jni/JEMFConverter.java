/*
 * Wraps a native metafile converter in one eagerly created instance. Creating the instance loads
 * the platform's native library through JniLibrary. The two convert methods pass a source path, a
 * target path and a format name to NativeEmfConverter.convert and return its boolean result. main
 * is a demonstration run over fixed paths.
 */
package ralleza.office.jni;

import ralleza.util.SystemTools;

public class JEMFConverter {
	/**
	 * Created during class initialization, so the native library is loaded the first time this
	 * class is used, before getInstance can return.
	 */
	private static final JEMFConverter instance = new JEMFConverter();
	protected final String libraryName = "jemfconverter.dll";

	private JEMFConverter() {
		// Either Windows check selects the .dll name, and every other system gets the .so name.
		// Both names contain a dot, so JniLibrary uses them as given instead of building an
		// x64/x86 path.
		if (SystemTools.isWindows() || SystemTools.isWindows9X()) {
			JniLibrary.loadLibrary(libraryName, "2009-06-24");
		} else {// Linux,Unix,MACOS

			JniLibrary.loadLibrary("libjemfconverter.so", "2009-06-24");

		}
	}

	public static JEMFConverter getInstance() {
		return instance;
	}

	/**
	 * 
	 * @param mediumFilePath
	 *            ,String，emf可以转或者wmf
	 * @param objectFilePath
	 *            ,String
	 * 
	 */
	public boolean convert2BMP(String mediumFilePath,
			String objectFilePath) {
		return NativeEmfConverter.convert(mediumFilePath, objectFilePath, "bmp");
	}
	/**
	 * 
	 * @param mediumFilePath
	 *            ,String，emf可以转或者wmf
	 * @param objectFilePath
	 *            ,String
	 * 
	 */
	public boolean convert2GIF(String mediumFilePath,
			String objectFilePath) {
		return NativeEmfConverter.convert(mediumFilePath, objectFilePath, "gif");
	}
	public static void main(String[] arg) {
		String emfFileName = "C:\\OBJ00002.emf";
		String emf2jpgfileName = emfFileName + ".bmp";
		JEMFConverter fe = JEMFConverter.getInstance();

		if (fe.convert2BMP(emfFileName, emf2jpgfileName)) {
			System.out.println(emfFileName + "转化BMP完成");
		} else {
			System.out.println(emfFileName + "转化BMP失败");
		}

		String wmfFileName = "C:\\OBJ00004.wmf";
		String wmf2jpgfileName = wmfFileName + ".bmp";
		fe = JEMFConverter.getInstance();

		if (fe.convert2BMP(wmfFileName, wmf2jpgfileName)) {
			System.out.println(wmfFileName + "转化BMP完成");
		} else {
			System.out.println(wmfFileName + "转化BMP失败");
		}
		
		emfFileName = "C:\\OBJ00002.emf";
		emf2jpgfileName = emfFileName + ".jpg";
		 fe = JEMFConverter.getInstance();

		if (fe.convert2GIF(emfFileName, emf2jpgfileName)) {
			System.out.println(emfFileName + "转化JPG完成");
		} else {
			System.out.println(emfFileName + "转化JPG失败");
		}

		wmfFileName = "C:\\OBJ00004.wmf";
		wmf2jpgfileName = wmfFileName + ".jpg";
		fe = JEMFConverter.getInstance();

		if (fe.convert2GIF(wmfFileName, wmf2jpgfileName)) {
			System.out.println(wmfFileName + "转化JPG完成");
		} else {
			System.out.println(wmfFileName + "转化JPG失败");
		}

	}
}
