/*
 * Shared constants for the v2 boxes: alignment, rounding and display-format enums, encoding names,
 * and the digit and unit tables that NumberBox and DateBox use to write numbers in Chinese.
 * toChineseAmount uses the same tables to turn a BigDecimal into a formal Chinese currency string.
 */
package ralleza.office.dom.edf.v2;

import java.math.BigDecimal;

public final class Const {

	/**
	 * 水平对齐方式
	 */
	public enum HorizontalAlign {
		Left, // 左对齐
		Center, // 中心对齐
		Right, // 右对齐
		Distributed,// 两端对齐
	};

	/**
	 * 垂直对齐方式
	 */
	public enum VerticalAlign { 
		Top, // 上对齐
		Middle, // 中线对齐
		Center, // 中心对齐
		Bottom, // 底对齐
		Distributed // 两端对齐
	};
	
	/**
	 * 取整方式
	 */
	public enum RoundMode {
		Floor,    //向下取整
		HalfUp,   //四舍五入
		HalfDown, //五舍六入
	}

	/**
	 * 数字显示方式
	 */
	public enum NumberDisplayFormat {
		None, //默认
		RomanNumber, //罗马数字
		ChineseLower, //中文小写
		ChineseUpper, //中文大写
		ChineseCurrency, //中文金额
	}
	
	/**
	 * 日期显示方式
	 */
	public enum DateDisplayFormat {
		None, //默认
		ChineseLower, //中文小写
		ChineseUpper, //中文大写
	}
	
	/**
	 * Indexed by a digit's distance from the last integer digit, so at most 16 integer digits can
	 * get a unit.
	 */
	public final static String[] INTEGER_UNITS = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "兆", "十", "百", "千"};
	public static final char[] CHINESE_DIGITS = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };//中文小写
	public static final char[] CHINESE_DIGITS_FORMAL = new char[] { '零', '壹', '贰',
			'叁', '肆', '伍', '陆', '柒', '捌', '玖' };//中文大写
	/**
	 * Index 0 is 分, 1 is 角 and 2 is 元, and each later index is one decimal place higher.
	 * toChineseAmount walks the table upward from its starting numIndex.
	 */
	public final static String[] AMOUNT_UNITS = {"分", "角", "元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟"};
	public final static String WHOLE_SUFFIX = "整";
	public final static String NEGATIVE_PREFIX = "负";
	public final static int DECIMAL_PLACES = 2;
	public final static String ZERO_AMOUNT = "零元整";
	
	public static final String NONE = "None";
	public static final String COMMON = "Common";
	public static final String BASE64 = "Base64";
	public static final String URI = "URI";
	public static final String OFD = "OFD";
	public static final String PDF = "PDF";
	public static final String UTF8 = "utf-8" ;

	public static String toChineseAmount(BigDecimal amount) {
		StringBuffer result = new StringBuffer();
		int signum = amount.signum();
		if (signum == 0) return ZERO_AMOUNT;
		
		// The amount is rounded half up to whole 分 and its sign dropped; scale then holds the two
		// decimal digits.
		long number = amount.movePointRight(DECIMAL_PLACES).setScale(0, 4).abs().longValue();//0表示不保留小数位，4表示四舍五入
		long scale = number % 100;
		int numUnit = 0;
		int numIndex = 0;
		boolean getZero = false;
		// Trailing zero decimal places are skipped by starting numIndex past them. For 12.30,
		// number is 1230 and scale is 30, so numIndex starts at 1 with number 123, and the loop
		// yields 壹拾贰元叁角. 整 is added only when scale is 0.
		if ((scale <= 0)) {
			numIndex = 2;
			number = number / 100;
			getZero = true;
		}if ((scale > 0) && (scale % 10 <= 0)) {
			numIndex = 1;
			number = number / 10;
			getZero = true;
		}
		int zeroSize = 0;
		while (true) {
			if (number <= 0) {
				break;
			}
			numUnit = (int) (number % 10);
			if (numUnit > 0) {
				// A nonzero digit at index 9 or 13 after three or more zeros means the zero branch
				// skipped the 万 or 亿 unit of the group below, so it is inserted here first.
				if ((numIndex == 9) && (zeroSize >= 3)) {
					result.insert(0, AMOUNT_UNITS[6]);
				}
				if ((numIndex == 13) && (zeroSize >= 3)) {
					result.insert(0, AMOUNT_UNITS[10]);
				}
				result.insert(0, AMOUNT_UNITS[numIndex]);
				result.insert(0, CHINESE_DIGITS_FORMAL[numUnit]);
				getZero = false;
				zeroSize = 0;
			} else {
				++zeroSize;
				if (!(getZero)) {
					result.insert(0, CHINESE_DIGITS_FORMAL[numUnit]);
				}
				// At the 元 position a zero digit still gets 元 while higher digits remain, so 100
				// gives 壹佰元整.
				if (numIndex == 2) {
					if (number > 0)
						result.insert(0, AMOUNT_UNITS[numIndex]);
				} else if (((numIndex - 2) % 4 == 0) && (number % 1000 > 0)) {
					result.insert(0, AMOUNT_UNITS[numIndex]);
				}
				getZero = true;
			}
			number = number / 10;
			++numIndex;
		}
		if (signum == -1) {
			result.insert(0, NEGATIVE_PREFIX);
		}
		if (scale <= 0) {
			result.append(WHOLE_SUFFIX);
		}
		return result.toString();
	}
	
	public static void main(String[] args) {
		double input = 5001010.01;
		
		String chinaNum = toChineseAmount(new BigDecimal(input));
		
		System.out.println("你输入的金额为：【" + input + "】   #--# " + "[" + chinaNum.toString() + "]");  
	}
}
