/*
 * Converts lengths between page units. Each unit code selects, through unitIndex, a row or column
 * of a 9-by-9 ratio table, and getTransformRatio(from, to) returns the factor that turns a value
 * in from into one in to; the named helpers multiply by such a factor or scale centimetres and
 * millimetres by 10. Pixel factors depend on the screen resolution captured when the class loads.
 * An instance only wraps a unit code and gives its display name.
 */
package ralleza.office.graphics;

import ralleza.office.display.SystemEnv;

public class PageUnit {

	/**
	 * Codes skip 4, so they are not table indices; unitIndex maps the nine codes to rows and
	 * columns 0 to 8.
	 */
	public final static byte DOCUMENT = 1; // 文档用

	public final static byte PIXEL = 2;

	public final static byte POINT = 3;

	public final static byte MILLIMETER = 5;

	public final static byte INCH = 6;

	public final static byte DISPLAY = 7; // 显示用

	public final static byte TWINP = 8; // 一般文档用1英吋=1440TWIPS

	public final static byte EPRINT = 9; // 打印用

	public final static byte CENTERMETER = 10;

	private byte unit;

	/**
	 * The int is narrowed to a byte, so codes outside -128..127 wrap around.
	 */
	public PageUnit(int unit) {
		this.unit = (byte) unit;
	}

	public byte getUnit() {
		return this.unit;
	}

	@Override
	public String toString() {
		switch (unit) {
		case 1://DOCUMENT
			return "文档单位（1/300英寸）";
		case 2://PIXEL
			return "像素";
		case 3://POINT
			return "磅";
		case 5://MILLIMETER
			return "毫米";
		case 6://INCH
			return "英寸";
		case 7://DISPLAY
			return "显示单位（1/75英寸）";
		case 8://TWIP
			return "缇";
		case 9://打印单位
			return "打印单位（1/200英寸）";
		case 10://厘米
			return "厘米";
		// Unknown codes get the centimetre name too.
		default:
			return "厘米";
		}
	}

	/**
	 * Copied once when the class initializes; a later change of the screen resolution does not
	 * alter the table.
	 */
	private static int baseDpi = SystemEnv.screenResolution;// 显示器显示分辩率

	/**
	 * The ratio table reads baseDpi, not these.
	 */
	public static int xDPI = SystemEnv.screenResolution;// X方向分辩率

	public static int yDPI = SystemEnv.screenResolution;// Y方向分辩率

	/**
	 * Row is the source unit, column the target, in unitIndex order; the inch row reads 300
	 * document units, 72 points, 25.4 mm and 1440 twips. Pixel entries scale with baseDpi: at 96,
	 * point to pixel is 96/72, so 12 pt gives 16 px.
	 */
	private static float[][] ratioTable = {
		//文档单位，像素，点，毫米，英寸，显示单位，缇，打印单位，厘米
		//DOCUMENT, PIXEL, POINT, MILLIMETER, INCH, DISPLAY, TWIP, EPRINT, CENTERMETER
		{1, baseDpi / 300f, 0.24f, 0.08466666666666667f, 0.0033333333333333335f, 0.25f, 4.8f, 0.66666670f, 0.0084666670f}, // 文档单位（1/300英寸）
		{300f / baseDpi, 1, 72f / baseDpi, 25.4f / baseDpi, 1f / baseDpi, 75f / baseDpi, 1440f / baseDpi, 200f / baseDpi, 2.54f / baseDpi}, // 像素
		{1440f / 345.6f, baseDpi / 72f, 1, 25.4f / 72f, 0.013888889f, 1.0416666f, 20.0f, 2.7777777778f, 0.035277776f},//点
		{11.811024f, baseDpi / 25.4f, 2.8346457f, 1, 96f / 25.4f / 96f, 2.952756f, 56.692913386f, 7.8740157480f, 0.1f},// 毫米
		{300f, baseDpi, 72f, 25.4f, 1, 75f, 1440f, 200f, 2.54f},// 英寸
		{4f, baseDpi / 75f, 0.96f, 0.3386666666666667f, 0.013333333333333334f, 1, 19.2f, 2.6666667f, 0.0338666670f},// 显示
		{0.20833333f, baseDpi / 1440f, 0.05f, 0.0176388889f, 0.00069444444f, 0.052083333f, 1, 0.1388888889f, 0.0017638888889f},// twin
		{75f / 50f, baseDpi / 200f, 0.36f, 0.127f, 0.005f, 0.375f, 7.2f, 1f, 0.0127f},//打印
		{118.11024f, baseDpi / 2.54f, 28.346456693f, 10f, 1f / 2.54f, 29.527559055f, 566.92913386f, 78.740157480f, 1f}// 厘米
	};

	/**
	 * Static fields initialize in textual order, so this must stay below ratioTable; above it,
	 * getTransformRatio would index a null table during class initialization.
	 */
	public static float point2pixelRatio = getTransformRatio(POINT, PIXEL);

	public static float pixel2pointRatio = getTransformRatio(PIXEL, POINT);

	// 根据单位类型查找比例表索引
	private static int unitIndex(int unit) {
		// Codes without a case, such as 4, leave index 0, so they convert as DOCUMENT without any
		// error.
		int index = 0;
		switch (unit) {
		case DOCUMENT:
			index = 0;
			break;
		case PIXEL:
			index = 1;
			break;
		case POINT:
			index = 2;
			break;
		case MILLIMETER:
			index = 3;
			break;
		case INCH:
			index = 4;
			break;
		case DISPLAY:
			index = 5;
			break;
		case TWINP:
			index = 6;
			break;
		case EPRINT:
			index = 7;
			break;
		case CENTERMETER:
			index = 8;
			break;
		}
		return index;
	}

	// 获取一个单位换算成另一单位的系数
	public static float getTransformRatio(int from, int to) {
		int i = unitIndex(from);
		int j = unitIndex(to);
		// Multiply a value in from by this to get it in to; e.g. TWINP to POINT is 0.05, so 20
		// twips make 1 point.
		return ratioTable[i][j];
	}

	// 缇
	public static double twip2pixel(double v) {
		// At 96 dpi the factor is 96/1440, so 1440 twips give 96 pixels.
		return getTransformRatio(TWINP, PIXEL) * v;
	}

	public static double twip2eprint(double v) {
		return getTransformRatio(TWINP, EPRINT) * v;
	}

	public static double twip2document(double v) {
		return getTransformRatio(TWINP, DOCUMENT) * v;
	}

	public static double twip2point(double v) {
		return getTransformRatio(TWINP, POINT) * v;
	}

	// 打印单位（1/200英寸）
	public static double eprint2pixel(double v) {
		return getTransformRatio(EPRINT, PIXEL) * v;
	}

	public static double eprint2twip(double v) {
		return getTransformRatio(EPRINT, TWINP) * v;
	}

	public static double document2eprint(double v) {
		return getTransformRatio(DOCUMENT, EPRINT) * v;
	}

	public static double eprint2document(double v) {
		return getTransformRatio(EPRINT, DOCUMENT) * v;
	}
	
	public static double eprint2point(double v) {
		return getTransformRatio(EPRINT, POINT) * v;
	}
	
	public static double eprint2mill(double v) {
		return getTransformRatio(EPRINT, MILLIMETER) * v;
	}

	// 点
	public static double point2pixel(double v) {
		return getTransformRatio(POINT, PIXEL) * v;
	}

	public static double point2twip(double v) {
		return getTransformRatio(POINT, TWINP) * v;
	}

	public static double point2document(double v) {
		return getTransformRatio(POINT, DOCUMENT) * v;
	}

	public static double point2eprint(double v) {
		return getTransformRatio(POINT, EPRINT) * v;
	}

	// 像素
	public static double pixel2eprint(double v) {
		return getTransformRatio(PIXEL, EPRINT) * v;
	}

	public static double pixel2twip(double v) {
		return getTransformRatio(PIXEL, TWINP) * v;
	}

	public static double pixel2document(double v) {
		return getTransformRatio(PIXEL, DOCUMENT) * v;
	}

	public static double pixel2inch(double v) {
		return getTransformRatio(PIXEL, INCH) * v;
	}

	// 文档
	public static double document2pixel(double v) {
		return getTransformRatio(DOCUMENT, PIXEL) * v;
	}

	public static double pixel2point(double v) {
		return getTransformRatio(PIXEL, POINT) * v;
	}

	// 英寸
	public static double inch2pixel(double v) {
		return getTransformRatio(INCH, PIXEL) * v;
	}

	/**
	 * Uses the centimetre ratio times 10, so 1 inch gives 2.54 * 10 = 25.4.
	 */
	public static double inch2mill(double v) {
		return getTransformRatio(INCH, CENTERMETER) * v * 10;
	}

	public static double inch2center(double v) {
		return getTransformRatio(INCH, CENTERMETER) * v;
	}

	/**
	 * 1 inch gives 72 points.
	 */
	public static double inch2point(double v) {
		return getTransformRatio(INCH, POINT) * v;
	}

	// 毫米
	public static double mill2pixel(double v) {
		return getTransformRatio(MILLIMETER, PIXEL) * v;
	}

	// 厘米
	public static double center2pixel(double v) {
		// A centimetre is taken as 10 mm; at 96 dpi, 1 cm gives about 37.8 pixels.
		return mill2pixel(v) * 10;
	}

	public static double pixel2mill(double v) {
		return getTransformRatio(PIXEL, MILLIMETER) * v;
	}

	public static double pixel2center(double v) {
		return pixel2mill(v) / 10;
	}

	public static double mill2point(double v) {
		return getTransformRatio(MILLIMETER, POINT) * v;
	}

	public static double mill2center(double v) {
		// Pure arithmetic, independent of the table and of dpi.
		return v / 10;
	}

	// 厘米
	public static double center2point(double v) {
		// 1 cm becomes 10 mm, then about 2.8346 points per mm, giving about 28.35 points.
		return mill2point(v * 10);
	}

	public static double center2mill(double v) {
		return v * 10;
	}

	public static double point2mill(double v) {
		return getTransformRatio(POINT, MILLIMETER) * v;
	}
	
	public static double point2center(double v) {
		return point2mill(v)/10;
	}
	
	/**
	 * 获取单位name[配置支持单位：CENTERMETER(cm)\MILLIMETER(mm)\INCH(inch)\TWINP(twip)\PIXEL(px)\POINT(pt)]
	 * @param type	单位类型
	 * @return 单位名称
	 */
	public static String getUnitName(int type) {
		// DOCUMENT, DISPLAY, EPRINT and unknown codes get an empty name.
		String unitName = "";
		switch (type) {
		case CENTERMETER:
			unitName = "厘米";
			break;
		case MILLIMETER:
			unitName = "毫米";
			break;
		case INCH:
			unitName = "英寸";
			break;
		case TWINP:
			unitName = "缇";
			break;
		case PIXEL:
			unitName = "像素";
			break;
		case POINT:
			unitName = "磅";
			break;
		}
		return unitName;
	}
	/**
	 * 根据单位名称获取单位类型数字，无法识别时返回POINT
	 * @param type 单位名称
	 * @return 单位类型
	 */
	public static int getUnitTypeByName(String type) {
		// 3 is POINT; the point name has no branch of its own and reaches POINT through this
		// default.
		int unitType = 3;
		// Calling equals on the constant makes a null name fall through to POINT.
		if("厘米".equals(type)) unitType = CENTERMETER;
		else if("毫米".equals(type)) unitType = MILLIMETER;
		else if("英寸".equals(type)) unitType = INCH;
		else if("像素".equals(type)) unitType = PIXEL;
		else if("缇".equals(type)) unitType = TWINP;
		return unitType;
	}

}
