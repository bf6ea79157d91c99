/*
 * Holds a table cell's row and column spans alongside the inherited attribute handling, and shows
 * them on a property sheet. Spans are read from the attribute list by numeric key and fall back to
 * 1 when absent. The rows that addStateRows and addStyleRows build are written back by
 * applyStateRow and applyStyleRow, which match on the same label strings, so renaming a label must
 * be done on both sides. Labels not handled here go to the superclass.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

public class CellAttributes extends AttributeNode {

	public static final int ROW_SPAN_KEY = 807403566;

	public static final int ROW_SPAN_DEFAULT = 1;

	public static final String ROW_SPAN_LABEL = "合并行数";

	public static final String ROW_SPAN_DESC = "RowSpan：单元格的跨行数";

	public static final int COL_SPAN_KEY = 807403567;

	public static final int COL_SPAN_DEFAULT = 1;

	public static final String COL_SPAN_LABEL = "合并列数 ";

	public static final String COL_SPAN_DESC = "ColSpan：单元格的跨列数 ";

	public static final String BORDER_COLOR_LABEL = "边框颜色";

	public static final String BORDER_WIDTH_LABEL = "边框宽度";

	public static final String BORDER_STYLE_LABEL = "边框样式";

	public static final String SHOW_LEFT_BORDER_LABEL = "显示左边框";

	public static final String SHOW_TOP_BORDER_LABEL = "显示上边框";

	public static final String SHOW_RIGHT_BORDER_LABEL = "显示右边框";

	public static final String SHOW_BOTTOM_BORDER_LABEL = "显示下边框";

	public static final String DIAG_UP_LEFT_BORDER_LABEL = "斜左上边框";

	public static final String DIAG_UP_RIGHT_BORDER_LABEL = "斜右上边框";

	public CellAttributes(DomNodeList defaultAttributes) {
		super(defaultAttributes);
	}

	/**
	 * Returns the stored row span, or 1 when the key is absent, so a cell with no span entry
	 * covers one row; a stored value must be an Integer for the cast to succeed.
	 */
	public int getRowSpan() {
		Object object = getAttribute(ROW_SPAN_KEY);
		if (object == null) {
			return ROW_SPAN_DEFAULT;
		}
		return ((Integer) object).intValue();
	}

	/**
	 * A span of 1 is stored through updateValue and every other span through putValue, so the
	 * default value takes its own path.
	 */
	public void setRowSpan(int rowSpan) {
		if (rowSpan == ROW_SPAN_DEFAULT) {
			updateValue(ROW_SPAN_KEY, ROW_SPAN_DEFAULT);
		} else {
			putValue(ROW_SPAN_KEY, rowSpan);
		}
	}

	public int getColSpan() {
		Object object = getAttribute(COL_SPAN_KEY);
		if (object == null) {
			return COL_SPAN_DEFAULT;
		}
		return ((Integer) object).intValue();
	}

	public void setColSpan(int colSpan) {
		if (colSpan == COL_SPAN_DEFAULT) {
			updateValue(COL_SPAN_KEY, COL_SPAN_DEFAULT);
		} else {
			putValue(COL_SPAN_KEY, colSpan);
		}
	}

	@Override
	public R duplicate() {
		return new CellAttributes(getAttributes().copy());
	}

	/**
	 * Anything the superclass accepts passes first. Otherwise the key's text is parsed as an int,
	 * and a non-numeric key throws NumberFormatException. A span is accepted only when it equals
	 * Integer 1: Integer 1 passes, while Integer 2 or Long 1 fails.
	 */
	@Override
	public boolean validateValue(Object key, Object value) {
		if (super.validateValue(key, value)) {
			return true;
		}
		int code = Integer.parseInt(key.toString());
		switch (code) {
		case ROW_SPAN_KEY:
			return value.equals(ROW_SPAN_DEFAULT);
		case COL_SPAN_KEY:
			return value.equals(COL_SPAN_DEFAULT);
		default:
			break;
		}
		return false;
	}

	@Override
	protected void addStateRows(DefaultTableModel data) {
		super.addStateRows(data);
		// Spans are shown as strings, and applyStateRow parses them back.
		data.addRow(new Object[] { ROW_SPAN_LABEL, String.valueOf(getRowSpan()) });
		data.addRow(new Object[] { COL_SPAN_LABEL, String.valueOf(getColSpan()) });
	}

	@Override
	protected void applyStateRow(Object source, Object value) {
		if (ROW_SPAN_LABEL.equals(source)) {
			// Text that is not a whole number throws NumberFormatException here, before any span
			// is changed.
			setRowSpan(Integer.valueOf(value.toString()).intValue());
		} else if (COL_SPAN_LABEL.equals(source)) {
			setColSpan(Integer.valueOf(value.toString()).intValue());
		} else {
			super.applyStateRow(source, value);
		}
	}

	@Override
	public String getStateHint(String source) {
		String description = null;
		if (ROW_SPAN_LABEL.equals(source)) {
			description = ROW_SPAN_DESC;
		} else if (COL_SPAN_LABEL.equals(source)) {
			description = COL_SPAN_DESC;
		} else {
			description = super.getStateHint(source);
		}
		return description;
	}

	@Override
	protected void addExtraRows(DefaultTableModel data) {
		super.addExtraRows(data);
	}

	@Override
	protected void addTextRows(DefaultTableModel data) {
		super.addTextRows(data);
	}

	@Override
	protected void addStyleRows(DefaultTableModel data) {
		super.addStyleRows(data);
		// A missing frame is shown as an empty string, so the border row is added in both cases.
		if (getFrame() == null) {
			data.addRow(new Object[] { "边框", "" });
		} else {
			data.addRow(new Object[] { "边框", getFrame() });
		}
	}

	@Override
	protected void applyStyleRow(Object source, Object value) {
		if ("边框".equals(source)) {
			// A null value clears the frame; any other value must be a Border, or the cast fails.
			if (value != null) {
				Border border = (Border) value;
				setFrame(border);
			} else {
				setFrame((Border) null);
			}
		} else {
			super.applyStyleRow(source, value);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
