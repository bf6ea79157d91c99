/*
 * Exposes a date control's two text settings, the returned date type and the default value, as
 * attributes stored under int keys in the inherited node list, plus a picture-position key that
 * has constants only. Getters fall back to an empty-string default when nothing is stored. Setters
 * write the default through updateValue on null and the given text through putValue otherwise. The
 * state-table hooks read and write these settings by their labels, while validateValue, duplicate
 * and clone extend the inherited behaviour for the three keys.
 */
package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.R;

public class DateField extends TextStyle {
	public DateField(DomNodeList nodeList) {
		super(nodeList);
	}

	/**
	 * 返回日期类型
	 */
	public final static int returnDateTypeKey = 807403576;
	public final static String returnDateTypeDefault = "";
	public final static String returnDateTypeLabel = "返回日期类型";
	public final static String returnDateTypeDescription = "ReturnDateValue：时间日期的日期控件返回的值类型";

	public String getReturnDateType() {
		// The stored object is cast, so a non-String value under this key throws
		// ClassCastException.
		Object obj = this.getAttribute(returnDateTypeKey);
		if (obj == null)
			return returnDateTypeDefault;
		else
			return (String) obj;
	}

	public void setReturnDateType(String b) {
		// Only null maps to the default; an empty string is stored through putValue even though it
		// equals the default.
		if (b == null)
			this.updateValue(returnDateTypeKey, returnDateTypeDefault);
		else
			this.putValue(returnDateTypeKey, b);
	}

	/**
	 * 默认数值
	 */
	public final static int defaultValueKey = 807403577;
	public final static String defaultValueDefault = "";
	public final static String defaultValueLabel = "默认数值";
	public final static String defaultValueDescription = "DefaultValue：默认数值";

	public String getDefaultValue() {
		Object obj = this.getAttribute(defaultValueKey);
		if (obj == null)
			return defaultValueDefault;
		else
			return (String) obj;
	}

	public void setDefaultValue(String b) {
		if (b == null)
			this.updateValue(defaultValueKey, defaultValueDefault);
		else
			this.putValue(defaultValueKey, b);
	}

	/**
	 * 图片位置，默认为日历图片的路径
	 */
	public final static int picturePositionKey = 807403578;
	/**
	 * The picture position has no getter or setter. This path is only used as the value validateValue
	 * accepts for picturePositionKey.
	 */
	public final static String calendarImagePath = "/ralleza_jhsks/images/calendar.gif";
	public final static String picturePositionLabel = "图片位置";
	public final static String picturePositionDescription = "PicPostion：图片位置";

	@Override
	public R duplicate() {
		// Builds a new DateField over a copy of the node list, not through Object.clone.
		return new DateField(getAttributes().copy());
	}

	@Override
	public boolean validateValue(Object entry, Object value) {
		if (super.validateValue(entry, value))
			return true;
		// Reached only when the superclass rejects the pair; entry must print as a decimal int or
		// parseInt throws NumberFormatException. Each key here accepts only its default, so ""
		// passes for the two text keys and anything else fails.
		switch (Integer.parseInt(entry.toString())) {
		case returnDateTypeKey:
			return value.equals(returnDateTypeDefault);
		case defaultValueKey:
			return value.equals(defaultValueDefault);
		case picturePositionKey:
			return value.equals(calendarImagePath);
		default:
			return false;
		}
	}

	@Override
	protected void addStateRows(DefaultTableModel tbModel) {
		super.addStateRows(tbModel);
		// Rows go after the inherited ones, default value before return date type; picture
		// position gets no row, though getStateHint still knows its label.
		tbModel.addRow(new Object[] { defaultValueLabel, getDefaultValue() });
		tbModel.addRow(new Object[] { returnDateTypeLabel, getReturnDateType() });
	}

	@Override
	protected void applyStateRow(Object name, Object value) {
		// Rows are matched by label text, and value.toString() throws on a null value, so a cell
		// value must be present.
		if (defaultValueLabel.equals(name))
			setDefaultValue(value.toString());
		else if (returnDateTypeLabel.equals(name))
			setReturnDateType(value.toString());
		else
			super.applyStateRow(name, value);
	}

	@Override
	public String getStateHint(String name) {
		String hint = null;
		if (defaultValueLabel.equals(name))
			hint = defaultValueDescription;
		else if (returnDateTypeLabel.equals(name))
			hint = returnDateTypeDescription;
		else if (picturePositionLabel.equals(name))
			hint = picturePositionDescription;
		else
			hint = super.getStateHint(name);
		return hint;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
