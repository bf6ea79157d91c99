/*
 * Models one cell of a form table. The cell sits under a row, which sits under a table, and its
 * grid position comes from that nesting plus the row and column spans stored in its attributes.
 * The column offset is cached, and the merged flag marks it as stale; reading a stale offset asks
 * the table to recompute offsets. Inserting or removing child controls also updates the enclosing
 * container's flat control list, and onChildAdded sizes a new control to the space inside the
 * cell's margins.
 */
package ralleza.office.dom.form;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.uof.DocumentNode;

import javax.swing.table.DefaultTableModel;

public class TableCell extends AbstractContainer {

	/**
	 * True while columnOffset may be out of date; setColumnOffset clears it.
	 */
	private boolean merged;

	private int columnOffset = 0;// 列在行上的偏移量

	/**
	 * A new wrapper is made on every call, so span and border edits persist only through the
	 * shared attribute list.
	 */
	public CellAttributes getCellProperties() {
		CellAttributes cellProperties = new CellAttributes(super
				.getAttributes());
		cellProperties.setOwner(this);
		return cellProperties;
	}

	public boolean isMerged() {
		return merged;
	}

	public void setMerged(boolean merged) {
		this.merged = merged;
	}

	@Override
	public int getType() {
		return 26;
	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel data = super.getBasicModel();
		addBasicRows(data);// 增加节点自身的属性
		getCellProperties().addStateRows(data);
		return data;
	}

	@Override
	public void setBasicValue(Object source, Object value) {
		setPositionValue(source, value);
		getCellProperties().applyStateRow(source, value);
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
		getCellProperties().addTextRows(data);
		return data;
	}

	@Override
	public String getReport(int level) {
		StringBuffer sb = new StringBuffer();
		// Indents four spaces per level, and each child is reported one level deeper than this
		// cell.
		for (int i = 0; i < level; i++) {
			sb.append("    ");
		}
		sb.append(getClass().getSimpleName() + "[" + getRowIndex() + ","
				+ getEndRow() + "," + getColumnIndex() + "," + getEndColumn()
				+ "][" + getControlWidth() + "," + getControlHeight() + "]" + "子节点:"
				+ getChildrenCount() + "\r\n");
		for (int i = 0; i < getChildrenCount(); i++) {
			sb.append(((FormControl)getChildAt(i)).getReport(level + 1));
		}
		return sb.toString();
	}

	// 这两个方法用于在表格绘制中, 获取元素所在的格位置以及结束的格位置
	public int getRowIndex() {
		return getParent().getIndex();
	}

	/**
	 * The end row is exclusive: a cell in row 2 with a row span of 1 ends at 3, and with a span of
	 * 2 it ends at 4.
	 */
	public int getEndRow() {
		CellAttributes cellProperties = getCellProperties();
		int rowSpan = cellProperties.getRowSpan();
		return getRowIndex() + rowSpan;
	}

	/**
	 * Returns null when the cell has no parent row or the row has no parent table; otherwise the
	 * grandparent must be a TableNode.
	 */
	public TableNode getTable() {
		DocumentNode row = getParent();
		if (row == null) {
			return null;
		}

		DocumentNode t = row.getParent();
		if (t == null) {
			return null;
		}

		return (TableNode) t;
	}

	/**
	 * Offsets are recomputed only when the flag marks them stale, and a stale cell outside any
	 * table falls back to column 0.
	 */
	public int getColumnIndex() {
		if (isMerged()) {
			TableNode table = getTable();
			if (table == null) {
				columnOffset = 0;
			} else {
				// 由表格重新计算各单元格的列偏移量
				table.updateColumnOffsets();
			}
		}
		return columnOffset;
	}

	/**
	 * Package-private, so only this package stores offsets; storing one also marks the offset as
	 * current.
	 */
	void setColumnOffset(int columnOffset) {
		this.columnOffset = columnOffset;
		setMerged(false);
	}

	/**
	 * The end column is exclusive, as in getEndRow: column 3 with a column span of 2 ends at 5.
	 */
	public int getEndColumn() {
		CellAttributes cellProperties = getCellProperties();
		int colSpan = cellProperties.getColSpan();
		return getColumnIndex() + colSpan;
	}

	@Override
	public void removeChild(int childIndex, ActionContext actionContext) {
		FormControl formControl = (FormControl) getChildAt(childIndex);
		// The control is taken off the container's list before the tree removal runs, while it can
		// still be fetched by index.
		getContainer().getControls().remove(formControl);
		super.removeChild(childIndex, actionContext);
	}

	@Override
	public void insertChild(int index, DocumentNode formControl,
			ActionContext actionContext) {
		super.insertChild(index, formControl, actionContext);
		// The container's list gains the control only after the tree insert has run.
		getContainer().getControls().add((FormControl) formControl);
	}
	
	@Override
	protected void onChildAdded(FormControl formControl,ActionContext context){//控件在某行被插入时的事件
		float width = getControlWidth();// 该控件的宽度
		float height = getControlHeight();// 该控件的高度
		
		AttributeNode containerProperties = getContainerAttributes();
		float leftMargin = containerProperties.getLeftMargin();
		float rightMargin = containerProperties.getRightMargin();
		float topMargin = containerProperties.getTopMargin();
		float bottomMargin = containerProperties.getBottomMargin();
		// One extra unit is taken off each axis beyond the right and bottom margins: width 100
		// with margins of 5 and 5 leaves 100 - 5 - 6 = 89.
		float availableWidth = width - leftMargin - (rightMargin + 1);
		float availableHeight = height - topMargin - (bottomMargin + 1);// 去除冗余值
		// 增加一个控件后,该容器在应用默认值模式下的布局流程
		if (getChildrenCount() > 0) {
			FormControl firstChild = (FormControl) getChildAt(0);
			float childWidth = firstChild.getControlWidth();
			float childHeight = firstChild.getControlHeight();
			// If the first child is wider than half the space ((89 + 1) / 2 = 45 here), the
			// controls are stacked. Each child's height is set to the available height divided by
			// the child count plus one; with 3 children and 89 available, that gives 22.25 each.
			// The new control then takes the full width. Otherwise the new control copies the
			// first child's width and height.
			if (childWidth > (availableWidth + 1) / 2) {// 说明该容器和控件的长、宽设置的基础方案为默认超过容器的一半为一个元素
				for (int i = 0; i < getChildrenCount(); i++) {
					((FormControl) getChildAt(i)).setHeight(availableHeight
							/ (getChildrenCount() + 1), context);
				}
				formControl.setWidth(availableWidth);
				formControl.setHeight(availableHeight
						/ (getChildrenCount() + 1));
			} else {
				formControl.setWidth(childWidth);
				formControl.setHeight(childHeight);
			}

		} else {
			// A control added to an empty cell fills the width, and its height is reduced to the
			// available height only when it is taller.
			formControl.setWidth(availableWidth);
			if (formControl.getControlHeight() > availableHeight) {
				formControl.setHeight(availableHeight);
			}

		}
	}

	@Override
	public String toString() {
		return "Cell[" + getRowIndex() + "," + getEndRow() + ","
				+ getColumnIndex() + "," + getEndColumn() + "]";
	}

	@Override
	protected void addBasicRows(DefaultTableModel data) {
		super.addBasicRows(data);
	}

	@Override
	protected void setPositionValue(Object source, Object value) {
		super.setPositionValue(source, value);
	}

	@Override
	public String getPositionDescription(String rowFlag) {
		String description = null;
		description = getCellProperties().getStateHint(rowFlag);
		if (description == null) {
			description = super.getPositionDescription(rowFlag);
		}
		return description;
	}

	@Override
	public String getNameDescription(String rowFlag) {
		String description = null;
		description = getCellProperties().getTextHint(rowFlag);
		if (description == null) {
			description = super.getNameDescription(rowFlag);
		}
		return description;
	}

	@Override
	public boolean isEditable(String rowFlag) {
		if (!getCellProperties().isEditable(rowFlag)) {
			return false;
		}
		return super.isEditable(rowFlag);
	}

	public AbstractContainer copyCell() {
		TableCell cell = new TableCell();
		cell.setId(getId());
		cell.setName(getName());
		cell.setX(getX());
		cell.setY(getY());
		cell.setWidth(getControlWidth());
		cell.setHeight(getControlHeight());
		cell.setBounds(getLayoutBounds());
		cell.addAttr(getAttributes().cloneAttributes(), null);
		// Each child is copied through its own copy() and added to the new cell with addElement.
		for (int i = 0; i < this.getChildrenCount(); i++) {
			FormControl formControl = (FormControl) this.getChildAt(i);
			FormControl o = formControl.copy();
			cell.addElement(o);
		}
		return cell;
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel data = super.getStyleModel();
		addSizeRows(data);
		getCellProperties().addStyleRows(data);
		return data;
	}

	@Override
	public void setLayoutValue(Object source, Object value) {
		setSizeValue(source, value);
		getCellProperties().applyStyleRow(source, value);
	}
	
	@Override
	public FormControl copy(){
		return copyCell();
	}
}
