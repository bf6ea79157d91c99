/*
 * Number format whose decimal count and format code live in the inherited attribute storage under
 * fixed integer keys. The getters fall back to 0 and "general" when a key is absent. The setters
 * write the default value with updateValue and any other value with putValue. toText joins both
 * readings into one line of text.
 */
package ralleza.office.dom.ss.format;

import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.spreadsheet.CellConstants;
import ralleza.office.dom.uof.AttributedElement;

/**
 * 带普通样式的数字格式
 * 
 */
public class GeneralFormat extends AttributedElement implements CellConstants {

	public void bind(NamedObject owner) {
	}

	private boolean keepDefaults;

	public void setKeepDefaults(boolean keepDefaults) {
		this.keepDefaults = keepDefaults;
	}


	public GeneralFormat(DomNodeList d) {
		super(d);

	}

	/**
	 * The stored value is cast to Byte, so anything put under this key must be a Byte or the cast
	 * throws ClassCastException.
	 */
	public byte getDecimals() {
		Object v = getAttribute(Integer.valueOf(1610809369));
		if (v == null) {
			return 0;
		}
		return ((Byte) v).byteValue();
	}

	/**
	 * 设置小数位数
	 * 
	 * @param decimals
	 */
	public void setDecimals(byte decimals) {
		// Zero takes the updateValue path on the attribute key instead of putValue.
		if (decimals == 0) {
			updateValue(1610809369, (byte) 0);
		} else {
			putValue(1610809369, decimals);
		}
	}

	/**
	 * 格式的代码
	 */
	public String getFormatCode() {
		Object v = getAttribute(Integer.valueOf(1610809370));
		if (v == null) {
			return "general";
		}
		return (String) v;
	}

	/**
	 * 设置格式代码
	 * 
	 * @param formatCode
	 *            使用的样式代码
	 */
	public void setFormatCode(String formatCode) {

		// A null code is written as the default "general" instead of being stored as null.
		if (formatCode == null) {
			updateValue(1610809370, "general");
		} else {
			putValue(1610809370, formatCode);
		}
	}

	/**
	 * 格式的文字描述，如 "格式码=0.00,小数位数=2"。
	 */
	public String toText() {
		return "格式码=" + getFormatCode() + ",小数位数=" + getDecimals();
	}

	public AttributedElement duplicate() {
		return null;
	}

	public boolean hasAttribute(Object index) {
		return false;
	}

	public Object getDefaultValue(Object o) {
		return null;
	}

	public boolean validateValue(Object value, Object data) {
		return false;
	}

	public String getTagName() {
		return null;
	}

	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
