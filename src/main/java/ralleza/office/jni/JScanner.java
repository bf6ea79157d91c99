/*
 * Exposes a native scanner library through one eagerly created instance. Construction loads the
 * platform library. The native methods list sources, query and set resolution and colour type, and
 * acquire an image. The int constants name colour types, and getColorName turns one into a display
 * label.
 */
package ralleza.office.jni;

import ralleza.util.SystemTools;

public class JScanner {
	public static final int BLACK_WHITE = 0;// 黑白二值图
	public static final int GRAYSCALE = 1;// 灰度图
	public static final int RGB = 2;// RGB图
	public static final int PALETTE = 3;// PALETTE图
	public static final int CMY = 4;// CMY图
	public static final int CMYK = 5;// CMYK图
	public static final int YUV = 6;// YUV图
	public static final int YUVK = 7;// YUVK图
	public static final int CIEXYZ = 8;// CIEXYZ图
	public static final int LAB = 9;// LAB图
	public static final int SRGB = 10;// SRGB图
	public static final int SCRGB = 11;// SCRGB图
	public static final int BGR = 12;// BGR图
	public static final int CIELAB = 13;// CIELAB图
	public static final int CIELUV = 14;// CIELUV图
	public static final int YCBCR = 15;// YCBCR图
	public static final int INFRARED = 16;// 红外线图

	public static String getColorName(int colorType) {
		switch (colorType) {
		// default shares the INFRARED branch, so any unlisted value, such as -1 or 17, gets the
		// INFRARED label. A new constant needs its own case.
		default:
		case INFRARED:
			return "INFRARED图";
		case YCBCR:
			return "YCBCR图";
		case CIELUV:
			return "CIELUV图";
		case CIELAB:
			return "CIELAB图";
		case BGR:
			return "BGR图";
		case SCRGB:
			return "SCRGB图";
		case SRGB:
			return "SRGB图";
		case LAB:
			return "LAB图";
		case CIEXYZ:
			return "CIEXYZ图";
		case YUVK:
			return "YUVK图";
		case YUV:
			return "YUV图";
		case CMYK:
			return "CMYK图";
		case CMY:
			return "CMY图";
		case PALETTE:
			return "PALETTE图";
		case RGB:
			return "RGB图";
		case GRAYSCALE:
			return "灰度图";
		case BLACK_WHITE:
			return "黑白二值图";
		}
	}

	private static final JScanner instance = new JScanner();
	/**
	 * Used only in the Windows branch; other systems load the fixed .so name.
	 */
	protected final String libraryName = "jscanner.dll";

	private JScanner() {
		// Only Exception is caught here, so a failure thrown as an Error escapes class
		// initialization. Either way, the finally message is printed.
		try {
			if (SystemTools.isWindows() || SystemTools.isWindows9X()) {
				JniLibrary.loadLibrary(libraryName, "2009-06-24");
				java.lang.System.out.println("jscanner.dll Loaded");

			} else {// Linux,Unix,MACOS

				JniLibrary.loadLibrary("libjscanner.so", "2009-06-24");
				java.lang.System.out.println("libjscanner.so Loaded");

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			java.lang.System.out.println("Loading jscanner.dll");

		}
	}

	public static JScanner getInstance() {
		return instance;
	}

	public native boolean isTwainAvailble();

	/**
	 * 获取扫描源列表
	 * 
	 * @return String[].
	 */
	public native String[] getAvailableSources();

	/**
	 * 从扫描源获取扫描图像
	 */
	public native String acquire();

	/**
	 * 从指定扫描源获取扫描图像
	 */
	public native String acquire(String sourceName);

	/**
	 * 用户获得扫描源扫描分辩率能力
	 * 
	 * @return int[]-----扫描分辩率数组
	 */
	public native int[] getDPICapability(String sourceName);

	public native int[] getColorCapability(String sourceName);

	/**
	 * 设置扫描分辩率
	 */
	public native boolean setDPI(int dpi);

	/**
	 * 设置扫描颜色类型
	 */
	public native boolean setColor(int color);

	/**
	 * Demonstration: it lists the sources, then sets grayscale at 200 DPI and calls acquire()
	 * without naming a source, printing the string it returns.
	 */
	public static void main(String[] args) {

		// /////////////////////////获得扫描源
		JScanner fe = JScanner.getInstance();
		String[] sourcelist;
		sourcelist = fe.getAvailableSources();
		// A null array is reported as no scanner, and the acquisition below runs only when a list
		// was returned.
		if (sourcelist == null) {
			java.lang.System.out.println(" no Available scanner in this machine!");
		} else {
			java.lang.System.out.println("this machine has " + sourcelist.length
					+ " scanners!");
			for (int i = 0; i < sourcelist.length; ++i) {
				java.lang.System.out.println("     scanner " + (i + 1) + ":" + sourcelist[i]);
			}
			String str = "";
			fe.setColor(GRAYSCALE);
			fe.setDPI(200);
			str = fe.acquire();
			java.lang.System.out.println("     get scan image from" + sourcelist[0] + " = " + str);
		}
	}
}
