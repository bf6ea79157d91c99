/*
 * Represents a table row whose children are TableCell nodes. When a cell is inserted or removed,
 * the controls inside that cell are added to or removed from the enclosing container's control
 * list, so that list follows the tree. The property sheet shows a one-based row number and a cell
 * count ahead of the inherited rows, and neither can be edited. Every other edit is sent both to
 * the row and to its base attribute wrapper.
 */
package ralleza.office.dom.form;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.uof.DocumentNode;

import javax.swing.table.DefaultTableModel;

public class TableRow extends AbstractContainer {

	// 行号：改行在该表格中所处的位置
	public static final String ROW_NUMBER_LABEL = "行号";

	public static final String ROW_NUMBER_DESC = "行号：改行在该表格中所处的位置";

	public static final String CELL_COUNT_LABEL = "单元格数";

	public static final String CELL_COUNT_DESC = "CellCount：该行拥有的单元格数";

	public TableRow() {
		super();
	}

	/**
	 * Appends the cell through addChild with a null action context.
	 */
	public void addCell(TableCell cell) {
		addChild(cell, null);
	}

	public TableCell getCell(int index) {
		// The child at this index must be a TableCell, or the cast fails.
		return (TableCell) getChildAt(index);
	}

	public int getCellCount() {
		return getChildrenCount();
	}

	@Override
	public int getType() {
		return 25;
	}

	@Override
	public boolean isAllowsChildren() {
		return true;
	}

	@Override
	public void removeChild(int childIndex, ActionContext actionContext) {
		TableCell cell = (TableCell) getChildAt(childIndex);
		// Only the cell's direct children are taken off the container's list, and this happens
		// before the cell itself is removed.
		for (int i = 0; i < cell.getChildrenCount(); i++) {
			getContainer().getControls().remove(cell.getChildAt(i));
		}
		super.removeChild(childIndex, actionContext);
	}

	@Override
	public void insertChild(int index, DocumentNode formControl,
			ActionContext actionContext) {
		super.insertChild(index, formControl, actionContext);
		// The cell is read back by index after the insert; if nothing is found there, no controls
		// are registered.
		TableCell cell = (TableCell) getChildAt(index);
		if (cell == null) {
			return;
		}
		for (int i = 0; i < cell.getChildrenCount(); i++) {
			getContainer().getControls().add((FormControl) cell.getChildAt(i));
		}
	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel data = super.getBasicModel();
		addBasicRows(data);// 增加节点自身的属性
		getBaseAttributes().addStateRows(data);
		return data;
	}

	@Override
	public void setBasicValue(Object source, Object value) {
		setPositionValue(source, value);
		getBaseAttributes().applyStateRow(source, value);
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		DefaultTableModel data = super.getLayoutModel();
		addExtraRows(data);
		getLayoutAttributes().addLayoutRows(data);
		return data;
	}

	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel data = super.getExtraModel();
		addNameRows(data);
		getBaseAttributes().addTextRows(data);
		return data;
	}

	@Override
	public void setExtraValue(Object source, Object value) {
		setNameValue(source, value);
		getBaseAttributes().applyTextRow(source, value);
	}

	@Override
	protected void addBasicRows(DefaultTableModel data) {
		// The number is one-based, so the row at index 0 shows as 1; these two rows come before
		// the inherited ones.
		data.addRow(new Object[] { ROW_NUMBER_LABEL, Integer.valueOf(getIndex() + 1) });
		data.addRow(new Object[] { CELL_COUNT_LABEL, Integer.valueOf(getCellCount()) });
		super.addBasicRows(data);
	}

	@Override
	protected void setPositionValue(Object source, Object value) {
		super.setPositionValue(source, value);
	}

	@Override
	public String getPositionDescription(String rowFlag) {
		String description = null;
		if (ROW_NUMBER_LABEL.equals(rowFlag)) {
			description = ROW_NUMBER_DESC;
		} else if (CELL_COUNT_LABEL.equals(rowFlag)) {
			description = CELL_COUNT_DESC;
		} else {
			description = super.getPositionDescription(rowFlag);
		}
		return description;
	}

	@Override
	public boolean isEditable(String rowFlag) {
		// Row number and cell count are taken from the tree, so they are refused here before the
		// attributes or the superclass are consulted.
		if (ROW_NUMBER_LABEL.equals(rowFlag)) {
			return false;
		}
		if (CELL_COUNT_LABEL.equals(rowFlag)) {
			return false;
		}
		if (!getBaseAttributes().isEditable(rowFlag)) {
			return false;
		}
		return super.isEditable(rowFlag);
	}

	public TableRow copyRow() {
		TableRow row = new TableRow();
		row.setId(getId());
		row.setName(getName());
		row.setX(getX());
		row.setY(getY());
		row.setWidth(getControlWidth());
		row.setHeight(getControlHeight());
		row.setBounds(getLayoutBounds());
		row.addAttr(getAttributes().cloneAttributes(), null);
		// Each cell is copied through copyCell, which also copies the controls inside it, and the
		// copy is appended with addCell.
		for (int i = 0; i < this.getChildrenCount(); i++) {
			TableCell copyCell = (TableCell) ((TableCell) this.getChildAt(i))
					.copyCell();
			row.addCell(copyCell);
		}
		return row;
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel data = super.getStyleModel();
		addSizeRows(data);
		getBaseAttributes().addStyleRows(data);
		return data;
	}

	@Override
	public void setLayoutValue(Object source, Object value) {
		setSizeValue(source, value);
		getBaseAttributes().applyStyleRow(source, value);
	}

	@Override
	public FormControl copy() {
		return copyRow();
	}

}
