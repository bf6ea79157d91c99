package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;

/**
 * Settings of the time field (TextBox2): the text settings of TextStyle plus the code of the
 * date/time format the field shows (see ValueConverter.timeFormatToString).
 */
public class TimeFormatField extends TextStyle {
	public static final int TIME_FORMAT_KEY = 807403621;
	public static final byte TIME_FORMAT_DEFAULT = 0;

	public TimeFormatField(DomNodeList attributes) {
		super(attributes);
	}

	public byte getTimeFormat() {
		Object o = getAttribute(TIME_FORMAT_KEY);
		// Absent reads as 0; any stored Number is narrowed by byteValue, so an Integer 300 reads
		// as 44.
		return o == null ? TIME_FORMAT_DEFAULT : ((Number) o).byteValue();
	}

	public void setTimeFormat(byte format) {
		if (format == TIME_FORMAT_DEFAULT) {
			updateValue(TIME_FORMAT_KEY, TIME_FORMAT_DEFAULT);
		} else {
			// Stored boxed as a Byte.
			putValue(TIME_FORMAT_KEY, format);
		}
	}

	public void setFormat(byte format) {
		setTimeFormat(format);
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		if (super.validateValue(key, value)) {
			return true;
		}
		// Only a Byte 0 matches, since Byte.equals rejects an Integer 0.
		return Integer.parseInt(key.toString()) == TIME_FORMAT_KEY && Byte.valueOf(TIME_FORMAT_DEFAULT).equals(value);
	}
}
