/*
 * Models a table cell in the word-processing tree. It holds paragraphs and nested tables, and it
 * starts with one empty paragraph. Offset-based methods (copy, delete, insert, lookup, attribute
 * clearing) find the child that holds an offset with getChildByOffset and hand the work to it, or
 * to a nested table. Attribute changes go through CellProperties over the cell's attribute list
 * and record an AttributeChangeAction with before and after snapshots when an ActionContext is
 * given. Border queries and edits read the cell's grid position (row start, column start, column
 * span, repeat) from the parent table and look at the cells next to it.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.Glyph;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.history.ActionContext;
import ralleza.office.history.AttributeChangeAction;

import java.util.List;

/** table cell */
public class Cell extends AbstractWPNode implements Glyph, ChildVisitor {

	/**
	 * A cell acts as its own root, so lookups that ask for the root stop at the cell.
	 */
	@Override
	public Element2 getRootNode() {
		return this;
	}

	/**
	 * 
	 * 
	 * 新建一个内部有一个空段落的单元格
	 */
	public Cell() {
		// Every new cell gets one empty paragraph; copy and copyRange remove it at index 0 before
		// adding copied children.
		appendChild(new Paragraph());
	}

	/**
	 * 
	 * 
	 * 新建一个指定宽度,内部有一个空段落的单元格
	 * 
	 * @param width
	 *            宽度
	 */
	public Cell(float width) {
		appendChild(new Paragraph());
		getCellProperties().setWidth(width);

	}

	/**
	 * 
	 * 
	 * 
	 * 
	 * @param p
	 *            paragraph to add
	 */
	@Override
	public void appendParagraph(Paragraph p) {
		appendChild(p);
	}

	/**
	 * 
	 * 
	 * 
	 * 
	 * @param t
	 *            表格
	 */
	@Override
	public void appendTable(Table t) {
		appendChild(t);
	}

	/**
	 * 
	 * 
	 * 得到 Cell属性
	 * 
	 * @return cell properties
	 */
	public CellProperties getCellProperties() {
		// A new CellProperties is built over the attribute list on every call and tied to this
		// cell, so the cell keeps no properties object of its own.
		CellProperties cp = new CellProperties(getAttributes());
		cp.setCell(this);
		return cp;
	}

	@Override
	public int getType() {
		return 23;
	}

	/**
	 * 拷贝数据
	 */
	@Override
	public Element2 copyRange(long start, long end, ClipboardData data) {
		// The range overlaps the cell when end passes the cell's start and start is not past its
		// end offset. Otherwise null is returned.
		if (end > getOffset() && start <= getEndOffset()) {
			Cell cell = new Cell();
			CellProperties p = cell.getCellProperties();
			p.copyAttributes(getAttributes());
			// The copied properties are marked not inheritable; the default paragraph is then
			// dropped so only copied children remain.
			p.setInheritable(false);
			cell.removeChildAt(0);
			// Full cover needs end past the last offset. For a cell at 10..20, the range 5..21
			// copies every child, while 12..15 takes the partial branch.
			if (start <= getOffset() && end >= getEndOffset() + 1) {
				for (int i = 0; i < getChildrenCount(); i++) {
					Element2 child = (Element2) getChildAt(i);
					// A null child is copied as an empty paragraph so the child count stays the
					// same.
					if (child != null)
						cell.appendChild(child.copyRange(start, end, data));
					else
						cell.appendChild(new Paragraph());
				}
				return cell;
			} else {
				for (int i = 0; i < getChildrenCount(); i++) {
					Element2 child = (Element2) getChildAt(i);
					// Children are in offset order, so the scan stops at the first child that
					// starts at or after end. Children that end before start are skipped.
					if (child.getOffset() >= end)
						break;
					if (child.getEndOffset() >= start)
						cell.appendChild(child.copyRange(start, end, data));
				}
				return cell;
			}
		} else {
			return null;
		}
	}

	/**
	 * 依据偏移量获取节点信息
	 */
	@Override
	public Element2 getNodeAt(long offset) {
		return (Element2) getChildByOffset(offset);
	}

	/**
	 * 
	 * 依据偏移量找到所在段落
	 */
	@Override
	public Paragraph getParagraphAt(long offset) {
		Element2 element = (Element2) getChildByOffset(offset);
		if (element == null)
			return null;
		// An offset inside a nested table is resolved by that table, so the paragraph returned may
		// be deeply nested.
		if (element instanceof Table) {
			Table t = (Table) element;
			return t.findParagraphAt(offset);
		}
		return (Paragraph) element;
	}

	/** 添加子节点 */
	public void addElement(Element2 element, ActionContext uc) {
		// if the only child is an empty Paragraph, remove it
		if (getChildrenCount() == 1) {
			Element2 child = (Element2) getChildAt(0);
			// A lone paragraph of length 1 counts as an empty placeholder. It is removed through
			// the action context before the new child is added, so undo records both steps.
			if (child instanceof Paragraph && ((Paragraph) child).getLength2() == 1)
				removeChild(child, uc);
		}
		super.addChild(element, uc);
	}

	/** 依据偏移量得到文档对象节点 */
	public Run getRunAt(long offset) {
		Run r = null;
		Element2 element = (Element2) getChildByOffset(offset);
		if (element instanceof Paragraph) {
			r = ((Paragraph) element).findRunAt(offset);
		} else if (element instanceof Table) {
			r = ((Table) element).getRunAt(offset);
		}
		return r;
	}

	/** 删除指定偏移量范围内容 */
	@Override
	public void deleteRange(long start, long end, ActionContext uc) {
		// An empty range at the cell's end offset, or a range that ends at or before the cell
		// start, deletes nothing. A range running past the cell is cut at its end offset.
		if (getEndOffset() == end && start == end) {
			// empty range at the end
			return;
		} else if (end <= getOffset()) { // range ends before this cell
			return;
		}
		if (end > getEndOffset())
			end = getEndOffset();

		Element2 first = (Element2) getChildByOffset(start);
		int firstIndex = getChildIndex(first);
		Element2 last = (Element2) getChildByOffset(end);
		int lastIndex = getChildIndex(last);
		// When start and end fall in the same child, that child does the whole deletion.
		if (firstIndex == lastIndex) {
			// the range is contained by one child
			first.deleteRange(start, end, uc);
		} else {
			// delete the leading part of the last child
			if (last.getOffset() < end)
				last.deleteRange(last.getOffset(), end, uc);
			// all children in the middle are deleted
			for (int i = lastIndex - firstIndex - 1; i > 0; i--)
				removeChild(getChildAt(firstIndex + 1), uc);
			// the first child is removed when the range starts at its beginning
			if (start == first.getOffset())
				removeChild(getChildAt(firstIndex), uc);
			else {
				// If the range starts inside the first child, its tail is deleted and the rest of
				// the last child is merged into it, joining the two parts.
				first.deleteRange(start, end, uc);
				first.mergeChild(last, uc);
			}
		}
	}

	@Override
	public Element2 copy() {
		Cell cell = new Cell();
		// Children are copied in full, and the attributes are applied with a null context so no
		// undo action is recorded.
		cell.removeChildAt(0);
		for (int i = 0; i < getChildrenCount(); i++)
			cell.appendChild(((Element2) getChildAt(i)).copy());
		cell.appAttr(getAttributes().copy(), null);
		return cell;
	}

	@Override
	public String getReport(int level) {
		String reportStr = "";
		StringBuffer buffer = new StringBuffer();
		// Each nesting level adds one "--" prefix. Children are taken to be paragraphs or tables,
		// so another kind would fail the cast.
		for (int i = 0; i < level; i++) {
			buffer.append("--");
		}
		buffer.append("单元格:[" + getOffset() + "~" + getEndOffset() + "]" + "列起:" + getColumnStart() + ",行起:" + getRowStart() + ",跨列:" + getCellProperties().getColumnSpan() + ",跨行:" + getCellProperties().getRepeat() + "子对象数:" + this.getChildrenCount() + "宽度:["+getCellProperties().getWidth()+"]\r\n");
		reportStr += buffer.toString();
		for (int i = 0; i < getChildrenCount(); i++) {
			Element2 child = (Element2) getChildAt(i);
			if (child instanceof Paragraph) {
				reportStr += ((Paragraph) child).getReport(level + 1);
			} else {
				reportStr += ((Table) child).getReport(level + 1);
			}
		}
		return reportStr;
	}

	/** 插入对象 */
	public void insertElement(long start, Element2 element, ActionContext uc) {
		Element2 child = (Element2) getChildByOffset(start);
		if (element instanceof Paragraph) { // insert Paragraph
			Paragraph paragraph = (Paragraph) element;
			// An element inserted exactly at a child's start offset becomes a sibling before that
			// child. Otherwise it is inserted inside the child found there.
			if (start == child.getOffset()) {
				insertChild(findChildIndex(start), paragraph, uc);
			} else {
				if (child instanceof Paragraph) {
					((Paragraph) child).insertAt(start, paragraph, uc);
				} else { //  into a Table
					((Table) child).insertElement(start, (Element2) paragraph, uc);
				}
			}
		} else if (element instanceof Table) { // insert Table
			Table t = (Table) element;
			if (start == child.getOffset()) {
				insertChild(findChildIndex(start), t, uc);
			} else {
				if (child instanceof Paragraph) {
					Paragraph p = (Paragraph) child;
					// Inserting a table in the middle of a paragraph splits the paragraph at start
					// and makes sure it has an end mark. A copy of the table is then inserted at
					// the paragraph's index.
					p.split(start, uc);
					p.ensureEndMark(uc);
					insertChild(getChildIndex(p), element.copy(), uc);
				} else if (child instanceof Table) {
					((Table) child).insertElement(start, element, uc);
				}
			}
		} else { // insert other element
			if (child instanceof Paragraph) {
				((Paragraph) child).insertAt(start, element, uc);
			} else { //  into a Table
				((Table) child).insertElement(start, element, uc);
			}
		}
		// After every kind of insert, adjacent children that can merge are joined.
		mergeAdjacent(uc);
	}
	
	/**
	 * Caches the grid row; it is filled together with columnStartCache from the table.
	 */
	private int rowStartCache = 0;
	/** 行起始  in table grid*/
	public int getRowStart() {
		// A cell with no table reports position 0 without touching the caches.
		if (getTable() == null)
			return 0;
		// This getter checks columnStartDirty and getColumnStart checks rowStartDirty. Either one
		// refreshes both caches but clears only its own flag.
		if (columnStartDirty) {
			rowStartCache = getTable().getRowStart(this);
			this.columnStartCache = getTable().getColumnStart(this);
			columnStartDirty = false;
		}
		return rowStartCache;
	}
	
	private int columnStartCache = 0;
	/**列起始*/
	public int getColumnStart() {
		if (getTable() == null)
			return 0;
		// setAlignment sets rowStartDirty, so the next call here asks the table for the position
		// again.
		if (rowStartDirty) {
			rowStartCache = getTable().getRowStart(this);
			this.columnStartCache = getTable().getColumnStart(this);
			rowStartDirty = false;
		}
		return columnStartCache;
	}
	
	@Override
	public boolean canMergeWith(Element2 element) {
		// Cells never merge, so mergeAdjacent in a parent keeps neighbouring cells apart.
		return false;
	}


	/** 单元格不处理此操作 */
  	public void applyAttributes(long off, int mode,int jumpMode,ActionContext uc) {
  	}
  	
  	public void setAttributes(DomNodeList as,ActionContext uc) {
  		appAttr(as, uc);
  	}
	
	/**跨列*/
	public int getColumnSpan() {
		return getCellProperties().getColumnSpan();
	}
	/**跨行*/
	@Override
	public int getRepeat() {
		return getCellProperties().getRepeat();
	}

	/**是否相交*/
	public boolean intersects(int top, int left, int bottom, int right) {
		// Rows pass when the row start lies in top..bottom, both inclusive. Columns pass when the
		// span's half-open range overlaps left..right; a cell at column 2 with span 2 fails for
		// left 4, because 2 + 2 <= 4.
		if (getRowStart() < top)
			return false;
		if (getRowStart() > bottom)
			return false;
		if (getColumnStart() + getColumnSpan() <= left)
			return false;
		if (getColumnStart() >= right)
			return false;
		return true;
	}

	@Override
	public void appAttr(DomNodeList as, ActionContext uc) {
		// The snapshot is taken before copying so the undo action holds the old and new state.
		DomNodeList snapshot = getAttributes().snapshot();
		getCellProperties().copyAttributes(as);
		// Key -3 is copied straight into the attribute list, apart from copyAttributes.
		if(as.contains(Integer.valueOf(-3))) getAttributes().setValue(Integer.valueOf(-3), as.get(Integer.valueOf(-3)));
		if(uc != null) uc.addAction(new AttributeChangeAction(this,new CellProperties(snapshot),new CellProperties(getAttributes().snapshot())));
	}
	
	public boolean hasBorderAt() {
		// On a first-row edge with zoom 0 the result is false. Otherwise the cell's own top line
		// decides; with no cell border, the default border's first diagonal is used.
		if (isFirstRowEdge() && getTable().getSettings().getZoom() == 0.0F)
			return false;
		boolean hasBorder = false;
		Border border = getCellProperties().getCellBorder();
		if (border == null) {
			Border defaultBorder = getTable().getSettings().getDefaultBorder();
			if (defaultBorder.getDiagonalOne() != null)
				hasBorder = defaultBorder.getDiagonalOne().isVisible();
		} else {
			if (border.getTop() != null)
				hasBorder = border.getTop().isVisible();
		}
		return hasBorder;
	}
	
	public boolean hasLeftBorder() {
		return hasTopBorder(0);
	}
		
	//获取此单元格下方指定位置单元格的上边线 
	public LineStyle getTopCellAt(int index){
		// Takes the index-th cell of the row right below this cell's rows (row start plus repeat)
		// within its columns. The result is that cell's top line, or null if it has no border.
		Cell topCell = (Cell) getTable().getCellsInRow(getRowStart() + getRepeat(),getColumnStart(), getColumnSpan()).get(index);
		Border topBorder = topCell.getCellProperties().getCellBorder();
		if (topBorder == null)
			return null;
		LineStyle lineStyle = topBorder.getTop();
		return lineStyle;
	}
	
	/** 是否存在下边线 */
	public boolean hasTopBorder(int i) {
		// Reads this cell's bottom line, or the default first diagonal when the cell has no
		// border. It is false on a last-row edge with zoom 0.
		if (isLastRowEdge() && getTable().getSettings().getZoom() == 0.0F)
			return false;
		boolean hasBorder = false;
		Border border = getCellProperties().getCellBorder();
		if (border != null) {
			if (border.getBottom() != null)
				hasBorder = border.getBottom().isVisible();
		} else {
			Border defaultBorder = getTable().getSettings().getDefaultBorder();
			if (defaultBorder.getDiagonalOne() != null)
				hasBorder = defaultBorder.getDiagonalOne().isVisible();
		}
		if (hasBorder) {
			// With separate borders, a visible line holds only if the i-th cell below, in this
			// column span, also shows its top line. If i is past the list, the line stays as it
			// is.
			if (!getTable().getSettings().isCollapsed() && !isLastInTable()) {
				List list = getTable().getCellsInRow(getRowStart() + getRepeat(), getColumnStart(), getColumnSpan());
				if (i < list.size()) {
					Cell c = (Cell) list.get(i);
					border = c.getCellProperties().getCellBorder();
					if (border != null && border.getTop() != null)
						hasBorder &= border.getTop().isVisible();
				}
			}
		}
		else if (getColumnSpan() > 1 && !getTable().getSettings().isCollapsed()) {
			List list = getTable().getCellsInRow(getRowStart() + getRepeat(), getColumnStart(), getColumnSpan());
			if (i < list.size()) {
				Cell c = (Cell) list.get(i);
				border = c.getCellProperties().getCellBorder();
				if (border != null && border.getTop() != null)
					hasBorder = border.getTop().isVisible();
			}
		}
		return hasBorder;
	}
	
	/*获取此单元格右侧指定位置单元格的左边线 */
	public LineStyle getBottomCellAt(int i){
		// Takes the i-th cell in the column just right of this cell's span, within its rows. The
		// result is that cell's left line, or null if it has no border.
		Cell bottomCell = (Cell) getTable().getCellsInColumn(getColumnStart() + getColumnSpan(), getRowStart(), getRepeat()).get(i);
		Border bottomBorder = bottomCell.getCellProperties().getCellBorder();
		if (bottomBorder == null)
			return null;
		LineStyle lineStyle = bottomBorder.getLeft();
		return lineStyle;
	}

	/** 是否存在右边线 */
	public boolean hasBottomBorder(int i) {
		// Same scheme as hasTopBorder, with the right line, the default second diagonal and the
		// cells in the next column.
		if (isLastColumnEdge() && getTable().getSettings().getZoom() == 0.0F)
			return false;
		boolean hasBorder = false;
		Border border = getCellProperties().getCellBorder();
		if (border == null) {
			Border defaultBorder = getTable().getSettings().getDefaultBorder();
			if (defaultBorder.getDiagonalTwo() != null)
				hasBorder = defaultBorder.getDiagonalTwo().isVisible();
		} else {
			if (border.getRight() != null)
				hasBorder = border.getRight().isVisible();
		}
		if (hasBorder) {
			// A visible right line holds only if the i-th cell to the right, within this cell's
			// rows, also shows its left line, unless borders are collapsed or this cell is last in
			// its row.
			if (!getTable().getSettings().isCollapsed() && !isLastInRow()) {
				List list = getTable().getCellsInColumn(getColumnStart() + getColumnSpan(), getRowStart(), getRepeat());
				if (i < list.size()) {
					Cell c = (Cell) list.get(i);
					border = c.getCellProperties().getCellBorder();
					if (border != null && border.getLeft() != null)
						hasBorder &= border.getLeft().isVisible();
				}
			}
		}
		else if (getRepeat() > 1 && !getTable().getSettings().isCollapsed()) {
			List list = getTable().getCellsInColumn(getColumnStart() + getColumnSpan(), getRowStart(), getRepeat());
			if (i <= list.size() - 1) {
				Cell c = (Cell) list.get(i);
				border = c.getCellProperties().getCellBorder();
				if (border != null && border.getLeft() != null)
					hasBorder = border.getLeft().isVisible();
			}
		}
		return hasBorder;
	}

	public boolean hasRightBorder() {
		// Reads the cell's left line, falling back to the default second diagonal. It is false on
		// a first-column edge with zoom 0.
		if (isFirstColumnEdge() && getTable().getSettings().getZoom() == 0.0F)
			return false;
		boolean hasBorder = false;
		Border border = getCellProperties().getCellBorder();
		if (border == null) {
			Border defaultBorder = getTable().getSettings().getDefaultBorder();
			if (defaultBorder.getDiagonalTwo() != null)
				hasBorder = defaultBorder.getDiagonalTwo().isVisible();
		} else {
			if (border.getLeft() != null)
				hasBorder = border.getLeft().isVisible();
		}
		return hasBorder;
	}

	public boolean hasTopEdge() {
		return hasBottomBorder(0);
	}

	public boolean isFirstRowEdge() { //是否在第一行
		// True only for grid row 0 with zoom 0 and a visible top line on the table's default
		// border. The other edge tests below follow the same pattern.
		if (getRowStart() != 0)
			return false;
		if (getTable().getSettings().getZoom() == 0.0F) {
			Border border = getTable().getSettings().getDefaultBorder();
			if (border != null && border.getTop() != null)
				return border.getTop().isVisible();
			return false;
		}
		return false;
	}

	public boolean isLastRowEdge() {
		if (!isLastInTable())
			return false;
		if (getTable().getSettings().getZoom() == 0.0F) {
			Border border = getTable().getSettings().getDefaultBorder();
			if (border != null && border.getBottom() != null)
				return border.getBottom().isVisible();
			return false;
		}
		return false;
	}

	public boolean isFirstColumnEdge() {
		if (getColumnStart() != 0)
			return false;
		if (getTable().getSettings().getZoom() == 0.0F) {
			Border border = getTable().getSettings().getDefaultBorder();
			if (border != null && border.getLeft() != null)
				return border.getLeft().isVisible();
			return false;
		}
		return false;
	}
	
	/** 是否在行的末尾 */
	public boolean isLastColumnEdge() {
		if (!isLastInRow())
			return false;
		if (getTable().getSettings().getZoom() == 0.0F) {
			Border border = getTable().getSettings().getDefaultBorder();
			if (border != null && border.getRight() != null)
				return border.getRight().isVisible();
			return false;
		}
		return false;
	}

	public TableRow getRow() {
		if (getParent() == null)
			return null;
		return (TableRow) getParent();
	}

	public Table getTable() {
		if (getRow() == null)
			return null;
		return getRow().getTable();
	}

	public boolean isFirstInTable() {
		return getTable().isFirst(getRow());
	}
	
	public boolean isLastInTable() {
		// Last means the cell's rows reach the table's child count. A cell at row 3 with repeat 2
		// in a five-row table returns true.
		return (getRowStart() + getRepeat() == getTable().getChildrenCount());
	}

	public boolean isFirstInRow() {
		return getRow().isFirst(this);
	}

	public boolean isLastInRow() {
		return getRow().isLast(this);
	}

	/** 是否存在左上线 */
	public boolean hasTopBorderFlag() {
		// Reports the first diagonal line of the cell's own border. Without a border it is false,
		// with no table default used.
		Border border = getCellProperties().getCellBorder();
		if (border != null) {
			if (border.getDiagonalOne() != null)
				return border.getDiagonalOne().isVisible();
		}
		return false;
	}
	
	/** 是否存在左下线*/
	public boolean hasBottomBorderFlag() {
		Border border = getCellProperties().getCellBorder();
		if (border != null) {
			if (border.getDiagonalTwo() != null)
				return border.getDiagonalTwo().isVisible();
		}
		return false;
	}
  	
	
	public void collectFields(List<FieldBase> cAttrSetList) {
		for(int c = 0; c < getChildrenCount(); c++) {
			// Children are taken to be paragraphs or tables; fields are gathered in child order.
			if(this.getChildAt(c) instanceof Paragraph)
				((Paragraph)this.getChildAt(c)).collectFields(cAttrSetList);
			else ((Table)this.getChildAt(c)).collectFields(cAttrSetList); 
		}		
	}
		
	public void appendText(String s) {
		appendText(s, null);
	}
	public void appendText(String s, ActionContext uc) {
		Paragraph paragraph = null;
		// Text goes to the last child when it is a paragraph. Otherwise a new paragraph is
		// appended without an undo record, and the text, with its undo record, goes there.
		if (getLastChild() instanceof Paragraph)
			paragraph = (Paragraph) getLastChild();
		else {
			paragraph = new Paragraph();
			appendChild(paragraph);
		}
		paragraph.appendText(s, uc);
	}
	
	@Override
	public String toString(){
		return "单元格：["+getOffset()+"~"+getEndOffset()+"] 位置："+getIndex();
	}
	
	public void clearAttributes(long start, long end, ActionContext uc){
		// The cell's own attributes are cleared only when the whole cell lies inside start..end.
		// Children are still visited when the range covers part of the cell.
		if((this.getOffset() >= start) && (this.getEndOffset() <= end)){
			if(uc!=null){
				DomNodeList snapshot = getAttributes().snapshot();
				getAttributes().clearAll();
				// The after-state is a snapshot of the cleared attributes.
				uc.addAction(new AttributeChangeAction(this,new CellProperties(snapshot),new CellProperties(getAttributes().snapshot())));
			}else{
				getAttributes().clearAll();
			}
		}
		for(int i = 0; i < getChildrenCount(); i++){
			Element2 element = (Element2) getChildAt(i);
			// The scan stops at the first child that starts after end. A child is handled when it
			// ends at or after start.
			if(element.getOffset() > end)
				break;
			if(element.getEndOffset() >= start){
				if(element instanceof Table){
					Table table = (Table) element;
					table.removeAllAttribute(start, end,uc);
				}else if(element instanceof Paragraph){
					Paragraph paragraph = (Paragraph) element;
					paragraph.clearAttributes(start, end,uc);
				}else{
					// Children that are neither tables nor paragraphs are left unchanged and only
					// logged.
					System.out.println(this.getClass().getSimpleName()+" removeAllAttribute(long start, long end, IUndoCollection undo) 当前的对象为：["+element.getClass().getSimpleName()+"]的属性集清除未做处理...请相关人员添加");
				}
			}
		}
	}
	
	public void setAttributesInRange(long start, long end, DomNodeList attrSet, boolean merge,ActionContext uc) {
		// The snapshot comes before the change. merge chooses mergeAttributes over copyAttributes.
		DomNodeList snapshot = getCellProperties().getAttributes().snapshot();
		if (merge)
			getCellProperties().mergeAttributes(attrSet);
		else
			getCellProperties().copyAttributes(attrSet);
		if(uc!=null){
			uc.addAction(new AttributeChangeAction(this,new CellProperties(snapshot),new CellProperties(getAttributes().snapshot())));
		}
	}
	
	/** 设置当前单元格属性集*/	
	public void setAttributesOnCell(long start, long end, DomNodeList attrSet, boolean merge,ActionContext uc) {
		DomNodeList snapshot = getAttributes().snapshot();
		if(merge){
			// In merge mode every attribute is cleared first, so the merge begins from an empty
			// list.
			getAttributes().clearAll();
			getCellProperties().mergeAttributes(attrSet);
		}else{
			getCellProperties().copyAttributes(attrSet);
		}
		if(attrSet.contains(Integer.valueOf(-3))) getAttributes().setValue(Integer.valueOf(-3), attrSet.get(Integer.valueOf(-3)));
		if(uc!=null){
			uc.addAction(new AttributeChangeAction(this,new CellProperties(snapshot),new CellProperties(getAttributes().snapshot())));
		}
	}
	
	/** 设置边框*/
	public void applyBorder(DomNodeList newSet) {
		CellProperties cp = new CellProperties(newSet);
		// Without a border in newSet nothing changes. The cell's edges are rows top..bottom and
		// columns left..right, with bottom and right just past the span.
		Border border = cp.getCellBorder();
		if (border == null)
			return;
		int top = getRowStart();
		int bottom = top + getRepeat();
		int left = getColumnStart();
		int right = left + getColumnSpan();
		Table t = getTable();
		for (int i = 0; i < t.getChildrenCount(); i++) {
			DocumentNode node = t.getChildAt(i);
			if (node instanceof TableRow) {
				TableRow row = (TableRow) node;
				for (int j = 0; j < row.getChildrenCount(); j++) {
					DocumentNode child = row.getChildAt(j);
					if (child instanceof Cell) {
						Cell c = (Cell) child;
						int ctop = c.getRowStart();
						int cbottom = ctop + c.getRepeat();
						int cleft = c.getColumnStart();
						int cright = cleft + c.getColumnSpan();
						Border cborder = c.getCellProperties().getCellBorder();
						boolean hadBorder = cborder != null;
						// A cell inside this cell's columns that ends at its top (cbottom == top)
						// gets the new top as its bottom line. One that starts at its bottom gets
						// the new bottom as its top line.
						if (left <= cleft && cright <= right) { // belong to current column
							if (cbottom == top) { // above the cell, set its bottom border
								if (cborder == null)
									cborder = Border.newNullBorder();
								cborder.setBottom(border.getTop());
							} else if (ctop == bottom) { // below cell, set its top border
								if (cborder == null)
									cborder = Border.newNullBorder();
								cborder.setTop(border.getBottom());
							}
						} else if (top <= ctop && cbottom <= bottom) { // belong to current row
							if (cright == left) { // on the left of cell, set its right border
								if (cborder == null)
									cborder = Border.newNullBorder();
								cborder.setRight(border.getLeft());
							} else if (cleft == right) { // on the right of cell, sets its left border
								if (cborder == null)
									cborder = Border.newNullBorder();
								cborder.setLeft(border.getRight());
							}
						}
						// A neighbour that had no border receives the new one here. A neighbour
						// that had one was changed in its existing Border object.
						if (!hadBorder && cborder != null) c.getCellProperties().setBorder(cborder);
					}
				}
			}
		}
	}

	/** 同步设置上下边框*/
	public void applyBorderToNextRow(DomNodeList newSet) {
		CellProperties cp = new CellProperties(newSet);
		Border border = cp.getCellBorder();
		if (border == null)
			return;
		// The next cell in the same row gets the new right line as its left line only if it
		// already has a border.
		if(cp.getBorder() != null){
			if(this.getIndex() != this.getParent().getChildrenCount() - 1){
				DocumentNode node = this.getNextSibling();
				if(node != null && node instanceof Cell){
					Cell c = (Cell) node;
					Border cborder = c.getCellProperties().getCellBorder();
					if(cborder != null) cborder.setLeft(border.getRight());
				}
			}
			
			LineStyle lineStyle = border.getBottom();
			TableRow row = (TableRow) this.getParent();
			// In the last row, or with no following row, only the right neighbour is updated.
			if(row.getIndex() == row.getParent().getChildrenCount() - 1) return;
			TableRow nextRow = (TableRow) row.getNextSibling();
			if(nextRow == null) return;
			int left = getColumnStart();
			int right = left + getColumnSpan();
			for (int j = 0; j < nextRow.getChildrenCount(); j++) {
				DocumentNode child = nextRow.getChildAt(j);
				if (child instanceof Cell) {
					Cell c = (Cell) child;
					int cleft = c.getColumnStart();
					int cright = cleft + c.getColumnSpan();
					// Cells in the next row inside this cell's columns get the new bottom line as
					// their top line. A missing border is created first.
					if (left <= cleft && cright <= right) { // belong to current column
						Border cborder = c.getCellProperties().getCellBorder();
						if(cborder == null){
							cborder = Border.newNullBorder();
							cborder.setTop(lineStyle);
							c.getCellProperties().setBorder(cborder);
						}else{
							cborder.setTop(lineStyle);
						}
					}
					// Cells are in column order, so the scan ends at the first cell that starts at
					// or past the right edge.
					if(cleft >= right) return;
				}
			}
		}
	}


	@Override
	public float getWidth() {
		return getCellProperties().getWidth();
	}

	@Override
	public void setWidth(float width) {
		getCellProperties().setWidth(width);
	}

	public boolean hasWidth() {
		return getCellProperties().hasWidth();
	}
	
	/**
	 * Both flags start true, so the first position query asks the table.
	 */
	private boolean rowStartDirty = true;
	private boolean columnStartDirty = true;
	
	public void setAlignment(int alignment) {
		getCellProperties().setAlignment(alignment);
		// Only rowStartDirty is set, which getColumnStart checks.
		rowStartDirty = true;
	}

	@Override
	public int getCount() {
		// The glyph count is the column span.
		return getCellProperties().getColumnSpan();
	}

	public void setStartPosition(float start) {
		this.start = start;
	}

	/**
	 * Layout start and end positions are stored only in the cell, not in its attributes.
	 */
	private float start;
	
	@Override
	public float getStart() {
		return start;
	}

	public void setEndPosition(float end) {
		this.end = end;
	}

	private float end;
	
	@Override
	public float getEnd() {
		return end;
	}
	
	

	public void appendElement(Paragraph p) {
		appendParagraph(p);
	}

	public void setRowSpan(int rows) {
		getCellProperties().setRowSpan(rows);
	}

	public CellProperties getCellAttributes() {
		return getCellProperties();
	}

	/** The glyph view of the cell under the names of {@link Glyph}. */
	@Override
	public boolean isBreak() {
		// A cell counts as a break exactly when it has an explicit width.
		return hasWidth();
	}

	@Override
	public void setCount(int count) {
		// setCount passes the count to setAlignment, which also marks the position cache stale.
		setAlignment(count);
	}

	@Override
	public void setStart(float value) {
		setStartPosition(value);
	}

	@Override
	public void setEnd(float value) {
		setEndPosition(value);
	}
}
