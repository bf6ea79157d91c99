package ralleza.office.dom.page;

/**
 * 常量
 */
public interface PageConstants {
	/**
	 * 演示
	 * A 的标识。
	 */
	public final static int KEY_A = 0x50002000;
	/**
	 * 演示
	 * B 的标识。
	 */
	public final static int KEY_B = KEY_A+0xA;
	/**
	 * 演示
	 * C 的标识。
	 */
	public final static int KEY_C = KEY_A+0x1;
	/**
	 * 演示
	 * D 的标识。
	 */
	public final static int KEY_D = KEY_A+0x2;
	/**
	 * 演示
	 * E 的标识。
	 */
	public final static int KEY_E = KEY_A+0x3;
	/**
	 * 演示
	 * F 的标识。
	 */
	public final static int KEY_F = KEY_A+0x4;
	/**
	 * 演示
	 * G 的标识。
	 */
	public final static int KEY_G = KEY_A+0x5;
	/**
	 * 演示
	 * H 的标识。
	 */
	public final static int KEY_H = KEY_A+0x6;
	/**
	 * 演示
	 * I 的标识。
	 */
	public final static int KEY_I = KEY_A+0x7;
	/**
	 * 演示
	 * J 的标识。
	 */
	public final static int KEY_J = KEY_A+0x8;
	/**
	 * 演示
	 * K 的标识。
	 */
	public final static int KEY_K = KEY_A+0x9;

	/**
	 * 默认空字符串。
	 */
	public final static String DEFAULT_EMPTY="";

	/**
	 * 默认屏幕点阵X DPI(90)。
	 */
	public final static float DEFAULT_DPI_X=90f;

	/**
	 * 默认屏幕点阵Y DPI(90)。
	 */
	public final static float DEFAULT_DPI_Y=90f;

	/**
	 * 默认打印点阵X DPI(72)。
	 */
	public final static float DEFAULT_POINTS_X=72f;

	/**
	 * 默认打印点阵Y  DPI(72)。
	 */
	public final static float DEFAULT_POINTS_Y=72f;

	/**
	 * 默认页面尺寸（A4）。
	 */
	public final static String DEFAULT_PAGE_SIZE="A4";

	/**
	 * 默认的宽度。
	 */
	public final static float DEFAULT_WIDTH=800f;

	/**
	 * 默认的高度。
	 */
	public final static float DEFAULT_HEIGHT=1200f;

	/**
	 * 默认的旗标。
	 */
	public final static boolean DEFAULT_FLAG=false;
}
