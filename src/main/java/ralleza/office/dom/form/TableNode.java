/*
 * Models a form table as rows of cells with row and column spans, and keeps a derived grid of
 * cumulative column and row boundaries plus per-column and per-row lists of the cells covering
 * each. recalculateLayout rebuilds that grid from the cells' own sizes and spans whenever the
 * cached bounds are read while the dirty flag is set. The resize methods then edit the bound
 * arrays and push sizes back into rows, cells and their controls. Structural edits (merge, split,
 * and insert or delete of rows and columns) change spans and children through attribute maps and a
 * FormSessionContext, record that session with the document's undo manager, and mark the layout
 * dirty so the next read rebuilds the grid.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.history.ActionContext;
import ralleza.office.history.form.FormColumnWidthAction;
import ralleza.office.history.form.FormRowHeightAction;
import ralleza.office.history.form.FormSessionContext;
import ralleza.office.history.form.FormSizeAction;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Children are TableRow nodes whose children are TableCell nodes; many methods cast without
 * checks, so any other child type would fail with a ClassCastException.
 */
public class TableNode extends AbstractContainer implements RowGroup
{
	/**
	 * Cumulative x offsets of the grid lines, with one more entry than there are columns;
	 * recalculateLayout never writes entry 0, so it stays 0. Example: columns 100 and 50 wide give
	 * {0, 100, 150}.
	 */
	private float[] columnBounds = null;
	/**
	 * Cumulative y offsets of the row boundaries, with one more entry than there are rows, built
	 * the same way.
	 */
	private float[] rowBounds = null;
	/**
	 * Starts true so the first read of the bounds builds them.
	 */
	private boolean layoutDirty = true;
	/**
	 * Holds one Column per grid column, each listing every cell that covers it; recalculateLayout
	 * clears and refills it, and fixSpanOverflow and the split methods read it.
	 */
	private List<Column> columnSlots = new ArrayList<Column>(1);
	/**
	 * Holds one Row per grid row, each listing every cell that covers it, maintained the same way
	 * as columnSlots.
	 */
	private List<Row> rowSlots = new ArrayList<Row>(1);

	/**
	 * Each call wraps this node's attributes in a new AutoResizeControl owned by this table; the
	 * property-model methods below all go through it.
	 */
	public AutoResizeControl getStyle()
	{
		AutoResizeControl ac = new AutoResizeControl(super.getAttributes());
		ac.setOwner(this);
		return ac;
	}

	public TableRow getRow(int rowIndex)
	{
		return (TableRow) getChildAt(rowIndex);
	}

	public int getRowCount()
	{
		return getChildrenCount();
	}

	@Override
	public int getType()
	{
		return 14;
	}

	@Override
	public boolean isAllowsChildren()
	{
		return true;
	}

	public boolean isLayoutDirty()
	{
		return layoutDirty;
	}

	public void setLayoutDirty(boolean layoutDirty)
	{
		this.layoutDirty = layoutDirty;
	}

	/**
	 * Turns the cached boundaries into per-column widths by subtracting neighbours: {0, 100, 150}
	 * gives {100, 50}. Reading the bounds may trigger a layout rebuild.
	 */
	public float[] getColumnWidths()
	{
		float[] columnBounds = getColumnBounds();
		float[] widths = new float[columnBounds.length - 1];
		for (int i = 0; i < widths.length; i++)
		{
			widths[i] = columnBounds[i + 1] - columnBounds[i];
		}
		return widths;
	}

	/**
	 * Derived from the bounds, so it can rebuild the layout; the count itself comes from the first
	 * row's column spans.
	 */
	public int getColumnCount()
	{
		return getColumnWidths().length;
	}

	@Override
	public DefaultTableModel getBasicModel()
	{
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		getStyle().addStateRows(model);
		return model;
	}

	/**
	 * Routes an edited value to both the position setter and the style's state rows, matching the
	 * two row sources that getBasicModel adds.
	 */
	@Override
	public void setBasicValue(Object name, Object value)
	{
		setPositionValue(name, value);
		getStyle().applyStateRow(name, value);
	}

	@Override
	public DefaultTableModel getLayoutModel()
	{
		DefaultTableModel m = super.getLayoutModel();
		addExtraRows(m);
		getStyleProperties().addLayoutRows(m);
		return m;
	}

	@Override
	public DefaultTableModel getExtraModel()
	{
		DefaultTableModel m = super.getExtraModel();
		addNameRows(m);
		getStyle().addTextRows(m);
		return m;
	}

	/**
	 * Routes an edited value to both the name setter and the style's text rows, matching
	 * getExtraModel.
	 */
	@Override
	public void setExtraValue(Object name, Object value)
	{
		setNameValue(name, value);
		getStyle().applyTextRow(name, value);
	}

	/**
	 * Rebuilds the grid lazily when the dirty flag is set. It returns the shared array itself, so
	 * callers such as resizeTable that write into it change the cached bounds.
	 */
	public float[] getColumnBounds()
	{
		if (isLayoutDirty())
		{
			recalculateLayout();
		}
		return columnBounds;
	}

	public float[] getRowBounds()
	{
		if (isLayoutDirty())
		{
			recalculateLayout();
		}
		return rowBounds;
	}

	/** Recomputes the layout, which gives every cell its column offset again. */
	void updateColumnOffsets()
	{
		recalculateLayout();
	}

	/**
	 * Rebuilds the grid in one pass over the rows. Each row's height comes from a representative
	 * cell, and each cell is placed at the first grid column not still held by a cell spanning
	 * down from above. The first cell to reach a boundary sets it from its own width; later cells
	 * ending on the same boundary are snapped to it. The pass ends with fixSpanOverflow, which may
	 * shrink spans.
	 */
	private void recalculateLayout()
	{
		// The column count is the sum of the colSpans in row 0; for example, spans 2 and 1 give 3
		// columns and 4 bounds.
		TableRow row = (TableRow) getChildAt(0);
		int maxCol = 0;
		for (int i = 0; i < row.getChildrenCount(); i++)
		{
			TableCell cell = (TableCell) row.getChildAt(i);
			maxCol += cell.getCellProperties().getColSpan();
		}

		float[] rowBounds, columnBounds;
		rowBounds = new float[getChildrenCount() + 1];
		columnBounds = new float[maxCol + 1];
		// resv[c] counts how many more rows column c stays held by a cell from an earlier row; it
		// is set to that cell's rowSpan and decremented after each row.
		int[] resv = new int[maxCol + 1];

		rowSlots.clear();
		columnSlots.clear();

		for (int i = 0; i < getChildrenCount(); i++)
		{
			rowSlots.add(new Row());
		}

		for (int i = 0; i < maxCol; i++)
		{
			columnSlots.add(new Column());
		}

		float tempRowHeight = 0;
		for (int i = 0; i < getChildrenCount(); i++)
		{
			row = (TableRow) getChildAt(i);
			TableCell cell = null;

			// Looks for the first cell that spans only this row; if there is none, cell is left at
			// the row's last cell.
			for (int j = 0; j < row.getChildrenCount(); j++)
			{
				cell = (TableCell) row.getChildAt(j);

				if (cell.getCellProperties().getRowSpan() == 1)
				{
					break;
				}
			}

			float height = cell.getHeight();
			// A cell that spans several rows gives this row its own height minus the heights of
			// the following rows it covers. For example, a cell 90 tall over three rows, with the
			// next two at 30 each, leaves 30.
			if (cell.getCellProperties().getRowSpan() > 1)
			{
				for (int r = 1; r < cell.getCellProperties().getRowSpan(); r++)
				{
					TableRow tempRow = (TableRow) getChildAt(i + r);
					height -= tempRow.getHeight();
				}
			}
			row.setHeight(height);

			tempRowHeight += height;
			rowBounds[i + 1] = tempRowHeight;

			// cIndex walks the grid columns of this row; after a cell is placed it points at that
			// cell's end boundary.
			int cIndex = 0;
			for (int j = 0; j < row.getChildrenCount(); j++)
			{
				TableCell cell1 = (TableCell) row.getChildAt(j);
				// skip columns still covered by cells spanning down from rows above
				while (resv[cIndex] > 0)
				{
					cIndex++;
				}
				float b = columnBounds[cIndex];
				cell1.setColumnOffset(cIndex);
				// The bounds checks keep spans that run past the last row or column from indexing
				// outside the slot lists.
				for (int k = 0; k < cell1.getCellProperties().getRowSpan(); k++)
				{
					if(i + k < rowSlots.size())
					rowSlots.get(i + k).addCell(cell1);
				}
				for (int k = 0; k < cell1.getCellProperties().getColSpan(); k++)
				{
					if(cIndex + k < columnSlots.size())
					columnSlots.get(cIndex + k).addCell(cell1);
				}

				// Marks each spanned column as busy for rowSpan rows and advances cIndex to the
				// cell's end boundary.
				for (int cs = 0; cs < cell1.getCellProperties().getColSpan(); cs++)
				{
					resv[cIndex++] = cell1.getCellProperties().getRowSpan();
				}

				// A zero bound has not been set by any earlier cell, so this cell defines it.
				// Example: row 0 holds A (span 2, width 100) and B (width 50), which set bound 2
				// to 100 and bound 3 to 150. In row 1, cell C (40) sets bound 1 to 40, and cell D
				// finds bound 2 already at 100, so it is moved to x 40 with width 60.
				if (columnBounds[cIndex] == 0)
				{
					columnBounds[cIndex] = b + cell1.getWidth();
				}
				else
				{
					cell1.getBounds().setX(b);
					cell1.setWidth(columnBounds[cIndex] - b);
				}
			}

			// Decrementing every entry, including idle ones that go negative, is harmless because
			// only values above zero block a column.
			for (int j = 0; j < resv.length; j++)
			{
				resv[j]--;
			}
		}

		// Makes the bounds non-decreasing: any bound smaller than an earlier one is raised to the
		// running maximum, so {0, 100, 0, 150} becomes {0, 100, 100, 150}.
		float bb = columnBounds[0];
		for (int i = 1; i < columnBounds.length; i++)
		{
			if (columnBounds[i] < bb)
				columnBounds[i] = bb;
			else
				bb = columnBounds[i];
		}

		this.columnBounds = columnBounds;
		this.rowBounds = rowBounds;

		// Row slots use setWidth to hold each row's height.
		for (int i = 0; i < rowBounds.length - 1; i++)
		{
			rowSlots.get(i).setWidth(rowBounds[i + 1] - rowBounds[i]);
		}

		for (int i = 0; i < columnBounds.length - 1; i++)
		{
			columnSlots.get(i).setWidth(columnBounds[i + 1] - columnBounds[i]);
		}

		setLayoutDirty(true);
		fixSpanOverflow();
	}

	/**
	 * Collapses grid columns that no cell edge separates from the next. For each column it finds
	 * the smallest span any of its cells still has from that column onward, which is the cell's
	 * colSpan less the earlier columns that already contain it. If that minimum is above 1, every
	 * cell in the column reaches that far, so each loses the minimum minus 1 from its colSpan.
	 * Example: if every cell in column 2 still covers columns 2 and 3, each colSpan drops by 1.
	 */
	private void fixSpanOverflow()
	{
		for (int i = 0; i < getColumnSlotList().size(); i++)
		{
			Column column = getColumnSlotList().get(i);
			// Reads the first cell, so every column slot is expected to hold at least one cell.
			int colSpan = column.getCell(0).getCellProperties().getColSpan();
			for (int j = 0; j < column.getCellCount(); j++)
			{
				TableCell cell = column.getCell(j);
				int colSpan1 = cell.getCellProperties().getColSpan();
				for (int k = 0; k < i; k++)
				{
					Column column2 = getColumnSlotList().get(k);
					if (column2.containsCell(cell))
					{
						colSpan1--;
					}
				}
				if (colSpan1 < colSpan)
				{
					colSpan = colSpan1;
				}
				// A remaining span of 1 means some cell ends in this column, so nothing can be
				// collapsed and the scan stops early.
				if (colSpan == 1)
				{
					break;
				}
			}

			if (colSpan > 1)
			{
				for (int j = 0; j < column.getCellCount(); j++)
				{
					TableCell cell = column.getCell(j);
					cell.getCellProperties().setColSpan(cell.getCellProperties().getColSpan() - colSpan + 1);
				}
				setLayoutDirty(true);
			}
		}

	}

	/**
	 * Pushes the cached bounds back into the nodes: each row's height, each cell's width and
	 * height between its start and end boundaries, and each control shrunk, never grown, to fit
	 * inside its cell minus the cell margins. It reads the fields directly, so the bounds must
	 * already have been built.
	 */
	private void applyLayoutBounds()
	{
		float yt = 0;
		for (int i = 0; i < getChildrenCount(); i++)
		{
			TableRow row = (TableRow) getChildAt(i);
			row.setHeight(rowBounds[i + 1] - yt);

			for (int j = 0; j < row.getChildrenCount(); j++)
			{
				TableCell cell = (TableCell) row.getChildAt(j);
				int startColumn = cell.getColumnIndex();
				int endColumn = cell.getEndColumn();
				int startRow = cell.getRowIndex();
				int endRow = cell.getEndRow();

				cell.setWidth(columnBounds[endColumn] - columnBounds[startColumn]);
				cell.setHeight(rowBounds[endRow] - rowBounds[startRow]);

				for (int r = 0; r < cell.getChildrenCount(); r++)
				{
					FormControl control = (FormControl) cell.getChildAt(r);
					float w = cell.getWidth() - cell.getCellProperties().getLeftMargin() - cell.getCellProperties().getRightMargin();
					float h = cell.getHeight() - cell.getCellProperties().getTopMargin() - cell.getCellProperties().getBottomMargin();
					if (control.getWidth() > w)
					{
						control.setWidth(w);
					}
					if (control.getHeight() > h)
					{
						control.setHeight(h);
					}
				}
			}
			yt = rowBounds[i + 1];
		}
	}

	/**
	 * Scales every column and row boundary in proportion to the new outer size, rounds them to
	 * whole units, and reapplies them. Example: bounds {0, 100, 150} resized to width 300 give a
	 * factor of 2 and {0, 200, 300}. The FormSizeAction captures the old size before any change,
	 * and all the changes share one session, so undo restores them together.
	 */
	public void resizeTable(float width, float height)
	{
		FormSessionContext sc = new FormSessionContext(getFormDocument());
		FormSizeAction action = new FormSizeAction(this, getWidth(), getHeight());

		// getColumnBounds runs first so that a dirty layout is rebuilt before rowBounds is read
		// from the field.
		float[] columnBounds = getColumnBounds();
		float[] rowBounds = this.rowBounds;

		float sx = width / columnBounds[columnBounds.length - 1];
		float sy = height / rowBounds[rowBounds.length - 1];

		for (int i = 0; i < columnBounds.length; i++)
		{
			float fx = columnBounds[i] * sx;
			columnBounds[i] = Math.round(fx);
		}

		for (int i = 0; i < rowBounds.length; i++)
		{
			float fy = rowBounds[i] * sy;
			rowBounds[i] = Math.round(fy);
		}

		applyLayoutBounds();

		setWidth(width, sc);
		setHeight(height, sc);

		sc.addAction(action);
		getFormDocument().getUndoManager().record(sc);
	}

	/**
	 * The new value replaces the boundary at columnIndex, so it is an offset from the table's left
	 * edge. Only cells that start or end on that boundary change width, and later boundaries do
	 * not move.
	 */
	public void resizeColumn(int columnIndex, float columnWidth)
	{
		FormSessionContext sc = new FormSessionContext(getFormDocument());
		FormColumnWidthAction action = new FormColumnWidthAction(this, columnIndex,
			columnBounds[columnIndex], columnWidth);

		columnBounds[columnIndex] = columnWidth;
		applyLayoutBounds();

		sc.addAction(action);
		getFormDocument().getUndoManager().record(sc);
	}

	/**
	 * Moves boundary rowIndex and every boundary after it by the same amount, so only the row
	 * ending at rowIndex changes height. Example: {0, 30, 60, 90} with resizeRow(2, 70) shifts by
	 * 10 to {0, 30, 70, 100}, so row 1 grows from 30 to 40 and row 2 stays 30.
	 */
	public void resizeRow(int rowIndex, float rowHeight)
	{
		FormSessionContext sc = new FormSessionContext(getFormDocument());
		FormRowHeightAction action = new FormRowHeightAction(this, rowIndex, rowBounds[rowIndex],
			rowHeight);

		float dis = rowHeight - rowBounds[rowIndex];
		for (int i = rowIndex; i < rowBounds.length; i++)
		{
			rowBounds[i] = rowBounds[i] + dis;
		}

		applyLayoutBounds();

		sc.addAction(action);
		getFormDocument().getUndoManager().record(sc);
	}

	/**
	 * Merges a rectangular selection into its top-left cell. The bounding box comes from the
	 * cells' start and end indices, and a grid of booleans marks every slot the cells cover. If
	 * any slot is unmarked, the selection is not a full rectangle and nothing changes. Otherwise
	 * the kept cell takes the summed width and height and the box's spans, the other cells are
	 * removed, and any rows left empty are deleted.
	 */
	public void mergeCells(List<TableCell> cells)
	{
		int top = 100;
		int bottom = 0;
		int left = 100;
		int right = 0;

		for (int i = 0; i < cells.size(); i++)
		{
			TableCell cell = cells.get(i);
			if (cell.getRowIndex() < top)
			{
				top = cell.getRowIndex();
			}
			if (cell.getEndRow() > bottom)
			{
				bottom = cell.getEndRow();
			}
			if (cell.getColumnIndex() < left)
			{
				left = cell.getColumnIndex();
			}
			if (cell.getEndColumn() > right)
			{
				right = cell.getEndColumn();
			}
		}

		// End indices are exclusive, so the box is bottom - top rows by right - left columns; for
		// example, a 2x2 block at rows 1-2 and columns 0-1 gives top 1, bottom 3, left 0 and right
		// 2.
		boolean[][] table = new boolean[bottom - top][right - left];
		for (int i = 0; i < cells.size(); i++)
		{
			TableCell cell = cells.get(i);
			for (int j = cell.getRowIndex() - top; j < cell.getEndRow() - top; j++)
				for (int k = cell.getColumnIndex() - left; k < cell.getEndColumn() - left; k++)
				{
					table[j][k] = true;
				}
		}

		boolean can = true;
		outer: for (int i = 0; i < bottom - top; i++)
		{
			for (int j = 0; j < right - left; j++)
			{
				can = can & table[i][j];
				if (!can)
				{
					break outer;
				}
			}
		}

		if (!can)
		{
			return;
		}

		FormSessionContext sc = new FormSessionContext(getFormDocument());

		// The merged width sums the cells on the box's top edge and the height sums those on its
		// left edge, so four 50 by 20 cells merge to 100 by 40.
		float accuWidth = 0;
		float accuHeight = 0;
		for (int i = 0; i < cells.size(); i++)
		{
			TableCell cell = cells.get(i);
			if (cell.getColumnIndex() == left)
			{
				accuHeight += cell.getHeight();
			}
			if (cell.getRowIndex() == top)
			{
				accuWidth += cell.getWidth();
			}
		}

		for (int i = 0; i < cells.size(); i++)
		{
			TableCell cell = cells.get(i);
			if (cell.getColumnIndex() == left && cell.getRowIndex() == top)
			{
				cell.setWidth(accuWidth, sc);
				cell.setHeight(accuHeight, sc);

				DefaultAttributeMap attributes = new DefaultAttributeMap();
				CellAttributes ca = new CellAttributes(attributes);
				ca.setInheritable(false);
				ca.setColSpan(right - left);
				ca.setRowSpan(bottom - top);
				cell.addAttr(attributes, sc);
			}
			else
			{
				DocumentNode parent = cell.getParent();
				parent.removeChild(cell, sc);
			}
		}

		// Walks upward so that removing a row does not shift rows not yet checked. Any cell above
		// a removed row that reached past it loses one from its rowSpan.
		for (int i = bottom - 1; i >= top; i--)
		{
			TableRow row = (TableRow) getChildAt(i);
			if (row.getChildrenCount() == 0)
			{
				removeChild(row, sc);
				for (int j = 0; j < i; j++)
				{
					row = (TableRow) getChildAt(j);
					for (int k = 0; k < row.getChildrenCount(); k++)
					{
						TableCell cell = (TableCell) row.getChildAt(k);
						if (cell.getEndRow() > i)
						{
							DefaultAttributeMap attributes = new DefaultAttributeMap();
							CellAttributes ca = new CellAttributes(attributes);
							ca.setInheritable(false);
							ca.setRowSpan(cell.getCellProperties().getRowSpan() - 1);
							cell.addAttr(attributes, sc);
						}
					}
				}
			}
		}

		getFormDocument().getUndoManager().record(sc);
		reportSelf();
		setLayoutDirty(true);
	}

	/**
	 * Deletes the end-exclusive grid columns [left, right). Within each row, cells are visited in
	 * column order: cells ending at or before left are kept, and the first cell starting at or
	 * after right stops the row. Cells wholly inside the range are removed, and cells overlapping
	 * it lose the overlapped part of their colSpan. Rows left empty are removed, and an emptied
	 * table removes itself from its parent.
	 */
	public void deleteColumns(int left, int right)
	{
		FormSessionContext sc = new FormSessionContext(getFormDocument());

		for (int i = 0; i < getChildrenCount(); i++)
		{
			TableRow row = (TableRow) getChildAt(i);
			for (int j = 0; j < row.getChildrenCount(); j++)
			{
				TableCell cell = (TableCell) row.getChildAt(j);
				if (cell.getEndColumn() > left)
				{
					if (cell.getColumnIndex() >= right)
					{
						break;
					}

					// Removing a cell shifts the later cells down one index, so j is stepped back
					// to visit the cell that moved into its place.
					if (cell.getColumnIndex() >= left && cell.getEndColumn() <= right)
					{
						row.removeChild(j, sc);
						j--;
						continue;
					}
					else if (cell.getColumnIndex() <= left && cell.getEndColumn() >= right)
					{
						int span = cell.getCellProperties().getColSpan();
						DefaultAttributeMap attributes = new DefaultAttributeMap();
						CellAttributes ca = new CellAttributes(attributes);
						ca.setInheritable(false);
						ca.setColSpan(span - (right - left));
						cell.addAttr(attributes, sc);
					}
					else if (cell.getColumnIndex() < left)
					{
						// This cell overlaps only the left part of the range, so it keeps the
						// columns before left: span - (end - left).
						int span = cell.getCellProperties().getColSpan();
						DefaultAttributeMap attributes = new DefaultAttributeMap();
						CellAttributes ca = new CellAttributes(attributes);
						ca.setInheritable(false);
						ca.setColSpan(span - (cell.getEndColumn() - left));
						cell.addAttr(attributes, sc);
					}
					else
					{
						// This cell starts inside the range and ends past it, so it keeps end
						// minus right columns; a cell starting at 1 with span 3, after deleting
						// [0, 2), keeps 3 + 1 - 2 = 2.
						int span = cell.getCellProperties().getColSpan();
						DefaultAttributeMap attributes = new DefaultAttributeMap();
						CellAttributes ca = new CellAttributes(attributes);
						ca.setInheritable(false);
						ca.setColSpan(span + cell.getColumnIndex() - right);
						cell.addAttr(attributes, sc);
					}
				}
			}
			if (row.getChildrenCount() == 0)
			{
				// The post-decrement removes this row and steps i back, so the next row, now at
				// the same index, is not skipped.
				removeChild(i--, sc);
			}
		}

		FormDocument doc = getFormDocument();
		if (getChildrenCount() == 0)
		{
			getParent().removeChild(this, sc);
		}

		doc.getUndoManager().record(sc);
		setLayoutDirty(true);
	}

	/**
	 * Deletes the end-exclusive rows [top, bottom). Cells above the range that reach into it are
	 * shortened. Cells starting inside the range that reach past it are moved down to the first
	 * surviving row, so their lower part is kept.
	 */
	public void deleteRows(int top, int bottom)
	{
		FormSessionContext sc = new FormSessionContext(getFormDocument());

		for (int i = 0; i < top; i++)
		{
			TableRow row = (TableRow) getChildAt(i);
			for (int j = 0; j < row.getChildrenCount(); j++)
			{
				TableCell cell = (TableCell) row.getChildAt(j);
				// Cells above the deleted range that reach into it are shortened by the number
				// of deleted rows they cover.
				if (cell.getEndRow() > top)
				{
					int rowSpan = cell.getCellProperties().getRowSpan();
					DefaultAttributeMap attributes = new DefaultAttributeMap();
					CellAttributes ca = new CellAttributes(attributes);
					ca.setInheritable(false);
					// Example: a row 0 cell with rowSpan 4 (end 4) and deletion [2, 5) covers rows
					// 2 and 3, so it keeps 4 - 2 = 2.
					ca.setRowSpan(rowSpan - (Math.min(cell.getEndRow(), bottom) - top));
					cell.addAttr(attributes, sc);
				}
			}
		}

		// delRow counts the rows still to delete, including the one now at index top.
		int delRow = bottom - top;

		while (delRow > 0)
		{
			TableRow row = (TableRow) getChildAt(top);

			for (int j = 0; j < row.getChildrenCount(); j++)
			{
				TableCell cell = (TableCell) row.getChildAt(j);
				int rowSpan = cell.getCellProperties().getRowSpan();
				if (rowSpan > delRow) // cell will be affected
				{
					// A span larger than the remaining deletions runs past the range, so it drops
					// by delRow; for example, deleting [1, 3) turns a rowSpan 3 cell in row 1 into
					// rowSpan 1.
					DefaultAttributeMap attributes = new DefaultAttributeMap();
					CellAttributes ca = new CellAttributes(attributes);
					ca.setInheritable(false);
					ca.setRowSpan(rowSpan - delRow);
					cell.addAttr(attributes, sc);

					// Each pass of the loop removes row top, so the first row after the range is
					// at index top + delRow.
					TableRow destRow = (TableRow) getChildAt(top + delRow);
					// The cell goes right after the destination row's cell that ends at its start
					// column; if no such cell is found, index stays -1 and the cell is inserted
					// first.
					int index = -1;
					for (int k = 0; k < destRow.getChildrenCount(); k++)
					{
						TableCell destCell = (TableCell) destRow.getChildAt(k);
						if (destCell.getEndColumn() == cell.getColumnIndex())
						{
							index = k;
							break;
						}
					}

					row.removeChild(cell, sc);
					// Compensates for the removal so the next cell in the row is not skipped.
					j--;
					destRow.insertChild(index + 1, cell, sc);
				}
			}

			removeChild(top, sc);
			delRow--;
		}

		FormDocument document = getFormDocument();
		if (getChildrenCount() == 0)
		{
			getParent().removeChild(this, sc);
		}

		document.getUndoManager().record(sc);
		setLayoutDirty(true);
	}

	/**
	 * Before a row is detached, takes every control inside its cells out of the container's
	 * element list, which keeps that flat list matching the table's contents.
	 */
	@Override
	public void removeChild(int index, ActionContext sc)
	{
		TableRow row = (TableRow) getChildAt(index);
		for (int i = 0; i < row.getChildrenCount(); i++)
		{
			TableCell cell = (TableCell) row.getChildAt(i);
			for (int j = 0; j < cell.getChildrenCount(); j++)
			{
				FormRoot root = getContainer();
				root.getElements().remove(cell.getChildAt(j));
			}
		}
		super.removeChild(index, sc);
	}

	/**
	 * Mirrors removeChild: after the row is attached, its cells' controls are added to the
	 * container's element list.
	 */
	@Override
	public void insertChild(int index, DocumentNode node, ActionContext sc)
	{
		super.insertChild(index, node, sc);
		TableRow row = (TableRow) getChildAt(index);
		for (int i = 0; i < row.getChildrenCount(); i++)
		{
			TableCell cell = (TableCell) row.getChildAt(i);
			for (int j = 0; j < cell.getChildrenCount(); j++)
			{
				FormRoot root = getContainer();
				root.getElements().add((FormControl) cell.getChildAt(j));
			}
		}
	}

	/**
	 * Adds a grid column of the given width by carving it out of an existing column. A new
	 * boundary is inserted at col + 1, clamped to the last bound, and each row then gets a new
	 * cell or a wider span at that position. It reads the cached bounds field directly, so the
	 * layout must already have been built.
	 */
	public void insertColumn(int col, float width)
	{
		FormSessionContext sc = new FormSessionContext(getFormDocument());
TableCell newCell;
		int boundIndex = col + 1;
		if (boundIndex >= columnBounds.length)
		{
			boundIndex = columnBounds.length - 1;
		}

		// Only prints a warning; the insertion still goes ahead when the column is narrower than
		// width.
		if (columnBounds[boundIndex] - columnBounds[boundIndex - 1] < width)
		{
			System.err.println(this.getClass().getSimpleName()
				+ " column is too narrow to seperate");
		}

		float[] newBounds = new float[columnBounds.length + 1];
		float[] oldBounds = columnBounds;
		this.columnBounds = newBounds;
		int j = 0;
		// Copies the bounds with one extra entry. When col equals the last bound index, the new
		// column takes the right end of the last column; otherwise it takes the left end of column
		// col. Example: {0, 100, 150} with col 0 and width 30 gives {0, 30, 100, 150}, and with
		// col 2 it gives {0, 100, 120, 150}.
		for (int i = 0; i < oldBounds.length; i++)
		{
			if (j == boundIndex)
			{
				if (col == oldBounds.length - 1)
					newBounds[j] = oldBounds[i] - width;
				else
					newBounds[j] = newBounds[j - 1] + width;
				j++;
			}
			newBounds[j] = oldBounds[i];
			j++;
		}

		for (int i = 0; i < getChildrenCount(); i++)
		{
			TableRow row = (TableRow) getChildAt(i);
			for (int p = 0; p < row.getChildrenCount(); p++)
			{
				TableCell cell = (TableCell) row.getChildAt(p);
			}
			for (int p = 0; p < row.getChildrenCount(); p++)
			{
				TableCell cell = (TableCell) row.getChildAt(p);
				// When appending, the cell ending at col shrinks by width and the new cell goes
				// after it.
				if (col == oldBounds.length - 1)
				{
					if (cell.getEndColumn() < col)
					{
						continue;
					}
					else if (cell.getEndColumn() == col)
					{
						cell.setWidth(cell.getWidth() - width);
						newCell = new TableCell();
						newCell.setWidth(width);
						newCell.setHeight(row.getHeight());
						row.insertChild(p + 1, newCell, sc);
						break;
					}
				}
				else
				{
					// A cell starting at col gives up width to a new cell placed before it, while
					// a cell that starts earlier and crosses col only gains one colSpan. Only the
					// first matching cell in each row is changed.
					if (cell.getEndColumn() > col)
					{
						if (cell.getColumnIndex() == col)
						{
							cell.setWidth(cell.getWidth() - width);
							newCell = new TableCell();
							newCell.setWidth(width);
							newCell.setHeight(row.getHeight());
							row.insertChild(p, newCell, sc);
							break;
						}
						else if (cell.getColumnIndex() < col)
						{
							int span = cell.getCellProperties().getColSpan();

							DefaultAttributeMap attributes = new DefaultAttributeMap();
							CellAttributes ca = new CellAttributes(attributes);
							ca.setColSpan(span + 1);
							cell.addAttr(attributes, sc);
							break;
						}
					}
				}
			}
		}

		getFormDocument().getUndoManager().record(sc);
		setLayoutDirty(true);
	}

	/**
	 * Inserts a row of the given height at index row. Cells in earlier rows that extend past the
	 * insertion point grow by one rowSpan. The new row gets single-row copies of the cells read
	 * from the row slots, so the layout must be current: the cells occupying row 0 when inserting
	 * at the top, otherwise the cells that end exactly at row.
	 */
	public void insertRow(int row, float height)
	{
		FormSessionContext sc = new FormSessionContext(getFormDocument());

		for (int i = 0; i < row; i++)
		{
			TableRow thisRow = (TableRow) getChildAt(i);
			for (int j = 0; j < thisRow.getChildrenCount(); j++)
			{
				TableCell cell = (TableCell) thisRow.getChildAt(j);
				if (cell.getEndRow() > row)
				{
					int rowSpan = cell.getCellProperties().getRowSpan();
					DefaultAttributeMap attributes = new DefaultAttributeMap();
					CellAttributes ca = new CellAttributes(attributes);
					ca.setRowSpan(rowSpan + 1);
					cell.addAttr(attributes, sc);
				}
			}
		}

		// When no row is found at row - 1, row 0 supplies the new row's position and width.
		TableRow prevRow = (TableRow) getChildAt(row - 1);
		if (prevRow == null)
		{
			prevRow = (TableRow) getChildAt(0);
		}
		TableRow newRow = new TableRow();
		newRow.setHeight(height);
		newRow.setX(prevRow.getX());
		newRow.setY(prevRow.getBottom());
		newRow.setWidth(prevRow.getWidth());

		if (row == 0)
		{
			for (int m = 0; m < rowSlots.get(row).getCellCount(); m++)
			{
				TableCell oldCell = rowSlots.get(row).getCell(m);
				TableCell cell = new TableCell();
				cell.setHeight(oldCell.getHeight());
				cell.setX(oldCell.getX());
				cell.setY(prevRow.getY());
				cell.setWidth(oldCell.getWidth());
				// Attributes are copied from the source cell first, then rowSpan is forced to 1 so
				// the copy covers only the new row.
				cell.getAttributes().copyFrom(oldCell.getAttributes());
				cell.getCellProperties().setRowSpan(1);
				newRow.addChild(cell, null);
			}
		}
		else
		{
			for (int m = 0; m < rowSlots.get(row - 1).getCellCount(); m++)
			{
				TableCell oldCell = rowSlots.get(row - 1).getCell(m);
				if (row == oldCell.getEndRow())
				{
					TableCell cell = new TableCell();
					cell.setHeight(oldCell.getHeight());
					cell.setX(oldCell.getX());
					cell.setY(prevRow.getY());
					cell.setWidth(oldCell.getWidth());
					cell.getAttributes().copyFrom(oldCell.getAttributes());
					cell.getCellProperties().setRowSpan(1);
					newRow.addChild(cell, null);
				}
			}
		}

		insertChild(row, newRow, sc);

		// When the table sits directly in the form root, the root grows if its children's heights
		// together exceed its height minus the top and bottom margins. Example: a root 800 tall
		// with margins of 50 and 50 leaves 700, so children totalling 720 set the root to 820.
		setHeight(getHeight() + height, sc);
		if (this.getParent() instanceof FormRoot)
		{
			FormRoot root = getContainer();
			float totalHeight = 0f;
			for (int i = 0; i < root.getChildrenCount(); i++)
			{
				FormControl control = (FormControl) root.getChildAt(i);
				totalHeight += control.getHeight();
			}

			float proposedHeight = root.getHeight() - root.getMargins().getTopMargin()
				- root.getMargins().getBottomMargin();
			if (totalHeight > proposedHeight)
			{
				root.setHeight(totalHeight + root.getMargins().getTopMargin() + root.getMargins().getBottomMargin(), sc);
			}
		}
		getFormDocument().getUndoManager().record(sc);
	}

	/**
	 * Splits a cell into num side-by-side cells, and counts lists the grid columns the cell
	 * covers. If it covers fewer than num, its columns become single-column cells, its last column
	 * is divided evenly, and the other cells in that column are widened by the extra columns.
	 * Otherwise the cell keeps its first column and new cells take the rest, with the last one
	 * spanning whatever is left.
	 */
	private void splitCellColumns(TableCell cell, int num, ActionContext sc)
	{
		if (num < 2)
		{
			return;
		}

		List<Integer> counts = new ArrayList<Integer>();
		for (int i = 0; i < getColumnSlotList().size(); i++)
		{
			if (getColumnSlotList().get(i).containsCell(cell))
			{
				counts.add(i);
			}
		}
		if (counts.size() < num)
		{
			int colSpan = cell.getCellProperties().getColSpan();
			TableRow row = (TableRow) cell.getParent();
			CellAttributes cs = new CellAttributes(new DefaultAttributeMap());
			cs.setInheritable(false);
			cs.setColSpan(1);
			cell.addAttr(cs.getAttributes(), sc);

			int startIndex = counts.get(0);
			TableCell c = cell;
			int index = cell.getIndex();
			for (int i = 1; i < colSpan; i++)
			{
				TableCell cell2 = new TableCell();
				startIndex = counts.get(i);
				cell2.setHeight(cell.getHeight());
				cell2.setWidth(columnBounds[startIndex + 1] - columnBounds[startIndex]);
				cell2.getCellProperties().setColSpan(1);
				row.insertChild(index + i, cell2, sc);
				c = cell2;
			}

			// The last covered column is shared by num - colSpan + 1 pieces. Example: one 90-wide
			// column split into 3 gives 30 each, so c, here the original cell, is set to 30 and
			// two new cells get 30, with the last taking whatever remains so any rounding error
			// lands there.
			float accuWidth = (columnBounds[startIndex + 1] - columnBounds[startIndex])
				/ (num - colSpan + 1);
			float totalWidth = columnBounds[startIndex + 1] - columnBounds[startIndex];
			cell.setWidth(columnBounds[counts.get(0) + 1] - columnBounds[counts.get(0)], sc);
			c.setWidth(accuWidth, sc);
			float realWidth = totalWidth - accuWidth;
			for (int i = 0; i < num - colSpan; i++)
			{
				TableCell cell2 = new TableCell();
				if (i == num - colSpan - 1)
				{
					cell2.setWidth(realWidth);
				}
				else
				{
					cell2.setWidth(accuWidth);
				}
				realWidth -= accuWidth;
				cell2.setHeight(cell.getHeight());
				cell2.getCellProperties().setColSpan(1);
				row.insertChild(index + colSpan + i, cell2, sc);
			}

			// The divided column becomes num - colSpan + 1 grid columns, so every other cell
			// crossing it gains num - colSpan in its colSpan.
			Column col = getColumnSlotList().get(cell.getColumnIndex() + colSpan - 1);
			for (int j = 0; j < col.getCellCount(); j++)
			{
				TableCell cell2 = col.getCell(j);
				if (cell2 != cell)
				{
					cs = new CellAttributes(new DefaultAttributeMap());
					cs.setInheritable(false);
					cs
						.setColSpan(cell2.getCellProperties().getColSpan() + num
							- colSpan);
					cell2.addAttr(cs.getAttributes(), sc);
				}
			}

		}
		else
		{
			TableRow row = (TableRow) cell.getParent();
			int colSpan = cell.getCellProperties().getColSpan();
			int startIndex = counts.get(0);

			CellAttributes cs = new CellAttributes(new DefaultAttributeMap());
			cs.setInheritable(false);
			cs.setColSpan(1);
			cell.addAttr(cs.getAttributes(), sc);
			cell.setWidth(columnBounds[startIndex + 1] - columnBounds[startIndex], sc);

			// Example: a cell spanning 4 columns split into 2 becomes span 1 plus one new cell
			// spanning 3 columns, whose width runs from the left bound of its second column to the
			// cell's right edge.
			for (int i = 1; i < num; i++)
			{
				TableCell cell2 = new TableCell();
				int index2 = counts.get(i);
				cell2.setHeight(cell.getHeight());
				if (i == num - 1)
				{
					cell2.setWidth(columnBounds[cell.getColumnIndex() + colSpan]
						- columnBounds[index2]);
					cell2.getCellProperties().setColSpan(colSpan - num + 1);
				}
				else
				{
					cell2.setWidth(columnBounds[index2 + 1] - columnBounds[index2]);
					cell2.getCellProperties().setColSpan(1);
				}
				row.insertChild(cell.getIndex() + i, cell2, sc);
			}
		}
		setLayoutDirty(true);
	}

	/**
	 * Follows the same scheme as splitCellColumns along rows, with realRows listing the rows the
	 * cell covers. With fewer rows than num, each extra covered row gets a one-row copy and the
	 * last covered row's height is divided among num - rowSpan + 1 pieces. The surplus pieces go
	 * into new single-cell rows inserted after it, and the other cells in that row grow in
	 * rowSpan. Otherwise new cells go into the rows below, with the last one spanning what
	 * remains.
	 */
	private void splitCellRows(TableCell cell, int num, ActionContext sc)
	{
		if (num < 2)
		{
			return;
		}

		List<Integer> realRows = new ArrayList<Integer>();
		for (int i = 0; i < getRowSlotList().size(); i++)
		{
			if (getRowSlotList().get(i).containsCell(cell))
			{
				realRows.add(i);
			}
		}

		if (realRows.size() < num)
		{
			int rowSpan = cell.getCellProperties().getRowSpan();
			TableRow row = (TableRow) cell.getParent();
			CellAttributes ea = new CellAttributes(new DefaultAttributeMap());
			ea.setInheritable(false);
			ea.setRowSpan(1);
			cell.addAttr(ea.getAttributes(), sc);

			TableCell c = cell;
			int startIndex = realRows.get(0);
			// index tracks the last row used; with rowSpan 1 it stays at the cell's own row, so
			// new rows go directly beneath it.
			int index = row.getIndex();
			for (int i = 1; i < rowSpan; i++)
			{
				index = row.getIndex() + i;
				TableCell cell2 = new TableCell();
				startIndex = realRows.get(i);
				cell2.setWidth(cell.getWidth());
				cell2.setHeight(rowBounds[startIndex + 1] - rowBounds[startIndex]);
				cell2.getCellProperties().setRowSpan(1);
				TableRow row2 = (TableRow) getChildAt(index);
				int j = -1;
				// Places the piece after the cell in row2 that ends where this cell starts, or
				// first in the row if no cell does.
				for (int k = 0; k < row2.getChildrenCount(); k++)
				{
					TableCell cell3 = (TableCell) row2.getChildAt(k);
					if (cell3.getEndColumn() == cell.getColumnIndex())
					{
						j = k;
						break;
					}
				}
				row2.insertChild(j + 1, cell2, sc);
				c = cell2;
			}

			float accuHeight = (rowBounds[startIndex + 1] - rowBounds[startIndex])
				/ (num - rowSpan + 1);
			float totalHeight = rowBounds[startIndex + 1] - rowBounds[startIndex];
			cell.setHeight(rowBounds[realRows.get(0) + 1] - rowBounds[realRows.get(0)], sc);
			c.setHeight(accuHeight, sc);
			float resHeight = totalHeight - accuHeight;
			for (int i = 0; i < num - rowSpan; i++)
			{
				TableCell cell2 = new TableCell();
				if (i == num - rowSpan - 1)
				{
					cell2.setHeight(resHeight);
				}
				else
				{
					cell2.setHeight(accuHeight);
				}
				resHeight -= accuHeight;
				cell2.setWidth(cell.getWidth());
				cell2.getCellProperties().setRowSpan(1);
				cell2.getCellProperties().setColSpan(cell.getCellProperties().getColSpan());

				// Each surplus piece gets its own new row holding only that cell, and keeps the
				// original colSpan.
				TableRow row2 = new TableRow();
				row2.setHeight(cell2.getHeight());
				row2.addCell(cell2);
				insertChild(index + i + 1, row2, sc);
			}

			// The divided row becomes num - rowSpan + 1 rows, so every other cell crossing it
			// gains num - rowSpan in its rowSpan.
			Row r = getRowSlotList().get(cell.getRowIndex() + rowSpan - 1);
			for (int j = 0; j < r.getCellCount(); j++)
			{
				TableCell cell2 = r.getCell(j);
				if (cell2 != cell)
				{
					ea = new CellAttributes(new DefaultAttributeMap());
					ea.setInheritable(false);
					ea.setRowSpan(cell2.getCellProperties().getRowSpan() + num - rowSpan);
					cell2.addAttr(ea.getAttributes(), sc);
				}
			}

		}
		else
		{
			TableRow row = (TableRow) cell.getParent();
			int rowSpan = cell.getCellProperties().getRowSpan();
			int startIndex = realRows.get(0);

			CellAttributes cs = new CellAttributes(new DefaultAttributeMap());
			cs.setInheritable(false);
			cs.setRowSpan(1);
			cell.addAttr(cs.getAttributes(), sc);

			cell.setHeight(rowBounds[startIndex + 1] - rowBounds[startIndex], sc);

			for (int i = 1; i < num; i++)
			{
				TableCell cell2 = new TableCell();
				int index2 = realRows.get(i);
				cell2.setWidth(cell.getWidth());
				cell2.getCellProperties().setColSpan(cell.getCellProperties().getColSpan());
				if (i == num - 1)
				{
					cell2.setHeight(rowBounds[cell.getRowIndex() + rowSpan]
						- rowBounds[index2]);

					cell2.getCellProperties().setRowSpan(rowSpan - num + 1);
				}
				else
				{
					cell2.setHeight(rowBounds[index2 + 1] - rowBounds[index2]);

					cell2.getCellProperties().setRowSpan(1);
				}

				TableRow row2 = (TableRow) getChildAt(row.getIndex() + i);
				int j = 0;
				// A cell in column 0 goes first in the row; otherwise it goes after the cell
				// ending at its start column.
				for (int k = 0; k < row2.getChildrenCount(); k++)
				{
					TableCell cell3 = (TableCell) row2.getChildAt(k);
					if (0 == cell.getColumnIndex())
					{
						j = -1;// insert at first
						break;
					}
					if (cell3.getEndColumn() == cell.getColumnIndex())
					{
						j = k;
						break;
					}
				}
				row2.insertChild(j + 1, cell2, sc);
			}
		}

		setLayoutDirty(true);
	}

	/**
	 * rowSpan and colSpan are piece counts, not spans. Rows are split first, then the layout is
	 * rebuilt so the slot lists and indices see the new rows. Each resulting row's piece, found by
	 * its original column index, is split into colSpan columns, and the layout is rebuilt again
	 * before each later row because the previous column split changed the grid. Every change
	 * shares one session and one undo record.
	 */
	public void splitCell(TableCell cell, int rowSpan, int colSpan)
	{
		FormSessionContext sc = new FormSessionContext(getFormDocument());

		int rowIndex = cell.getRowIndex();
		int columnIndex = cell.getColumnIndex();
		splitCellRows(cell, rowSpan, sc);
		
		if(rowSpan > 1)
		{
			recalculateLayout();
		}
		
		for (int i = 0; i < rowSpan; i++)
		{
			if (i > 0)
			{
				recalculateLayout();
			}
			TableRow row = getRow(rowIndex + i);
			for (int m = 0; m < row.getChildrenCount(); m++)
			{
				TableCell cell2 = row.getCell(m);
				if (cell2.getColumnIndex() == columnIndex)
				{
					cell = cell2;
					break;
				}
			}

			splitCellColumns(cell, colSpan, sc);
		}

		getFormDocument().getUndoManager().record(sc);
	}

	/**
	 * A hint from the style takes priority; the superclass answers only when the style returns
	 * null.
	 */
	@Override
	public String getPositionDescription(String name)
	{
		String value = getStyle().getStateHint(name);
		if (value == null)
		{
			value = super.getPositionDescription(name);
		}
		return value;
	}

	@Override
	public String getNameDescription(String name)
	{
		String value = getStyle().getTextHint(name);
		if (value == null)
		{
			value = super.getNameDescription(name);
		}
		return value;
	}

	/**
	 * Names the style does not recognise are not editable, whatever the superclass says.
	 */
	@Override
	public boolean isEditable(String name)
	{
		if (!getStyle().isValidName(name))
		{
			return false;
		}
		return super.isEditable(name);
	}

	/**
	 * Returns the live list, which each layout rebuild refills in place.
	 */
	public List<Column> getColumnSlotList()
	{
		return columnSlots;
	}

	public List<Row> getRowSlotList()
	{
		return rowSlots;
	}

	/**
	 * Copies identity, geometry and a copy of the attributes, then each row through copyRow;
	 * attributes and rows are added with a null context rather than a session.
	 */
	public TableNode copyTable()
	{
		TableNode table = new TableNode();
		table.setId(this.getId());
		table.setName(this.getName());
		table.setX(getX());
		table.setY(getY());
		table.setWidth(getWidth());
		table.setHeight(getHeight());
		table.setBounds(getLayoutBounds());
		table.addAttr(getAttributes().copy(), null);
		for (int i = 0; i < getChildrenCount(); i++)
		{
			TableRow row = (TableRow) getChildAt(i);
			table.addChild(row.copyRow(), null);
		}
		return table;
	}
	
	@Override
	public DefaultTableModel getStyleModel()
	{
		DefaultTableModel model = super.getStyleModel();
		addSizeRows(model);
		getStyle().addStyleRows(model);
		return model;
	}
	
	/**
	 * Mirrors getStyleModel: values go to the size setter and to the style's style rows.
	 */
	@Override
	public void setLayoutValue(Object name, Object value)
	{
		setSizeValue(name, value);
		getStyle().applyStyleRow(name, value);
	}

	@Override
	public FormControl copy()
	{
		return copyTable();
	}
}
