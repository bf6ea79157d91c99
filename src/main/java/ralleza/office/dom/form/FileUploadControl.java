/*
 * Holds three upload limits (maximum file size, maximum file count and accepted file type) in the
 * shared attribute list under integer keys, on top of the common control properties. Getters fall
 * back to 500, 5 and an empty string when a key is absent. addStateRows and applyStateRow convert
 * these values to and from label-keyed rows for the property editor, and getStateHint supplies
 * each row's description. validateValue tells whether a stored value equals its key's default.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

public class FileUploadControl extends ControlProperties {
	// 文件大小
	public static final int MAX_FILE_SIZE_KEY = 807403555;
	public static final int MAX_FILE_SIZE_DEFAULT = 500;
	public static final String MAX_FILE_SIZE_LABEL = "文件大小";
	public static final String MAX_FILE_SIZE_DESC = "FileSize：文件大小的最大值，上传文件最大不能超过此值『单位为MB』";
	// 文件个数
	public static final int MAX_FILE_COUNT_KEY = 807403556;
	public static final int MAX_FILE_COUNT_DEFAULT = 5;
	public static final String MAX_FILE_COUNT_LABEL = "文件个数";
	public static final String MAX_FILE_COUNT_DESC = "FileCount：可以选择的文件数量的最大值";
	// 文件类型
	public static final int FILE_TYPE_KEY = 807403557;
	public static final String FILE_TYPE_DEFAULT = "";
	public static final String FILE_TYPE_LABEL = "文件类型";
	public static final String FILE_TYPE_DESC = "FileType：可以选择的文件类型";

	public FileUploadControl(final DomNodeList node) {
		super(node);
	}

	public int getMaxFileSize() {
		final Object val = this.getAttribute(MAX_FILE_SIZE_KEY);
		// A stored value that is not an Integer makes this cast throw ClassCastException.
		return val == null ? MAX_FILE_SIZE_DEFAULT : ((Integer) val).intValue();
	}

	public void setMaxFileSize(int maxfilesize) {
		// Passing 500 resets through updateValue with the default. Any other size, including zero
		// or a negative number, is stored by putValue with no range check.
		if (maxfilesize == MAX_FILE_SIZE_DEFAULT)
			this.updateValue(MAX_FILE_SIZE_KEY, MAX_FILE_SIZE_DEFAULT);
		else
			this.putValue(MAX_FILE_SIZE_KEY, maxfilesize);
	}

	public int getMaxFileCount() {
		final Object val = this.getAttribute(MAX_FILE_COUNT_KEY);
		return val == null ? MAX_FILE_COUNT_DEFAULT : ((Integer) val).intValue();
	}

	public void setMaxFileCount(int maxfilecount) {
		if (maxfilecount == MAX_FILE_COUNT_DEFAULT)
			this.updateValue(MAX_FILE_COUNT_KEY, MAX_FILE_COUNT_DEFAULT);
		else
			this.putValue(MAX_FILE_COUNT_KEY, maxfilecount);
	}

	public String getFileType() {
		final Object val = this.getAttribute(FILE_TYPE_KEY);
		return val == null ? FILE_TYPE_DEFAULT : (String) val;
	}

	public void setFileType(String filetype) {
		// Unlike the numeric setters, this compares against null rather than the default, so an
		// explicit empty string still goes through putValue.
		if (filetype == null)
			this.updateValue(FILE_TYPE_KEY, FILE_TYPE_DEFAULT);
		else
			this.putValue(FILE_TYPE_KEY, filetype);
	}

	@Override
	public R duplicate() {
		return new FileUploadControl(getAttributes().copy());
	}

	@Override
	public boolean validateValue(Object key, Object val) {
		if (super.validateValue(key, val))
			return true;
		// A key whose text is not a decimal number makes parseInt throw NumberFormatException.
		switch (Integer.parseInt(key.toString())) {
			case MAX_FILE_SIZE_KEY:
				// The stored value must be an Integer to match: Integer 500 does, but a String
				// "500" does not.
				return val.equals(MAX_FILE_SIZE_DEFAULT);
			case MAX_FILE_COUNT_KEY:
				return val.equals(MAX_FILE_COUNT_DEFAULT);
			case FILE_TYPE_KEY:
				return val.equals(FILE_TYPE_DEFAULT);
			default:
				return false;
		}
	}

	@Override
	protected void addStateRows(DefaultTableModel m) {
		super.addStateRows(m);
		m.addRow(new Object[] { MAX_FILE_SIZE_LABEL, String.valueOf(getMaxFileSize()) });
		m.addRow(new Object[] { MAX_FILE_COUNT_LABEL, String.valueOf(getMaxFileCount()) });
		m.addRow(new Object[] { FILE_TYPE_LABEL, ValueConverter.toFileTypeName(getFileType()) });
	}

	@Override
	protected void applyStateRow(Object key, Object val) {
		// Rows are matched by display label. Numeric text such as "20" becomes 20, while
		// non-numeric or empty text throws NumberFormatException before anything is stored. The
		// file-type name is converted back to its stored string.
		if (MAX_FILE_SIZE_LABEL.equals(key))
			setMaxFileSize(Integer.valueOf(val.toString()).intValue());
		else if (MAX_FILE_COUNT_LABEL.equals(key)) {
			setMaxFileCount(Integer.valueOf(val.toString()).intValue());
		}
		else if (FILE_TYPE_LABEL.equals(key))
			setFileType(ValueConverter.parseFileType(val.toString()));
		else
			super.applyStateRow(key, val);
	}

	@Override
	public String getStateHint(String key) {
		String hint = null;
		if (MAX_FILE_SIZE_LABEL.equals(key))
			hint = MAX_FILE_SIZE_DESC;
		else if (MAX_FILE_COUNT_LABEL.equals(key))
			hint = MAX_FILE_COUNT_DESC;
		else if (FILE_TYPE_LABEL.equals(key))
			hint = FILE_TYPE_DESC;
		else
			hint = super.getStateHint(key);
		return hint;
	}

	@Override
	protected void addExtraRows(DefaultTableModel model) {
		super.addExtraRows(model);
	}

	@Override
	protected void addTextRows(DefaultTableModel model) {
		super.addTextRows(model);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.duplicate();
	}
}
