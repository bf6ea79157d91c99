/*
 * Text box that shows a date value. The value is parsed as yyyy-MM-dd HH:mm:ss and reformatted
 * with the box's text as pattern when one is set. Its digits may then be written as Chinese
 * characters.
 */
package ralleza.office.dom.edf.v2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期盒子元素
 * 
 * 提供日期类型的格式化
 */
public class DateBox extends TextBox {

	public static final String TYPE_NAME = "DateBox";

	private Const.DateDisplayFormat displayFormat = Const.DateDisplayFormat.None;

	public Const.DateDisplayFormat getDisplayFormat() {
		return displayFormat;
	}

	public void setDisplayFormat(Const.DateDisplayFormat displayFormat) {
		this.displayFormat = displayFormat;
	}

	@Override
	public String getTypeName() {
		return TYPE_NAME;
	}

	@Override
	protected String getContentText() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式 yyyy-MM-dd HH:mm:ss
		Date value = null;
		try {
			value = sdf.parse(getValue());
		} catch (ParseException e) {
			log.error("Parse date error！");
		}

		if (getText() != null) { // 是否指定格式化样式
			sdf = new SimpleDateFormat(getText());
		}

		// When parsing failed, the raw value passes through unchanged, and the Chinese digit step
		// still applies to it.
		String text = value == null ? getValue() : sdf.format(value);

		switch (getDisplayFormat()) {
		case ChineseLower: // 中文小写
			text = toChinese(text, false);
			break;
		case ChineseUpper: //中文大写
			text = toChinese(text, true);
			break;
		default:
			break;
		}

		return text;
	}

	private static String toChinese(String text, boolean isUpper) {
		char[] tmp = text.toCharArray();
				
		// Each char that parses as one digit is replaced by the table character at that index;
		// other chars stay. So 2011-10-11 in lower case becomes 二零一一-一零-一一.
		for(int i=0; i<tmp.length; i++) {
			try{
				int num = Integer.parseInt(tmp[i] + "");
				
				tmp[i] = isUpper ? Const.CHINESE_DIGITS_FORMAL[num] : Const.CHINESE_DIGITS[num];
			}catch (NumberFormatException e) {
			}
		}
		
		return new String(tmp);
	}
	
	public static void main(String[] args) {
		System.err.println(toChinese("2011-10-11     8:45:30:25  ap", false));
	}
}
