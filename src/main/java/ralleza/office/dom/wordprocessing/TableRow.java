/*
 * Models a table row whose children are cells and whose parent is taken to be a Table.
 * Offset-based queries, deletion, copying and field collection all walk the cells in order and
 * hand work to each Cell, using cell offsets to skip or stop. Row formatting sits in the node's
 * attribute list, read through a fresh RowAttributes wrapper. Each attribute edit snapshots the
 * list before and after so an AttributeChangeAction can be recorded when an ActionContext is
 * given. Through GlyphRow, each cell counts as one glyph.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.Glyph;
import ralleza.office.dom.GlyphRow;
import ralleza.office.dom.DomNodeList;
import ralleza.office.history.ActionContext;
import ralleza.office.history.AttributeChangeAction;

import java.util.List;

/**
 * Table row is composed of table cell.
 */
public class TableRow extends AbstractWPNode implements GlyphRow
{
	/**
	 * getIfActive returns the row only while this flag is true; it starts false.
	 */
	private boolean active = false;

	public TableRow()
	{
	}

	/**
	 * 获取行所在表格
	 * 
	 * @return 返回表格对象
	 */
	public Table getTable()
	{
		if (getParent() == null) return null;
		// The cast assumes the parent is a Table; any other parent type throws ClassCastException.
		return (Table) getParent();
	}

	@Override
	public boolean canMergeWith(Element2 otherNode)
	{
		return false;
	}

	/**
	 * 获取行的属性
	 * 
	 * @return 返回行属性
	 */
	public RowAttributes getRowAttributes()
	{
		// A new wrapper is built around the row's attribute list on every call.
		return new RowAttributes(this.getAttributes());
	}

	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	@Override
	public void addAttr(DomNodeList attributes, ActionContext history)
	{
		DomNodeList oldSet = this.getAttributes().snapshot();
		this.getRowAttributes().copyAttributes(attributes);
		// Key -3 lies outside the range RowAttributes.hasAttribute accepts (268894208 to
		// 268894214), so it is put straight into the row's list here.
		if (attributes.containsKey(Integer.valueOf(-3)))
		{
			this.getAttributes().put(Integer.valueOf(-3),
					attributes.get(Integer.valueOf(-3)));
		}

		// With a null history, as in copy(), the change leaves no undo record.
		if (history != null)
			history.addAction(new AttributeChangeAction(this, new RowAttributes(oldSet),
					new RowAttributes(this.getAttributes().snapshot())));
	}

	/**
	 * 清除行现有的属性集，再设置为给定的属性集
	 * 
	 * @param attr
	 *            要指定的属性集
	 * @param action
	 *            回退集合
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	@Override
	public void appAttr(DomNodeList attr, ActionContext action)
	{
		// Unlike addAttr, this replaces the whole list rather than adding to it, and action must
		// not be null because the undo record is always added.
		DomNodeList oldAttr = getAttributes().snapshot();
		getAttributes().clear();
		getAttributes().putAll(attr);
		DomNodeList nowAttr = getAttributes().snapshot();
		action.addAction(new AttributeChangeAction(this, new RowAttributes(oldAttr),
				new RowAttributes(nowAttr)));
	}

	/**
	 * 行的长度比父类计算的长度多1
	 */
	@Override
	public long getLength2()
	{
		// The extra unit sits on top of the cells' combined length: cells totalling 10 make the
		// row report 11.
		return super.getLength2() + 1;
	}

	/**
	 * 寻找偏移范围中的段
	 * 
	 * @param offset
	 *            偏移量
	 * @return 返回段
	 */
	public Run findRunAt(long offset)
	{
		for (int i = 0; i < this.getChildrenCount(); i++)
		{
			Cell cell = (Cell) this.getChildAt(i);
			// Both bounds are inclusive, so an offset that is one cell's end and the next cell's
			// start resolves to the earlier cell. The result is null when no cell covers the
			// offset.
			if ((cell.getOffset() <= offset) && (offset <= cell.getEndOffset()))
			{
				return cell.getRunAt(offset);
			}
		}
		return null;
	}

	/**
	 * 根据偏移获取单元格中的段落
	 * 
	 * @param offset
	 *            偏移量
	 * @return 返回段落
	 */
	public Paragraph findParagraphAt(long offset)
	{
		Element2 cell = super.getChildByOffset(offset);
		if (cell == null) return null;
		return ((Cell) cell).getParagraphAt(offset);
	}

	/**
	 * 获取列数，通过累加各单元格
	 * 
	 * @return 返回列数
	 */
	public int getColumnCount()
	{
		// Sums column spans, not cells: three cells spanning 1, 2 and 1 give 4 columns.
		int count = 0;
		for (int i = 0; i < this.getChildrenCount(); i++)
		{
			Cell cell = (Cell) this.getChildAt(i);
			CellProperties property = cell.getCellProperties();
			count += property.getColumnSpan();

		}
		return count;
	}

	/**
	 * Override super class's method。 Delete all the cells which will be deleted
	 * 
	 * @param start
	 *            Start offset
	 * @param end
	 *            End offset
	 * @param history
	 *            The undo collection
	 */
	@Override
	public void deleteRange(long start, long end, ActionContext history)
	{
		// A collapsed range sitting exactly at the row's end deletes nothing.
		if ((start == end) && this.getEndOffset() == end) return;
		// Cells are walked from last to first, so the loop can stop at the first cell that ends
		// before start, since all earlier cells lie further left. Cells starting after end are
		// skipped.
		for (int i = this.getChildrenCount() - 1; i > -1; i--)
		{
			Cell cell = (Cell) this.getChildAt(i);
			if (cell.getEndOffset() < start) break;
			if (cell.getOffset() > end) continue;
			cell.deleteRange(start, end, history);
		}
	}

	/**
	 * Override the super class's method. The copy is deep copy.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Element2 copy()
	{
		TableRow row = new TableRow();
		for (int k = 0; k < getChildrenCount(); k++)
		{
			row.appendChild(((Cell) getChildAt(k)).copy());
		}
		// Cells are copied first, then the attributes are applied through addAttr with no history,
		// so the copy records no undo step.
		row.addAttr(this.getAttributes().copy(), null);
		return row;
	}

	@Override
	public String getReport(int tab)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < tab; i++)
			buffer.append("--");
		buffer.append("当前行号：" + this.getIndex() + " 表行:[" + this.getOffset() + "~"
				+ this.getEndOffset() + "]单元格数:"
				+ this.getChildrenCount() + "\r\n");
		// The cell widths are summed only for the closing line of the report.
		float totalWidth = 0;
		for (int i = 0; i < this.getChildrenCount(); i++)
		{
			Cell cell = (Cell) this.getChildAt(i);
			buffer.append(cell.getReport(tab + 1));
			CellProperties att = cell.getCellProperties();
			float width = att.getWidth();
			totalWidth += width;
		}
		for (int i = 0; i < tab; i++)
			buffer.append("--");
		buffer.append("所有单元格宽度:" + totalWidth + "\n");
		return buffer.toString();
	}

	/**
	 * Override the super class's method.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Element2 copyRange(long start, long end, ClipboardData buffer)
	{
		// A range that does not touch the row gives null.
		if (end <= this.getOffset() || start > this.getEndOffset()) return null;
		TableRow row = new TableRow();
		RowAttributes rowProperty = row.getRowAttributes();
		// Inheritance is switched off before the source row's values are copied in.
		rowProperty.setInheritable(false);
		rowProperty.copyFrom(this.getRowAttributes());
		// Cells are copied only when the range covers the whole row; otherwise the returned row
		// carries the attributes and no cells.
		if (start <= this.getOffset() && end >= this.getEndOffset())
		{
			for (int k = 0; k < getChildrenCount(); k++)
			{
				Cell cell = (Cell) getChildAt(k);
				row.appendChild(cell.copyRange(start, end, buffer));
			}
		}
		return row;
	}

	public Element2 getIfActive()
	{
		if (active) return this;
		return null;
	}

	public void replaceElements(long start, Element2 elements,
			ActionContext action)
	{
		Cell cell = (Cell) this.getChildByOffset(start);
		// Cells are replaced starting from the cell that holds start.
		int from = this.getChildIndex(cell);
		// The number of cells replaced is capped by the cell count, not the column count, so with
		// spans both can differ.
		int to = from + elements.getChildrenCount();
		if (to > getChildrenCount()) to = getChildrenCount();

		// Each removal takes index from, because the cell after it shifts down into that slot. For
		// example, with from = 1, three new elements and three cells, to is capped at 3, so two
		// cells are removed and three inserted, leaving four.
		for (int k = from; k < to; k++)
			this.removeChild(from, action);
		// Inserting in reverse at the same index leaves the new cells in their original order.
		for (int k = elements.getChildrenCount() - 1; k >= 0; k--)
		{
			this.insertChild(from, elements.getChildAt(k), action);
		}
	}

	@Override
	public int getType()
	{
		return 22;
	}

	public void collectFields(List<FieldBase> fields)
	{
		// Fields are gathered into the caller's list in cell order.
		for (int k = 0; k < this.getChildrenCount(); k++)
		{
			Cell cell = (Cell) this.getChildAt(k);
			cell.collectFields(fields);
		}

	}

	public int indexOfRow(int columnStart)
	{
		// Non-Cell children are skipped. The result is the child index of the first cell whose
		// column start equals columnStart, or -1 when none matches.
		for (int i = 0; i < getChildrenCount(); i++)
		{
			if (!(getChildAt(i) instanceof Cell)) continue;
			if (columnStart == ((Cell) getChildAt(i)).getColumnStart())
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return 信息内容
	 */
	@Override
	public String toString()
	{
		return "表格行：[" + this.getOffset() + "~" + this.getEndOffset()
				+ "] 当前行号：" + this.getIndex();
	}

	/**
	 * @param start
	 *            开始偏移
	 * @param end
	 *            结束偏移
	 * @param action
	 *            回退集合
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	public void removeAttributes(long start, long end, ActionContext action)
	{
		// The row's own attributes are cleared only when the range covers the whole row.
		if (this.getOffset() >= start && this.getEndOffset() <= end)
		{
			if (action != null)
			{
				DomNodeList oldAttr = getAttributes().snapshot();
				getAttributes().clear();
				action.addAction(new AttributeChangeAction(this, new RowAttributes(oldAttr),
						new RowAttributes(getAttributes().snapshot())));
			}
			else
			{
				getAttributes().clear();
			}
		}
		// Children are checked for overlap with the range: the loop stops at the first child
		// starting after end, and only Cell children are cleared.
		for (int i = 0; i < getChildrenCount(); i++)
		{
			Element2 element = (Element2) getChildAt(i);
			if (element.getOffset() > end) break;
			if (element.getEndOffset() < start) continue;
			if (element instanceof Cell) ((Cell) element).clearAttributes(start,
					end, action);
			else
				System.out
						.println(getClass().getSimpleName()
								+ " removeAllAttribute(long start, long end, IUndoCollection undo) 当前的对象为："
								+ "["
								+ element.getClass().getSimpleName()
								+ "]的属性集清除未做处理...请相关人员添加");
		}
	}

	/**
	 * 设置行的属性，在行的属性上增加
	 * 
	 * @param start
	 *            开始偏移
	 * @param end
	 *            结束偏移
	 * @param attribute
	 *            属性集
	 * @param combin
	 *            是否融合
	 * @param history
	 *            历史
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	public void setAttributes(long start, long end, DomNodeList attribute,
			boolean combin, ActionContext history)
	{
		DomNodeList oldSet = this.getAttributes().snapshot();
		// With combin set, the existing list is emptied before the new values are merged in;
		// otherwise the new values are copied over the existing ones.
		if (combin)
		{
			this.getRowAttributes().getAttributes().clear();
			this.getRowAttributes().mergeAttributes(attribute);
		}
		else
		{
			this.getRowAttributes().copyAttributes(attribute);
		}
		if (attribute.containsKey(Integer.valueOf(-3)))
		{
			this.getAttributes().put(Integer.valueOf(-3),
					attribute.get(Integer.valueOf(-3)));
		}
		if (history != null)
			history.addAction(new AttributeChangeAction(this, new RowAttributes(oldSet),
					new RowAttributes(this.getAttributes().snapshot())));
	}

	@Override
	public int glyphCount()
	{
		// Each cell is one glyph, so the glyph count equals the cell count and getGlyph returns
		// the cell at that index.
		return getGlyphCount();
	}

	public int getGlyphCount()
	{
		return getChildrenCount();
	}

	@Override
	public Glyph getGlyph(int index)
	{
		return (Cell) getChildAt(index);
	}


	public void appendCell(Cell cell)
	{
		// Appends the cell with no undo record.
		appendChild(cell);
	}
}
