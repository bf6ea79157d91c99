/*
 * Reads and writes four settings of a multi-line text box in the attribute list given to the
 * constructor, each under a fixed integer key with its own default. Two flag helpers and two count
 * helpers do all the work, and every public accessor passes its key and default to one of them. A
 * value equal to the default goes through updateValue and any other value through putValue. A
 * missing attribute reads back as the default.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;

/**
 * Settings of the multi-line text box (SymbolBox): the text settings of TextStyle plus whether
 * the box takes several lines, how many rows and columns it shows and whether long lines wrap.
 */
public class MultiLineTextField extends TextStyle {
	public static final int MULTI_LINE_KEY = 807403614;
	public static final boolean MULTI_LINE_DEFAULT = true;
	public static final int ROW_COUNT_KEY = 807403615;
	public static final int ROW_COUNT_DEFAULT = 2;
	public static final int AUTO_NEW_LINE_KEY = 807403616;
	public static final boolean AUTO_NEW_LINE_DEFAULT = true;
	public static final int COLUMN_COUNT_KEY = 807403617;
	public static final int COLUMN_COUNT_DEFAULT = 20;

	public MultiLineTextField(DomNodeList attributes) {
		super(attributes);
	}

	/**
	 * A missing attribute gives def; a stored value that is not a Boolean throws
	 * ClassCastException at the cast.
	 */
	private boolean getFlag(int key, boolean def) {
		Object o = getAttribute(key);
		return o == null ? def : ((Boolean) o).booleanValue();
	}

	private void setFlag(int key, boolean value, boolean def) {
		if (value == def) {
			updateValue(key, def);
		} else {
			putValue(key, value);
		}
	}

	/**
	 * Any Number is accepted and cut down by intValue, so a stored Long 3 reads as 3.
	 */
	private int getCount(int key, int def) {
		Object o = getAttribute(key);
		return o == null ? def : ((Number) o).intValue();
	}

	private void setCount(int key, int value, int def) {
		if (value == def) {
			updateValue(key, def);
		} else {
			putValue(key, value);
		}
	}

	public boolean isMultiLine() {
		return getFlag(MULTI_LINE_KEY, MULTI_LINE_DEFAULT);
	}

	public void setMultiLine(boolean multiLine) {
		setFlag(MULTI_LINE_KEY, multiLine, MULTI_LINE_DEFAULT);
	}

	public boolean isAutoNewLine() {
		return getFlag(AUTO_NEW_LINE_KEY, AUTO_NEW_LINE_DEFAULT);
	}

	public void setAutoNewLine(boolean autoNewLine) {
		setFlag(AUTO_NEW_LINE_KEY, autoNewLine, AUTO_NEW_LINE_DEFAULT);
	}

	public int getRowCount() {
		return getCount(ROW_COUNT_KEY, ROW_COUNT_DEFAULT);
	}

	public void setRowCount(int rowCount) {
		setCount(ROW_COUNT_KEY, rowCount, ROW_COUNT_DEFAULT);
	}

	public int getRows() {
		return getRowCount();
	}

	public void setWordWrap(boolean wrap) {
		setAutoNewLine(wrap);
	}

	public void setColumnCount(int columnCount) {
		setCount(COLUMN_COUNT_KEY, columnCount, COLUMN_COUNT_DEFAULT);
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		if (super.validateValue(key, value)) {
			return true;
		}
		// The key's text must be a decimal int or parseInt throws, and value must be non-null
		// since equals is called on it. Example: ROW_COUNT_KEY with Integer 2 gives true, with
		// Integer 3 false.
		switch (Integer.parseInt(key.toString())) {
		case MULTI_LINE_KEY:
			return value.equals(MULTI_LINE_DEFAULT);
		case AUTO_NEW_LINE_KEY:
			return value.equals(AUTO_NEW_LINE_DEFAULT);
		case ROW_COUNT_KEY:
			return value.equals(ROW_COUNT_DEFAULT);
		case COLUMN_COUNT_KEY:
			return value.equals(COLUMN_COUNT_DEFAULT);
		default:
			return false;
		}
	}
}
