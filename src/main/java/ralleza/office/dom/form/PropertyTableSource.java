package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

/**
 * A control whose properties a property editor shows as four name/value tables.
 */
public interface PropertyTableSource {
	/**
	 * Each call returns a table of name/value rows for one group of properties.
	 */
	DefaultTableModel getBasicModel();

	DefaultTableModel getExtraModel();

	DefaultTableModel getLayoutModel();

	DefaultTableModel getStyleModel();
}
