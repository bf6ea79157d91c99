/*
 * Text box that shows a numeric value. getContentText parses the value and formats it with a
 * DecimalFormat, using the chosen rounding mode and the box's text as pattern. It may then rewrite
 * the result as a Chinese currency amount or Chinese numerals. The Chinese forms parse the
 * formatted text back with the same format, so they see the value after rounding and pattern.
 * toChineseNumber splits that value into an integer part written with units and a fraction part
 * read digit by digit.
 */
package ralleza.office.dom.edf.v2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数字盒子元素
 * 
 * 提供数字类型的格式化
 */
public class NumberBox extends TextBox {

	protected final static Log LOG = LogFactory.getLog(NumberBox.class);

	public static final String TYPE_NAME = "NumberBox";

	private Const.RoundMode roundMode = Const.RoundMode.HalfUp; // 取整方式
	private Const.NumberDisplayFormat displayFormat = Const.NumberDisplayFormat.None;

	public Const.NumberDisplayFormat getDisplayFormat() {
		return displayFormat;
	}

	public void setDisplayFormat(Const.NumberDisplayFormat displayFormat) {
		this.displayFormat = displayFormat;
	}

	public Const.RoundMode getRoundMode() {
		return roundMode;
	}

	public void setRoundMode(Const.RoundMode roundMode) {
		this.roundMode = roundMode;
	}

	@Override
	public String getTypeName() {
		return TYPE_NAME;
	}

	@Override
	protected String getContentText() {
		String text = getValue();

		try {
			// A value that is not a number, or is null, throws here; the outer catch then returns
			// the raw value unchanged.
			double parseNum = Double.valueOf(getValue()); // 解析
			DecimalFormat fmt = (DecimalFormat) DecimalFormat.getInstance();

			// 设置舍入方式
			switch (getRoundMode()) {
			// With pattern "0", 2.5 becomes 3 under HalfUp and 2 under HalfDown, and -2.5 becomes
			// -3 under Floor.
			case HalfUp:// 四舍五入
				fmt.setRoundingMode(RoundingMode.HALF_UP);
				break;
			case HalfDown:// 五舍六入
				fmt.setRoundingMode(RoundingMode.HALF_DOWN);
				break;
			// Floor rounds toward negative infinity.
			case Floor:// 向下取整
				fmt.setRoundingMode(RoundingMode.FLOOR);
				break;
			default:
				fmt.setRoundingMode(RoundingMode.HALF_UP);
				break;
			}

			if (getText() != null) {// 是否指定格式化样式
				// 格式化置样式
				fmt.applyPattern(getText());
			}

			text = fmt.format(parseNum);// 转换

			// Parsing with the same format reads back grouping separators and other pattern
			// characters. setParseBigDecimal makes parse return a BigDecimal, which the casts
			// below need.
			fmt.setParseBigDecimal(true);
			switch (displayFormat) {
			case ChineseCurrency:
				try {
					text = Const
							.toChineseAmount((BigDecimal) fmt.parse(text));
				} catch (Exception e) {
					LOG.error("Number parse error-->ChineseCurrency ！");
				}
				break;
			case ChineseLower:
				try {
					text = toChineseNumber(((BigDecimal) fmt.parse(text)),
							false);
				} catch (ParseException e) {
					LOG.error("Number parse error-->ChineseLower ！");
				}
				break;
			case ChineseUpper:
				try {
					text = toChineseNumber(((BigDecimal) fmt.parse(text)),
							true);
				} catch (ParseException e) {
					LOG.error("Number parse error-->ChineseUpper ！");
				}
				break;
			case RomanNumber:
				fmt.setRoundingMode(RoundingMode.HALF_DOWN);
				// TODO 未实现罗马格式的实现
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// 解析一个数字，本身应该是数字类型的值；如果异常，认为没有解析成功，保持原值
			LOG.warn("Number parse error!");
		}

		return text;
	}

	/**
	 * Reads the digits from the highest; the unit comes from the count of digits left, and the
	 * ten-thousand and hundred-million units are also written over runs of zeros, except a
	 * ten-thousand unit whose whole group is zero.
	 */
	private static String toChineseInteger(String integerPortion,
			boolean isUpper, int signum) {
		// The caller passes the text with its minus sign; it is cut here, and toChineseNumber adds
		// NEGATIVE_PREFIX afterwards.
		if (signum < 0) { 
			integerPortion = integerPortion.substring(1);
		}

		char[] cs = integerPortion.toCharArray();
		int size = cs.length;
		StringBuilder preprocessed = new StringBuilder();
		for (int i = 0; i < size; i++) {
			int digit = Integer.valueOf(cs[i] + "");
			boolean isZero = (digit == 0);
			// need is true where the digits left after this one are a multiple of four, i.e. the
			// 万, 亿 and 兆 positions, except for the last digit. A zero there still writes the group
			// unit.
			boolean need = ((size - i - 1) % 4 == 0) && i < size - 1;
			// An integer part longer than 16 digits indexes past INTEGER_UNITS and throws.
			String unit = Const.INTEGER_UNITS[size - 1 - i];

			// For 100000: 一十, then the zero at the 万 position appends 万 and 零, the next three
			// zeros add nothing, and the final zero drops the trailing 零, giving 一十万. For 105 the
			// single inner zero gives 一百零五.
			if (isZero) {
				if (size == 1) {
					preprocessed.append(isUpper ? Const.CHINESE_DIGITS_FORMAL[digit] : Const.CHINESE_DIGITS[digit]);
				} else if (i == size - 1 && size > 1) { // 尾数为0
					if (size > 2 && '0' == cs[i - 1]) {
						preprocessed.deleteCharAt(preprocessed.length() - 1);
					}
				} else if (size > 1) { // 前一个数为0
					if ('0' == cs[i - 1]) {
						if (need && !((size - 1 - i) % 8 == 4
								&& integerPortion.substring(Math.max(0, i - 3), i + 1).matches("0+"))) {
							preprocessed.deleteCharAt(preprocessed.length() - 1);
							preprocessed.append(unit);
							preprocessed.append(isUpper ? Const.CHINESE_DIGITS_FORMAL[digit] : Const.CHINESE_DIGITS[digit]);
						}
					} else {
						if (need)
							preprocessed.append(unit);
						preprocessed.append(isUpper ? Const.CHINESE_DIGITS_FORMAL[digit] : Const.CHINESE_DIGITS[digit]);
					}
				}
			} else {
				preprocessed.append(isUpper ? Const.CHINESE_DIGITS_FORMAL[digit] : Const.CHINESE_DIGITS[digit]);
				preprocessed.append(unit);
			}
		}
		
		return preprocessed.toString();
	}

	private static String toChineseNumber(BigDecimal value, boolean isUpper) {
		int signum = value.signum();
		String newValue = null;

		// Zero returns 零 whichever case is asked for; both tables start with that character.
		if (signum == 0) {
			return Const.CHINESE_DIGITS_FORMAL[0] + "";
		}
		
		// A positive scale means a fraction part. 5812222.01 becomes 五百八十一万二千二百二十二, then 点, then
		// 零一.
		if(value.scale() > 0) { // 小数
			String strValue = value.toString();
			int pointIndex = strValue.indexOf(".");
			String integerPortion = strValue.substring(0, pointIndex); // 整数部分
			String fractionalPortion = strValue.substring(pointIndex + 1); // 小数部分
			
			newValue = toChineseInteger(integerPortion, isUpper, signum) + "点" + toChineseDigits(fractionalPortion, isUpper);
		}else { //整数
			// Scale zero or below goes through longValue, which also expands a negative scale:
			// 1E+3 becomes 1000.
			newValue = toChineseInteger(value.longValue() + "", isUpper, signum);
		}
		
		if (signum < 0) {
			newValue = Const.NEGATIVE_PREFIX + newValue;
		}
		
		return newValue;
	}
	
	private static String toChineseDigits(String fractionalPortion, boolean isUpper) {
		char[] cs = fractionalPortion.toCharArray();
		int size = cs.length;
		StringBuilder preprocessed = new StringBuilder();
		for(int i=0; i<size; i++) {
			int digit = Integer.valueOf(cs[i] + "");
			preprocessed.append(isUpper ? Const.CHINESE_DIGITS_FORMAL[digit] : Const.CHINESE_DIGITS[digit]);
		}
		
		return preprocessed.toString();
	}
	
	public static void main(String[] args) {
		BigDecimal value = new BigDecimal("5812222.01");

		System.out.println(toChineseNumber(value, false));
	}
}
