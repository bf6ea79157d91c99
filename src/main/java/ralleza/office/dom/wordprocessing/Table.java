/*
 * Represents a word-processing table as a node whose children are TableRow nodes holding Cell
 * nodes, and maps flat document offsets onto rows, cells, paragraphs and runs. Table-level
 * settings such as width type, table width and column widths are read and written through a
 * ParagraphFormat view that getTableAttributes builds over the node's attribute list on each call.
 * Grid positions come from two helpers: getRowStart gives a cell's row as its row's child index,
 * and getColumnStart replays row spans from the rows above to find its column. Structural edits
 * (clearRange for merging, splitRange, insertRow, insertColumn, deleteRange, deleteByMode) change
 * rows and cells and record undoable steps in the given ActionContext, and merge and split finish
 * with syncColumnWidths, which realigns column spans with the column lines. Style and attribute
 * methods walk rows, cells and cell children within an offset range and recurse into nested
 * tables.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.GlyphRow;
import ralleza.office.dom.LayoutRows;
import ralleza.office.dom.TextLayout2;
import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.history.ActionContext;
import ralleza.office.history.AttributeChangeAction;

import java.util.ArrayList;
import java.util.List;

public class Table extends AbstractWPNode implements LayoutRows{

	private boolean enabled = false;

	/**
	 * 表格分类
	 */
	private String type = "table";
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		return;
	}
	/**
	 * With no arguments the table has one row and one column in proportional layout, because any
	 * style value other than 0 selects the percentage branch of initCells.
	 */
	public Table (){
		this(1,1);
	}

	/**
	 * Passes 1 as the style, so tables built here are proportional; with a cell width of 0 the
	 * column width array is all zeros, which normalizeColumns treats as widths to recompute
	 * because each is below 0.5.
	 */
	public Table(int rows,int cols){
		this.initCells(rows,cols,0,0,1);
	}
	/**
	 * align is passed on as the width style: 0 gives fixed column widths, any other value
	 * proportional widths.
	 */
	public Table(int rows,int cols,int align){
		this.initCells(rows,cols,0,0,align);
	}
	public Table(int rows,int cols,float width,float height,int align){
		this.initCells(rows,cols,width,height,align);
	}

	//tableWidthStyle为0时按固定列宽建表,否则按比例建表
	private Table initCells(int rows,int cols,float cellWidth,float cellHeight,int tableWidthStyle){
		if(tableWidthStyle == 0){
			for (int i = 0; i < rows; i++) {
				TableRow row = new TableRow();
				if(cellHeight != 0){
					row.getRowAttributes().setHeight(cellHeight);
				}
				for (int j = 0; j < cols; j++) {
					Cell cell = new Cell();
					cell.getCellProperties().setWidth(cellWidth);
					cell.getCellProperties().setSpacing(true);
					cell.getCellProperties().setEnabled(false);
					row.appendChild(cell);
				}
				this.appendChild(row);
			}

			float[] colWidth = new float[cols];
			for(int i=0;i<colWidth.length;i++){
				colWidth[i] = cellWidth;
			}

			this.getTableAttributes().setWidthType((byte) 2);
			this.getTableAttributes().setTableWidth(cellWidth * cols);
			this.getTableAttributes().setColumnWidths(colWidth);

		}else{

			// Proportional branch: cells are marked as not width-fixed, the width type is 1 and
			// the table width is stored as 100 whatever the cell widths, while every column width
			// is still set to cellWidth.
			for (int i = 0; i < rows; i++) {
				TableRow row = new TableRow();
				if(cellHeight != 0){
					row.getRowAttributes().setHeight(cellHeight);
				}
				float avgWidth = 100/cols;
				for (int j = 0; j < cols; j++) {
					Cell cell = new Cell();
					cell.getCellProperties().setWidthFixed(false);

					cell.getCellProperties().setWidth(cellWidth);
					cell.getCellProperties().setSpacing(true);
					cell.getCellProperties().setEnabled(false);
					row.appendChild(cell);
				}
				this.appendChild(row);
			}

			float[] colWidth = new float[cols];
			for(int i=0;i<colWidth.length;i++){
				colWidth[i] = cellWidth;
			}
			this.getTableAttributes().setWidthType((byte) 1);
			this.getTableAttributes().setTableWidth(100f);
			this.getTableAttributes().setColumnWidths(colWidth);

		}

		return this;
	}

	@Override
	public int getType() {
		return 21;
	}



	/**
	 * Each call builds a fresh ParagraphFormat over this node's attribute list with this table as
	 * owner; the rest of the class reads and writes width type, table width and column widths
	 * through it.
	 */
	public ParagraphFormat getTableAttributes(){
		ParagraphFormat attr = new ParagraphFormat(this.getAttributes());
		attr.setOwner(this);
		return attr;
	}

	@Override
	public void addAttr(DomNodeList attrs, ActionContext context){
		// The old list is copied before the merge so the recorded AttributeChangeAction holds the
		// state before and after; with a null context, as in deepCopy, the change is made without
		// any record.
		DomNodeList old = this.getAttributes().copy();
		getTableAttributes().mergeAttributes(attrs);
		//键-3的属性同时放置在table自身的属性集中
		if (attrs.containsKey(Integer.valueOf(-3))) {
			this.getAttributes().put(Integer.valueOf(-3), attrs.get(Integer.valueOf(-3)));
		}
		if(context != null){
			context.addAction(new AttributeChangeAction(this,new ParagraphFormat(old),new ParagraphFormat(this.getAttributes().copy())));
		}
	}

	@Override
	public void appAttr(DomNodeList attrs, ActionContext context){

		// Unlike addAttr this replaces the whole attribute list instead of merging into it, and it
		// records the action unconditionally, so callers must pass a non-null context.
		DomNodeList old = this.getAttributes().copy();
		this.getAttributes().clear();
		this.getAttributes().putAll(attrs);
		DomNodeList nu = this.getAttributes().copy();
		context.addAction(new AttributeChangeAction(this,new ParagraphFormat(old),new ParagraphFormat(nu)));

	}
	/**
	 * 返回begin位置所在行中的段落
	 */
	/** The paragraph at the offset. */
	public Paragraph getParagraphAt(long offset){
		// getParagraphAt, getNoteAtOffset and findParagraph all resolve through findParagraphAt.
		return findParagraphAt(offset);
	}
	public Paragraph getNoteAtOffset(long offset){
		return findParagraphAt(offset);
	}
	public Paragraph findParagraph(long offset){
		return findParagraphAt(offset);
	}
	/**
	 * Finds the row through this class's clamping getChildByOffset and lets that row locate the
	 * paragraph; a null row gives a null result.
	 */
	public Paragraph findParagraphAt(long begin){
		Element2 rowAt = (Element2)super.getChildByOffset(begin);
		if(rowAt == null)
			return null;
		Paragraph m = ((TableRow)rowAt).findParagraphAt(begin);
		return m;
	}


 	/**
	 * 查询begin位置的段的Run叶子节点
	 */
	public Run getRunAt(long begin){
		// Only a Paragraph result yields a run, taken from the paragraph's leaf at that offset;
		// when no paragraph is found every instanceof test fails and null is returned.
		Paragraph m = findParagraphAt(begin);
		if(m instanceof Paragraph){
			return m.getLeafAt(begin);
		}else if( (Object)m instanceof Table ){
			return ((Table)(Object)m).getRunAt(begin);
		}else if( (Object)m instanceof TableRow ){
			return ((TableRow)(Object)m).findRunAt(begin);
		}

		return null;

	}


	/**
	 * 返回表格的列宽
	 * @return
	 */
	public float[] getColumnWidths(){
		// May return null when the table settings hold no column widths; getColumnCount maps that
		// case to 0.
		return this.getTableAttributes().getColumnWidths();
	}
	/**
	 * 此宽度序列已根据合并单元格的情况进行计算
	 * @return
	 */
	public float[] computeColumnWidths(){
		// Collects sorted x positions of the column lines, starting at 0: row 0 adds the running
		// right edge of each cell, and later rows add a right edge only when no existing position
		// lies within 0.1 of it, inserting it before the first larger position. With row 0 cells
		// of 50 and 50 the positions are [0, 50, 100]; a row 1 of 30 and 70 inserts 30, giving [0,
		// 30, 50, 100] and widths [30, 20, 50]. A table with no rows returns an empty array.
		List<Float> pos = new ArrayList<Float>();
		pos.add(Float.valueOf(0f));
		//存储有跨行信息的单元格信息
		//[0]:开始x坐标,[1]:宽度，[2]:结束的行号
		List<float[]> arange = new ArrayList<float[]>();

		float[] masterPos = null;

		int rowHeadPos = 0;
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow = (TableRow)(this.getChildAt(i));
			float width = 0;
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell cell = (Cell)refRow.getChildAt(j);
				CellProperties prop = cell.getCellProperties();
				if(i ==0){
					if(prop.getRowSpan() > 1){
						//第0行
						masterPos = new float[3];
						masterPos[0] = width;
						masterPos[1] = prop.getWidth();
						masterPos[2] = i+(prop.getRowSpan()-1);
						arange.add(masterPos);
					}
					width += prop.getWidth();
					pos.add(pos.get(pos.size()-1)+prop.getWidth());
				}else{
					// Before each cell of a later row the spans recorded from rows above are
					// checked: a span whose last row is above this row is dropped, and one
					// starting where the running x stands, compared after truncation to int, moves
					// x past its width because that area belongs to the spanning cell. A 40-wide
					// cell spanning rows 0 and 1 at x 0 thus makes a lone 60-wide cell in row 1
					// end at 100 rather than 60.
					for(int k=0;k<arange.size();k++){
						float[] v = arange.get(k);
						if(v[2] < i){
							arange.remove(k);
							k --;
						}else{
							//查看当前的行头坐标是否有接近的
							if((int)v[0] == (int)width){
								width += v[1];
							}
						}
					}
					if(prop.getRowSpan()>1){
						//是否是竖干并
						masterPos = new float[3];
						masterPos[0] = width;
						masterPos[1] = prop.getWidth();
						masterPos[2] = i+(prop.getRowSpan()-1);
						arange.add(masterPos);
					}
					width += prop.getWidth();
					//检查宽度序列是否已经有
					int insertPos;
					boolean exist = false;
					// insertPos ends at a near-equal position, at the first larger one, or at the
					// list size when the edge lies beyond every position, so the list stays
					// sorted.
					for(insertPos=0;insertPos<pos.size();insertPos++ ){
						 if(Math.abs(pos.get(insertPos) - width) < 0.1){
							 exist = true;
							 break;
						 }
						 if(pos.get(insertPos) > width){
							 break;
						 }

					}
					if(!exist && i != 0){
						//此列宽不存在，则添加此
						pos.add(insertPos,Float.valueOf(width));
					}
				}
			}
		}
		// Each returned width is the gap between two neighbouring column lines, so the array has
		// one entry fewer than the position list.
		float[] intestWidth = new float[pos.size()-1];
		for(int i=1;i<pos.size();i++){
			intestWidth[i-1] = pos.get(i) - pos.get(i-1);
		}
		return intestWidth;
	}


	/**
	 * 返回列数
	 * @return
	 */
	public int getColumnCount() {
		float[] v = this.getColumnWidths();
		if(v==null ){
			return 0;
		}
		return v.length;
	}

	public void appendNonParagraph(Element2 child){
		// Paragraphs passed here are dropped; any other element is appended through the parent
		// class's appendAndMerge.
		if(child instanceof Paragraph){
			return;
		}else{
			super.appendAndMerge(child);
		}
	}

	/**
	 * Merges every cell overlapping the selection into one surviving cell: the other cells'
	 * content moves into the survivor, rows left empty are removed, row spans shared by every cell
	 * of a row are folded into the row height, and syncColumnWidths realigns column spans at the
	 * end. mergeCells calls this, and canMergeRange reports through isRectangularSelection whether
	 * the selection forms a rectangle.
	 */
	public void clearRange(long start,long end ,ActionContext context){
		// end is exclusive, so the end corner cell is looked up at end - 1; when no cell is found
		// there, as at a row end, the last cell of that row is used instead.
		long end_1 = end-1;
		TableRow startRow = this.getRowAt(end_1);
		Cell begin_start = this.getCellAt(start);
		Cell begin_end = this.getCellAt(end_1);
		if(begin_end == null){
			begin_end = (Cell)startRow.getLastChild();
		}
		int rowStart = getRowStart(begin_start);
		int rowEnd = getRowStart(begin_end);
		int columnStart = getColumnStart(begin_start);
		int columnEnd = getColumnStart(begin_end);
		int row = 0;
		int column = 0;
		float columnWidth = 0f;
		float rowHeight = 0f;
		float[] rowHeightSet = new float[this.getChildrenCount()];
		//工作区
		int cellStartRow = Math.min(rowStart,rowEnd);
		int cellStartCol = Math.min(columnStart,columnEnd);
		int cellEndRow = Math.max(rowStart+begin_start.getRepeat(), rowEnd+begin_end.getRepeat());
		int cellEndCol = Math.max(columnStart+begin_start.getColumnSpan(),columnEnd+begin_end.getColumnSpan());
		List<Cell> cellInRange = new ArrayList<Cell>();
		List<Element2> cellLeftChildren = new ArrayList<Element2>();
		// Rows are scanned from the bottom and cells from the right, so the last collected cell is
		// the leftmost one in the topmost overlapping row and becomes the survivor; since heights
		// are recorded in the same pass, rowHeightSet already holds every row below i when a
		// cell's covered heights are summed.
		for(int i=this.getChildrenCount()-1;i>-1;i--){
			TableRow rowTemp = (TableRow)this.getChildAt(i);
			rowHeightSet[i] = rowTemp.getRowAttributes().getHeight();
			for(int j =rowTemp.getChildrenCount()-1;j>-1;j--){
				Cell cellTemp = (Cell)rowTemp.getChildAt(j);
				if(cellTemp.getColumnStart() < cellEndCol && cellTemp.getColumnSpan()+cellTemp.getColumnStart() > cellStartCol
						&& cellTemp.getRowStart() < cellEndRow && cellTemp.getRepeat()+cellTemp.getRowStart() > cellStartRow){
					cellInRange.add(cellTemp);
					//归并单元格的列数和列宽
					if(i == cellStartRow ){
						// Only cells in the rectangle's top row add to the merged column count and
						// width, so two single-column cells 40 wide there give a span of 2 and a
						// width of 80.
						column += cellTemp.getColumnSpan();
						columnWidth += cellTemp.getCellProperties().getWidth();
					}
					//归并单元格的行数和行高
					if(cellTemp.getColumnStart() == cellStartCol  ){
						// Cells on the rectangle's left edge add their repeat to the merged row
						// count, so left-edge cells repeating 1 and 2 rows give a row span of 3.
						row += cellTemp.getRepeat();
						for(int l=0;l<cellTemp.getRepeat();l++){
							rowHeight += rowHeightSet[i+l];
						}
					}
				}
			}
		}
		//除最后一个单元格外,收集其余单元格的内容并移出这些单元格
		for(int i=0;i<cellInRange.size()-1;i++){
			// Every collected cell except the survivor hands over deep copies of its children,
			// last child first, and is then removed from its row; a paragraph child with one child
			// or none is not carried over.
			Cell cellTemp = cellInRange.get(i);
			for(int j= cellTemp.getChildrenCount()-1;j>-1;j--){

				if(cellTemp.getChildAt(j) instanceof Paragraph){
					if(cellTemp.getChildAt(j).getChildrenCount() > 1 ){
						cellLeftChildren.add(((Element2)cellTemp.getChildAt(j)).deepCopy());
					}
				}else{
					cellLeftChildren.add(((Element2)cellTemp.getChildAt(j)).deepCopy());
				}


			}
			//移出单元格
			TableRow refRow = (TableRow)this.getChildAt(this.getRowStart(cellTemp));
			refRow.removeChild(cellTemp,context);
		}
		// The survivor receives the summed row span, width and column span as its cell attributes.
		CellProperties dd = new CellProperties(new DefaultAttributeMap());
		dd.setRowSpan(row);
		dd.setWidth(columnWidth);
		dd.setColumnSpan(column);
		((Cell)cellInRange.get(cellInRange.size()-1)).setAttributes(dd.getAttributeList(), context);

		// The list is walked backwards, so content from cells nearer the top left reaches the
		// survivor first, and within each cell the children arrive in their own order.
		for(int i = cellLeftChildren.size()-1;i>-1;i--){

			((Cell)cellInRange.get(cellInRange.size()-1)).addElement(cellLeftChildren.get(i), context);
		}

		//合并后的单元格在一行时，剩余单元格的行也要进行合并

		for(int i=this.getChildrenCount()-1;i>-1;i--){
			TableRow rowTemp = (TableRow)this.getChildAt(i);
			CellProperties prop = null;
			RowAttributes propRow = null;
			CellProperties propCell = null;
			if(this.getChildAt(i).getChildrenCount() <= 0){
				this.removeChild(i, context);
				continue;
			}
			if(rowTemp.getChildrenCount() == 1){
				Cell cellTemp = (Cell)rowTemp.getChildAt(0);
				if(cellTemp.getCellProperties().getRowSpan() > 1){
					//单元格只占一行,行高取原先跨越各行的行高之和
					propCell = new CellProperties(new DefaultAttributeMap());
					propCell.setFillDefaults(false);
					propCell.setRowSpan(1);
					cellTemp.appAttr(propCell.getAttributeList(), context);
					propRow = new RowAttributes(new DefaultAttributeMap());
					propRow.setFillDefaults(false);
					float rowHeightTotal = 0;
					for(int k=0;k<cellTemp.getCellProperties().getRowSpan();k++){
						rowHeightTotal +=rowHeightSet[i+k];
					}
					propRow.setHeight(rowHeightTotal);
					rowTemp.appAttr(propRow.getAttributeList(), context);
				}
			}else{
				int []rows = new int[rowTemp.getChildrenCount()];
				//超出表格末尾的跨行数截断到表格末尾
				for(int j=0;j<rowTemp.getChildrenCount();j++){
					Cell cellTemp = (Cell)rowTemp.getChildAt(j);
					if(i+cellTemp.getRepeat() > this.getChildrenCount()){
						CellProperties dro = new CellProperties(new DefaultAttributeMap());
						dro.setRowSpan(this.getChildrenCount()-i);
						cellTemp.appAttr(dro.getAttributeList(), context);
					}
					rows[j] = cellTemp.getRepeat();
				}
				//将此行中的所有repeat减去公共的部分
				int repeat =1000000;
				for(int j=0;j<rows.length;j++){
					repeat = Math.min(rows[j], repeat);
				}
				if(repeat != 1){
					//过滤分组 变更属性
					for(int j=0;j<rows.length;j++){
						prop = new CellProperties(new DefaultAttributeMap());
						prop.setFillDefaults(false);
						prop.setRowSpan(rows[j]-repeat+1);
						((Cell)rowTemp.getChildAt(j)).appAttr(prop.getAttributeList(), context);
					}
					propRow = new RowAttributes(new DefaultAttributeMap());
					propRow.setFillDefaults(false);
					//填行高
					float rowHeightTotal = 0;
					for(int k=0;k<repeat;k++){
						rowHeightTotal +=rowHeightSet[i+k];
					}
					propRow.setHeight(rowHeightTotal);
					rowTemp.appAttr(propRow.getAttributeList(), context);
				}
			}

		}

		// The spans changed above are now checked against the column lines and the stored column
		// widths are rebuilt if their count no longer matches.
		syncColumnWidths(context);
	}

	/**
	 * Splits the cell at start into ss[0] pieces side by side and ss[1] pieces stacked, adjusting
	 * spans of neighbouring cells so the grid stays aligned, then calls syncColumnWidths. With
	 * both counts at 1 only the synchronization runs.
	 */
	public void splitRange(long start,long end,int[] ss,ActionContext context){

		//ss[0]为横向拆分数,ss[1]为纵向拆分数
		int floorAdd = ss[0];
		int brotherAdd = ss[1];

		float cellWidth = 0;
		float cellHeight = 0;
		CellProperties prop = null;
		RowAttributes rowPro = null;
		Cell cellTemp = null;
		TableRow startRow = this.getRowAt(start);
		cellTemp = this.getCellAt(start);

		int columnStart = cellTemp.getColumnStart();
		int rowStart = cellTemp.getRowStart();
		CellProperties pro = cellTemp.getCellProperties();
		RowAttributes roPro = startRow.getRowAttributes();
		cellWidth = pro.getWidth();
		cellHeight = roPro.getHeight();

		List<Paragraph> cellLeftChildren = new ArrayList<Paragraph>();
		for(int i=0;i<cellTemp.getChildrenCount();i++){
			if(cellTemp.getChildAt(i) instanceof Table){
				break;
			}
			cellLeftChildren.add((Paragraph)cellTemp.getChildAt(i));
		}

		float avgCellWidth = cellWidth/floorAdd;

		if(brotherAdd > 1){
			// A cell already spanning rows is split by dividing its span: rowNum is the integer
			// quotient, so a span of 4 split in 2 keeps 2 rows for the cell and places a new piece
			// starting at row rowStart + 2.
			if(cellTemp.getCellProperties().getRowSpan() > 1 ){
				//单元格本身跨行,将跨越的行分组
				int rowNum = pro.getRowSpan()/brotherAdd;
				Cell cellMoveSrc = new Cell();
				cellMoveSrc.getCellProperties().copyAllFrom(cellTemp.getCellProperties());
				cellMoveSrc.getCellProperties().setWidth(avgCellWidth);
				cellMoveSrc.getCellProperties().setRowSpan(rowNum);
				TableRow refRow = null;
				// Each lower piece's row gets ss[0] copies of the template cell, inserted before
				// the first cell whose column start lies right of the split cell, which keeps them
				// in the same grid column.
				for(int i = brotherAdd-1; i > 0 ;i--){
					refRow = (TableRow)(this.getChildAt(rowStart+i*rowNum));
					for(int k = 0; k < refRow.getChildrenCount() ; k++){
						if(((Cell)(refRow.getChildAt(k))).getColumnStart() > columnStart ){
							refRow.insertChild(k, cellMoveSrc.deepCopy(), context);
							if(floorAdd >1){
								for(int j=0;j<floorAdd-1;j++){
									refRow.insertChild(k, cellMoveSrc.deepCopy(), context);
								}
							}
							break;
						}
					}
				}
				prop = new CellProperties(new DefaultAttributeMap());
				if(floorAdd >1){
					prop.setWidth(avgCellWidth);
				}
				prop.setFillDefaults(false);
				prop.setRowSpan(rowNum);
				cellTemp.appAttr(prop.getAttributeList(), context);

				//增加同列的列头
				if(floorAdd > 1){
					// insertIndex is read again on each pass, and each copy goes directly after
					// the split cell in the start row.
					for(int i=0;i<floorAdd-1;i++){
						int insertIndex =	startRow.getChildIndex(cellTemp);
						startRow.insertChild(insertIndex+1, cellMoveSrc.deepCopy(), context);

					}
				}

			}else{
				// A single-row cell is split by adding rows: the start row takes its height
				// divided by ss[1], but not below 15.59, so a 60-high row split in 3 gives 20 and
				// split in 5 gives 15.59 instead of 12.
				rowPro = new RowAttributes(new DefaultAttributeMap());
				rowPro.setFillDefaults(false);
				prop = new CellProperties(new DefaultAttributeMap());
				prop.setFillDefaults(false);
				float h = cellHeight/brotherAdd;
				if(h < 15.59){
					h = 15.59f;
				}
				rowPro.setHeight(h);
				startRow.appAttr(rowPro.getAttributeList(), context);
				//上方跨入拆分行的单元格增加跨行数
				for(int i=0;i<rowStart;i++){
					TableRow refRow =(TableRow) (this.getChildAt(i) );
					for(int k=0;k<refRow.getChildrenCount();k++){
						Cell c = (Cell)refRow.getChildAt(k);
						// Each such span grows by ss[1] - 1 so it still reaches the bottom of the
						// split area, so a span of 2 reaching the split row becomes 4 for a split
						// into 3.
						if(c.getCellProperties().getRowSpan()+i > rowStart){
							prop.setRowSpan(brotherAdd+c.getCellProperties().getRowSpan()-1);
							c.appAttr(prop.getAttributeList(), context);
						}

					}
				}

				// The other cells of the start row also grow by ss[1] - 1 rows so they cover the
				// new rows; the split cell itself is set back to a single row just below.
				for(int i=0;i<startRow.getChildrenCount();i++){
					Cell c = (Cell)startRow.getChildAt(i);
					prop.setRowSpan(brotherAdd+c.getCellProperties().getRowSpan()-1);
					c.appAttr(prop.getAttributeList(), context);
				}

				prop.setRowSpan(1);
				if(floorAdd > 1){
					prop.setWidth(avgCellWidth);
				}
				cellTemp.appAttr(prop.getAttributeList(), context);
				//增加同列的列头
				if(floorAdd > 1){
					for(int i=0;i<floorAdd-1;i++){
						int insertIndex =	startRow.getChildIndex(cellTemp);
						startRow.insertChild(insertIndex+1, cellTemp.deepCopy(), context);
					}
				}

				//产生新行
				for(int i=1;i<brotherAdd;i++ ){
					TableRow refRow =new TableRow();
					refRow.getRowAttributes().setHeight(h);
					Cell newCell = new Cell();
					newCell.getCellProperties().copyFrom(cellTemp.getCellProperties());
					refRow.appendChild(newCell);
					if(floorAdd > 1){
						for(int j=0;j<floorAdd-1;j++){
							refRow.appendChild(newCell.deepCopy());
						}
					}
					this.insertChild(rowStart+1, refRow, context);
				}
			}

		}else if(floorAdd > 1 && brotherAdd ==1){
			// When the column span divides evenly by ss[0], each piece gets an equal share of the
			// span as well as of the width, so a cell spanning 4 columns split in 2 yields two
			// cells spanning 2 columns each.
			if(cellTemp.getCellProperties().getColumnSpan()%floorAdd == 0 && cellTemp.getCellProperties().getColumnSpan()/floorAdd >0 ){
				//表明是横干并
				//根据可合并单元格产生新的单元格
				CellProperties property = new CellProperties(new DefaultAttributeMap());
				property.setWidth(cellWidth/floorAdd);
				property.setColumnSpan(cellTemp.getCellProperties().getColumnSpan()/floorAdd);
				cellTemp.appAttr(property.getAttributeList(), context);

				for(int i=0;i<floorAdd-1;i++){
					Cell newEle = new Cell();
					newEle.getCellProperties().copyFrom(cellTemp.getCellProperties());
					startRow.insertChild(startRow.getChildIndex(cellTemp)+1, newEle, context);
				}
			}else{
				// Otherwise only the width is divided and the new cells copy the cell's span;
				// syncColumnWidths below recomputes the spans from the cell widths and the column
				// lines.
				prop = new CellProperties(new DefaultAttributeMap());
				prop.setWidth(cellWidth/floorAdd);
				cellTemp.appAttr(prop.getAttributeList(), context);
				for(int i=0;i<floorAdd-1;i++){
					Cell newEle = new Cell();
					newEle.getCellProperties().copyFrom(cellTemp.getCellProperties());
					startRow.insertChild(startRow.getChildIndex(cellTemp)+1, newEle, context);
				}
			}
		}
		syncColumnWidths(context);
	}

	/**
	 * 根据列线位置重新计算各单元格所跨的列数
	 */
	public void syncColumnWidths(ActionContext context){
		//存储有跨行信息的单元格信息
		//[0]:开始x坐标,[1]:宽度，[2]:结束的行号
		List<float[]> arange = new ArrayList<float[]>();
		// Turns the stored column widths into column line positions, so widths [30, 20, 50] give
		// lines [0, 30, 50, 100], then walks each row's cells tracking x as computeColumnWidths
		// does. The stored widths must not be null, since their length is read directly.
		float[] widths = this.getColumnWidths();
		float[] linePos = new float[widths.length+1];
		float pos = 0f;
		int i = 0;
		linePos[i] = pos;
		for(;i<widths.length;i++){
			pos += widths[i];
			linePos[i+1] = pos;
		}
		for(int r=0;r<this.getChildrenCount();r++){
			TableRow row = (TableRow)this.getChildAt(r);
			float x = 0f;
			for(int j=0;j<row.getChildrenCount();j++){
				float[] cellPos = new float[2];
				Cell cell = (Cell)row.getChildAt(j);
				CellProperties prop = cell.getCellProperties();
				// Spans whose last row is above r are dropped; a live span starting exactly at x,
				// by float equality here, moves x past its width.
				for(int k=0;k<arange.size();k++){
					float[] v = arange.get(k);
					if(v[2] < r){
						arange.remove(k);
						k--;
					}else if(v[0] == x){
						x += v[1];
					}
				}
				if(prop.getRowSpan() > 1){
					float[] v = new float[3];
					v[0] = x;
					v[1] = prop.getWidth();
					v[2] = prop.getRowSpan()-1+r;
					arange.add(v);
				}
				cellPos[0] = x;
				x += prop.getWidth();
				cellPos[1] = x;
				//找出单元格左右边所对应的列线
				int first = 0;
				int last;
				for(last=0;last<linePos.length;last++){
					if(Math.abs(cellPos[0]-linePos[last]) < 2.5){
						first = last;
					}
					if(Math.abs(cellPos[1]-linePos[last]) < 2.5){
						break;
					}
				}
				// Only cells whose span differs get an update through appAttr.
				if(prop.getColumnSpan() != last - first){
					CellProperties span = new CellProperties(new DefaultAttributeMap());
					span.setFillDefaults(false);
					span.setColumnSpan(last - first);
					cell.appAttr(span.getAttributeList(), context);
				}
			}
		}
		// When the widths derived from the cells differ in count from the stored ones, they
		// replace the stored widths through addTableAttributes, which ignores its offsets and
		// records the change through addAttr.
		if(this.computeColumnWidths().length != this.getColumnWidths().length){
			ParagraphFormat format = new ParagraphFormat(new DefaultAttributeMap());
			format.setColumnWidths(this.computeColumnWidths());
			this.addTableAttributes(1L, 1L, format.getAttributeList(), context);
		}
	}

	/**
	 * 返回此表格的某一列中的相连单元格集
	 * 返回行序列
	 * @param columnIndex 列号
	 * @param rowIndex    行开始
	 * @param rowCount      行数
	 * @return
	 */
	public List<Cell> getCellsInColumn(int columnIndex,int rowIndex,int rowCount) {
		// Takes cells whose own column start equals columnIndex and whose rows overlap rowIndex up
		// to rowIndex + rowCount, exclusive; a cell spanning into the column from the left is not
		// included. Results come in row order, left to right within a row.
		List<Cell> re = new ArrayList<Cell>(2);
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow row = (TableRow)getChildAt(i);
			for(int j=0;j<row.getChildrenCount();j++){
				Cell cell = (Cell)row.getChildAt(j);
				if(cell.getColumnStart() == columnIndex ){
					if(cell.getRowStart() < rowIndex+rowCount &&
							cell.getRowStart()+cell.getRepeat() > rowIndex){
						re.add(cell);
					}
				}
			}
		}
		return re;
	}
	/**
	 * 返回此表格的一行的cell集合
	 * @param rowIndex 行号
	 * @param columnStart    列开始
	 * @param columnCount      列数
	 * @return
	 */
	public List<Cell> getCellsInRow(int rowIndex,int columnStart,int columnCount) {
		// Takes cells whose own row start equals rowIndex and whose columns overlap columnStart up
		// to columnStart + columnCount, exclusive; cells reaching into the row from above are not
		// included.
		List<Cell> re = new ArrayList<Cell>(2);
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow row = (TableRow)getChildAt(i);
			for(int j=0;j<row.getChildrenCount();j++){
				Cell cell = (Cell)row.getChildAt(j);
				if(cell.getRowStart() == rowIndex ){
					if(cell.getColumnStart() < columnStart+columnCount &&
							cell.getColumnStart()+cell.getColumnSpan() > columnStart){
						re.add(cell);
					}
				}
			}
		}
		return re;
	}

	public void onStructureCommand(long start,long end,String oper ,ActionContext context){
		if("delcol".equals(oper)){

		}
		if("delrow".equals(oper)){

		}
		if("rightmove".equals(oper)){

		}
		if("rightup".equals(oper)){

		}
	}

	/**
	 * True when offset is the end offset of the table or of any row; insertElement uses this to
	 * step a position off a row end.
	 */
	private boolean hasRowAt(long offset){
		if(this.getEndOffset() == offset){
			return true;
		}
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow r = (TableRow)getChildAt(i);
			if(r.getEndOffset() == offset){
				return true;
			}
		}
		return false;

	}

	/**
	 * 删除此表内指定范围的数据
	 */
	@Override
	public void deleteRange(long begin,long end,ActionContext context){

		// Clamps the range to the table, then picks one case: a range inside the start cell is
		// left to that cell, a range covering one whole cell removes it, a range from a cell start
		// to a row start removes whole rows, and anything else removes every cell in the grid
		// rectangle of the two corner cells plus the rows left empty. An empty range at the table
		// end does nothing.
		long tableBegin = this.getOffset();
		long tableEnd = this.getEndOffset();
		if( begin < tableBegin ){
			begin = tableBegin ;
		}
		if( end > tableEnd ){
			end = tableEnd ;
		}

		if(this.getEndOffset() == end && begin == end){

			return ;
		}

		long end_1 = end-1;
		// The corner cells are looked up at begin and at end - 1, since end is exclusive; if end -
		// 1 finds no cell, the end row's last cell is used.
		Cell startCell = this.getCellAt(begin);
		Cell endCell = this.getCellAt(end_1);

		TableRow endRow = this.getRowAt(end_1);
		if(endCell == null){
			endCell = (Cell)endRow.getLastChild();
		}
		int rowStart = getRowStart(startCell);
		int colunmStart = getColumnStart(startCell);

		int rowEnd = getRowStart(endCell);
		int colunmEnd = getColumnStart(endCell);

		// When the start cell reaches end, the range lies inside that cell, so text is deleted
		// there and no cell is removed.
		if(startCell.getEndOffset() >= end){
			endCell.deleteRange(begin, end, context);
			return ;
		}else{
			if(end > this.getEndOffset()){

				for(int i=this.getChildrenCount()-1;i>-1;i--){
					TableRow r = (TableRow)this.getChildAt(i);
					if(r.getOffset() >= begin){
						this.removeChild(r, context);
					}
				}
				return ;
			}else if(begin < this.getOffset()){

				for(int i=this.getChildrenCount()-1;i>-1;i--){
					TableRow r = (TableRow)this.getChildAt(i);
					if(r.getOffset() < end){
						this.removeChild(r, context);
					}
				}
				return ;
			}else{
				// The same cell at both corners with the range passing its end removes that whole
				// cell, as with a cell spanning offsets 10 to 20, begin 10 and end 21.
				if(endCell == startCell){
					TableRow tr = getRowAt(begin);
					tr.removeChild(startCell, context);
					return ;
				}else if( startCell.getOffset() == begin && (getRowAt(end)).getOffset() == end  ){
					//行模式下删除
					//合并表格行
					CellProperties ere = new CellProperties(new DefaultAttributeMap());
					ere.setFillDefaults(false);

					// Whole rows rowStart to rowEnd go. A cell in a row above whose span reaches
					// into them is shortened: if it reaches past rowEnd it loses the deleted row
					// count, otherwise it is cut to end just above rowStart. A cell in row 1
					// spanning 5 rows with rows 2 and 3 deleted keeps 3 rows; a cell in row 0
					// spanning 3 rows with rows 2 to 4 deleted keeps 2.
					for(int i=0;i<rowStart;i++){
						TableRow r = (TableRow)this.getChildAt(i);
						CellProperties prop = null;
						for(int k=0;k<r.getChildrenCount();k++){
							Cell c = (Cell)r.getChildAt(k);
							int repeat = c.getCellProperties().getRowSpan();
							if((repeat+i ) > rowStart ){
								int ereRepeat = 0;
								if( (repeat+i) > rowEnd){
									ereRepeat = repeat-rowEnd+rowStart-1;

								}else{
									ereRepeat = rowStart-i;
								}
								ere.setRowSpan(ereRepeat);
								c.appAttr(ere.getAttributeList(),context);
							}

						}
					}
					// Rows are removed from the highest index down so each remaining index still
					// points at its row.
					for(int i = rowEnd;i>=rowStart;i--){
						removeChild(i, context);
					}
					return ;
				}else{
					// x1 and x2 bound the rectangle's rows and y1 and y2 its columns, upper bounds
					// exclusive, taken from the extents of both corner cells.
					int x1 = Math.min(rowStart,rowEnd);
					int y1 = Math.min(colunmStart,colunmEnd);
					int x2 = Math.max(rowStart+startCell.getRepeat(), rowEnd+endCell.getRepeat());
					int y2 = Math.max(colunmStart+startCell.getColumnSpan(), colunmEnd+endCell.getColumnSpan());

					List<Cell> removedCells = new ArrayList<Cell>();
					for(int i=this.getChildrenCount()-1;i>-1;i--){
						TableRow r = (TableRow)this.getChildAt(i);
						for(int j=r.getChildrenCount()-1;j>-1;j--){
							Cell cellTemp = ((Cell)r.getChildAt(j));
							if(cellTemp.getColumnStart() < y2 && cellTemp.getColumnSpan()+cellTemp.getColumnStart() > y1
									&& cellTemp.getRowStart() < x2 && cellTemp.getRepeat()+cellTemp.getRowStart() > x1){
									removedCells.add(cellTemp);
							}
						}
					}

					// Each cell is removed from the row at its current row index; emptied rows are
					// gathered first and removed afterwards so removal does not disturb the scan
					// by index.
					for(int i=0;i<removedCells.size();i++){
						TableRow r = (TableRow)this.getChildAt(getRowStart(removedCells.get(i)));
						r.removeChild(removedCells.get(i), context);
					}
					//删除无子节点的空行
					List<TableRow> removeRows = new ArrayList<TableRow>();
					for(int i=0;i<this.getChildrenCount();i++){
						if(this.getChildAt(i).getChildrenCount() <= 0){
							removeRows.add((TableRow)this.getChildAt(i));
						}
					}
					for(TableRow r: removeRows){
						this.removeChild(r, context);
					}
				}
			}
		}
	}

	/**
	 * 按模式删除表中数据
	 */
	public void deleteByMode(long begin,long end,String mode,ActionContext context){

		// Works like deleteRange with a mode: "row" removes whole rows, or the whole table when
		// the first and last rows are both reached, and "column" removes the whole table when the
		// corner cells touch both table ends, or child positions in the covered rows when both
		// corners share a column. Any other mode, or a case those branches do not end, falls
		// through to single-cell or rectangle removal as in deleteRange.
		long tableBegin = this.getOffset();
		long tableEnd = this.getEndOffset();
		if( begin < tableBegin ){
			begin = tableBegin ;
		}
		if( end > tableEnd ){
			end = tableEnd ;
		}

		if(this.getEndOffset() == end && begin == end){

			return ;
		}

		long end_1 = end-1;
		Cell startCell = this.getCellAt(begin);
		Cell endCell = this.getCellAt(end_1);

		TableRow endRow = this.getRowAt(end_1);
		if(endCell == null){
			endCell = (Cell)endRow.getLastChild();
		}
		int rowStart = getRowStart(startCell);
		int colunmStart = getColumnStart(startCell);

		int rowEnd = getRowStart(endCell);
		int colunmEnd = getColumnStart(endCell);

		if(startCell.getEndOffset() >= end){
			endCell.deleteRange(begin, end, context);
			return ;
		}else{
			if(end > this.getEndOffset()){

				for(int i=this.getChildrenCount()-1;i>-1;i--){
					TableRow r = (TableRow)this.getChildAt(i);
					if(r.getOffset() >= begin){
						this.removeChild(r, context);
					}
				}
				return ;
			}else if(begin < this.getOffset()){

				for(int i=this.getChildrenCount()-1;i>-1;i--){
					TableRow r = (TableRow)this.getChildAt(i);
					if(r.getOffset() < end){
						this.removeChild(r, context);
					}
				}
				return ;
			}else{
				 if(mode.equals("row")){
					// In row mode the table is removed from its parent when the row at begin
					// starts at the table start and the row at end ends at the table end;
					// otherwise spans reaching in from above are shortened and rows rowStart to
					// rowEnd removed, as in deleteRange.
					if(this.getRowAt(begin).getOffset() <= begin && this.getRowAt(end).getEndOffset() >= end){
						 if(this.getOffset() == this.getRowAt(begin).getOffset() && this.getEndOffset() == this.getRowAt(end).getEndOffset()){
							 //如果模式是行删除,表内的所有行都选中了则整个表格删除
							 this.getParent().removeChild(this, context);
							 return;
						 }else{
							 //删除表中的某一行或者多行
							 //合并表格行
							 CellProperties ere = new CellProperties(new DefaultAttributeMap());
							 ere.setFillDefaults(false);

							 for(int i=0;i<rowStart;i++){
								 TableRow r = (TableRow)this.getChildAt(i);
								 CellProperties prop = null;
								 for(int k=0;k<r.getChildrenCount();k++){
									 Cell c = (Cell)r.getChildAt(k);
									 int repeat = c.getCellProperties().getRowSpan();
									 if((repeat+i ) > rowStart ){
										 int ereRepeat = 0;
										 if( (repeat+i) > rowEnd){
											 ereRepeat = repeat-rowEnd+rowStart-1;

										 }else{
											 ereRepeat = rowStart-i;
										 }
										 ere.setRowSpan(ereRepeat);
										 c.appAttr(ere.getAttributeList(),context);
									 }

								 }
							 }
							 for(int i = rowEnd;i>=rowStart;i--){
								 removeChild(i, context);
							 }
							 return;
						 }
					 }
				}else if(mode.equals("column")){
					if(startCell.getOffset() == this.getOffset() && endCell.getEndOffset() == this.getEndOffset()){
						//如果模式是列删除,表内的所有列都选中了则整个表格删除
						this.getParent().removeChild(this, context);
						return;
					}else if(colunmStart == colunmEnd){
						//删除表中的某一列或者多列
						// Rows stay in column mode, so spans reaching down from above keep their length.
						// In every row from rowStart to rowEnd, children colunmEnd down to
						// colunmStart are removed by index. Column numbers serve as child indices
						// here, and removal runs highest first.
						for(int i=rowStart;i<=rowEnd;i++){
							for(int j= colunmEnd;j>=colunmStart;j--){
								((TableRow)this.getChildAt(i)).removeChild(j,context);
							}
						}
						return;
					}
				}

				if(endCell == startCell){
					TableRow tr = getRowAt(begin);
					tr.removeChild(startCell, context);
					return ;
				}else{
					int x1 = Math.min(rowStart,rowEnd);
					int y1 = Math.min(colunmStart,colunmEnd);
					int x2 = Math.max(rowStart+startCell.getRepeat(), rowEnd+endCell.getRepeat());
					int y2 = Math.max(colunmStart+startCell.getColumnSpan(), colunmEnd+endCell.getColumnSpan());

					List<Cell> removedCells = new ArrayList<Cell>();
					for(int i=this.getChildrenCount()-1;i>-1;i--){
						TableRow r = (TableRow)this.getChildAt(i);
						for(int j=r.getChildrenCount()-1;j>-1;j--){
							Cell cellTemp = ((Cell)r.getChildAt(j));
							if(cellTemp.getColumnStart() < y2 && cellTemp.getColumnSpan()+cellTemp.getColumnStart() > y1
									&& cellTemp.getRowStart() < x2 && cellTemp.getRepeat()+cellTemp.getRowStart() > x1){
									removedCells.add(cellTemp);
							}
						}
					}

					for(int i=0;i<removedCells.size();i++){
						TableRow r = (TableRow)this.getChildAt(getRowStart(removedCells.get(i)));
						r.removeChild(removedCells.get(i), context);
					}
					//删除无子节点的空行
					List<TableRow> removeRows = new ArrayList<TableRow>();
					for(int i=0;i<this.getChildrenCount();i++){
						if(this.getChildAt(i).getChildrenCount() <= 0){
							removeRows.add((TableRow)this.getChildAt(i));
						}
					}
					for(TableRow r: removeRows){
						this.removeChild(r, context);
					}
				}
			}
		}

	}


	/**
	 * 复制此范围内的数据形成新的对象并返回,但不修改此表的任何状态
	 */
	@Override
	public Element2 copyRange(long start,long end,ClipboardData context){
		// Builds a new Table holding copies of the selected rows or cells and hands it to the
		// clipboard data. The context is marked modified while copying and unmarked before each
		// later return, and a range not overlapping the table returns null.
		TableRow tempRow = null;
		long tableStart = this.getOffset();
		long tableEnd = this.getEndOffset();

		if( end <= tableStart || start >= tableEnd ){
			return null;
		}
		if( tableStart > start){
			start = tableStart;
		}
		if( tableEnd < end ){
			end = tableEnd ;
		}

		context.setModified(true);

		long end_1 = end -1; //用户选择结束位置为用户选择时游标的最后的一个单元格
		Cell startCell = null;
		Cell endCell = null;

		ParagraphFormat  mm = this.getTableAttributes();
		// The copy keeps proportional layout when the source width type is 1 and fixed layout
		// otherwise, then takes a copy of all table settings; the single row its constructor
		// creates is removed before rows are added.
		int kind = 0;
		if (mm.getWidthType() == 1) {
			// 比例自适应的表,仍用自适应
			kind = 1;
		}
		Table cursor = new Table(1, 1,kind);
		ParagraphFormat proNew = cursor.getTableAttributes();
		proNew.setFillDefaults(false);
		proNew.copyFrom(mm);


		cursor.removeChildAt(0);

		// After clamping this holds only when the range matches the table exactly; every row is
		// then copied in order and reparented to the new table.
		if( start <= tableStart && end >= tableEnd ){
			//整个表格复制

			for(int i=0;i<this.getChildrenCount();i++){
				Element2 rowCopy = ((Element2)this.getChildAt(i)).copyRange(start, end, context);
				rowCopy.setParent(cursor);
				cursor.appendChild(rowCopy);
			}
			context.addElement(cursor);
			context.setModified(false);
			return cursor;
		}else{

			if( end > tableEnd ){
				end = tableEnd ;
			}

			startCell = this.getCellAt(start);
			endCell = this.getCellAt(end_1);
			this.getRowAt(start);


			TableRow endRow = this.getRowAt(end_1);
			if(endCell == null){
				endCell = (Cell)endRow.getLastChild();
			}
			int rowStart = getRowStart(startCell);
			int colunmStart = getColumnStart(startCell);

			int rowEnd = getRowStart(endCell);
			int colunmEnd = getColumnStart(endCell);


			int x1 = Math.min(rowStart,rowEnd);
			int y1 = Math.min(colunmStart,colunmEnd);
			int x2 = Math.max(rowStart+startCell.getRepeat(), rowEnd+endCell.getRepeat());
			int y2 = Math.max(colunmStart+startCell.getColumnSpan(), colunmEnd+endCell.getColumnSpan());

			long cellStart_s = startCell.getOffset();
			long cellEnd_e = startCell.getEndOffset();
			// A range inside the start cell is copied by the cell itself with modified already
			// cleared; the new table then has no rows and is not added to the context below.
			if(cellStart_s <= start && cellEnd_e >= end_1){
				//选择范围在起始单元格之内
				context.setModified(false);
				startCell.copyRange(start, end, context);
			}else if(cellStart_s == start && cellEnd_e == end-1){
				//如果选中的是一个横合并节点 需要加上行对象
				TableRow trow = new TableRow();
				trow.getRowAttributes().setFillDefaults(false);
				trow.getRowAttributes().copyFrom(((TableRow)startCell.getParent()).getRowAttributes());
				trow.appendChild(startCell.copyRange(start, end, context));
				cursor.appendChild(trow);
			}else if(cellStart_s == start && cellEnd_e +1 == end){
				//如果选中的是一个纵合并节点 取得这整行
				cursor.appendChild(this.getRowAt(start).copyRange(start, end, context));
			}else{
				// Otherwise every cell overlapping the rectangle is copied whole. Rows are scanned
				// from the bottom, cells are grouped into new rows by row index, and each finished
				// group is stored at its row's position relative to x1 when the row index changes.
				// Every new row copies the attributes of the start cell's row.
				boolean isRowBegin = true;
				int lastRowIndex = 0;
				TableRow[] rs = new TableRow[x2-x1];
				for(int i=this.getChildrenCount()-1;i>-1;i--){
					//遍历所有的单元格
					TableRow refRow = (TableRow)this.getChildAt(i);
					for(int j=0;j<refRow.getChildrenCount();j++){
						Cell cell = (Cell)refRow.getChildAt(j);
						if(cell.getColumnStart() < y2 && cell.getColumnSpan()+cell.getColumnStart() > y1
								&& cell.getRowStart() < x2 && cell.getRepeat()+cell.getRowStart() > x1 ){
							Cell newCell = (Cell)cell.copyRange(cell.getOffset(),cell.getEndOffset()+1, context);
							if(isRowBegin){
								tempRow = new TableRow();
								tempRow.getRowAttributes().setFillDefaults(false);
								tempRow.getRowAttributes().copyFrom(((TableRow)startCell.getParent()).getRowAttributes());
								tempRow.appendChild(newCell);
								lastRowIndex = this.getRowStart(cell);
								isRowBegin = false;
							}else if(lastRowIndex == this.getRowStart(cell)){
								tempRow.appendChild(newCell);
							}else{
								//换行，存上一行
								rs[lastRowIndex-x1] = tempRow;
								tempRow = new TableRow();
								tempRow.getRowAttributes().setFillDefaults(false);
								tempRow.getRowAttributes().copyFrom(((TableRow)startCell.getParent()).getRowAttributes());
								tempRow.appendChild(newCell);
								lastRowIndex = this.getRowStart(cell);
							}
						}
					}
				}
				//接入TableRow
				if(tempRow.getChildrenCount()>0){
					rs[0] = tempRow;
				}
				for(int i=0;i<rs.length;i++){
					if(rs[i] != null){
						cursor.appendChild(rs[i]);
					}
				}
			}
		}
		if(cursor.getChildrenCount() > 0){
			context.addElement(cursor);
		}
		context.setModified(false);
		return cursor;
	}

	/**
	 * Builds an empty table, appends deep copies of every row, then clears the constructor's
	 * default attributes before adding a deep copy of this table's attributes, so the copy's
	 * settings match the source alone; the null context means nothing is recorded.
	 */
	@Override
	public Element2 deepCopy(){
		Table tt = new Table(0,0);

		for(int i=0;i<this.getChildrenCount();i++){
			tt.appendChild(((TableRow)this.getChildAt(i)).deepCopy());
		}
		DomNodeList list = tt.getAttributes();
		if(list != null){
			list.clear();
		}
		tt.addAttr(this.getAttributes().deepCopy(), null);
		return tt;
	}

	/**
	 * Produces a text dump indented by "==" per depth level, so "====" at depth 2, with each row
	 * reported one level deeper.
	 */
	@Override
	public String getReport(int deep){
		StringBuffer buffer= new StringBuffer();

		for(int i=0;i<deep;i++){
			buffer.append("==");
		}
		buffer.append("表格:["+this.getOffset()+"~"+this.getEndOffset()+"]"+"表行数:"+this.getChildrenCount()+"\r\n");
		for(int i=0;i<this.getChildrenCount();i++){
			buffer.append(((TableRow)this.getChildAt(i)).getReport(deep+1));
		}

		return buffer.toString();
	}

	public int getDepth(){
		return 1;
	}


	/**
	 * 获取此表的列宽描述
	 */
	public String getColumnWidthsText() {
		// Lists the column widths comma-separated in brackets; the stored widths must not be null.
		StringBuffer s = new StringBuffer();
		float[] w = this.getTableAttributes().getColumnWidths();
		s.append("表格的列宽集为：[");
		for(int i=0;i<w.length;i++){
			s.append(w[i]);
			if(i!=w.length-1){
				s.append(",");
			}
		}
		s.append("]\n");
		return s.toString();
	}

	/**
	 * 判断选择范围内的单元格是否组成一个矩形
	 */
	public boolean isRectangularSelection(long start,long end){
		// getIndicesInRange gives the row and column bounds and fills revalue with the normalized
		// start and end offsets. Among the matching cells, taken in row order, neighbouring cells
		// in the top row must touch, each starting where the previous one's column span ends; a
		// gap returns false.
		long[] revalue = new long[2];
		int[] reint = getIndicesInRange(start, end, revalue);
		int rowStart = reint[0];
		int colStart = reint[1];
		int rowEnd = reint[2];
		int colEnd = reint[3];

		List<Cell> cells = new ArrayList<Cell>();
		for(int i = 0; i<this.getChildrenCount();i++){
			TableRow row = (TableRow)this.getChildAt(i);
			for(int j = 0; j < row.getChildrenCount(); j++){
				Cell cellTemp = (Cell)row.getChildAt(j);
				if(cellTemp.intersects(rowStart, colStart, rowEnd, colEnd)){
					if(cells.size() > 0){
						Cell lastCell = cells.get(cells.size()-1);
						//同一行内左右相邻的单元格必须首尾相接
						int lastStart = lastCell.getRowStart();
						int curStart = cellTemp.getRowStart();
						if(rowStart == curStart && lastStart == curStart && lastCell.getColumnStart()+lastCell.getColumnSpan() != cellTemp.getColumnStart()){
							return false;
						}
					}
					cells.add(cellTemp);
				}
			}
		}

		//进行外界边的判断
		Cell startCell = getCellAt(revalue[0]);
		// The corner cells at the normalized offsets define the bounding box: bR and rR are the
		// smallest column start and largest column end, tR and lR the smallest row start and
		// largest row end. Any cell reaching below lR returns false, and each of the four box
		// corners must be met by some cell, so a selection missing a corner cell is not
		// rectangular.
		Cell endCell = getCellAt(revalue[1]-1);
		if(startCell == null || endCell == null){
			return false;
		}
		int bR = Math.min(startCell.getColumnStart(),endCell.getColumnStart());
		int tR = Math.min(startCell.getRowStart(), endCell.getRowStart());
		int rR = Math.max(startCell.getColumnStart()+startCell.getColumnSpan(), endCell.getColumnStart()+endCell.getColumnSpan());
		int lR = Math.max(startCell.getRowStart()+startCell.getRepeat(), endCell.getRowStart()+endCell.getRepeat());
		boolean leftTop = false;
		boolean rightTop = false;
		boolean leftBottom = false;
		boolean rightBottom = false;

		for(int i=0;i<cells.size();i++){
			Cell cellTemp = cells.get(i);
			if(cellTemp.getRowStart()+cellTemp.getRepeat() > lR ){
				return false;
			}
			if((cellTemp.getRowStart() ) == tR && (cellTemp.getColumnStart() ) == bR ){
				leftTop = true;
			}
			if((cellTemp.getRowStart()+cellTemp.getRepeat() ) == lR && (cellTemp.getColumnStart() ) == bR ){
				leftBottom = true;
			}
			if((cellTemp.getRowStart() ) == tR && (cellTemp.getColumnStart() +cellTemp.getColumnSpan()) == rR ){
				rightTop = true;
			}
			if((cellTemp.getRowStart()+cellTemp.getRepeat() ) == lR && (cellTemp.getColumnStart() +cellTemp.getColumnSpan()) == rR ){
				rightBottom = true;
			}
		}
		if(leftTop && leftBottom && rightTop && rightBottom){
			return true;
		}else{
			return false;
		}
	}



	/**
	 * 在begin所在的单元格中插入元素,begin位于行尾时后移一位
	 */
	public void insertElement(long begin,Element2 sub, ActionContext context){
		// A position equal to the end offset of a row or of the table is moved one step forward
		// before the cell is looked up.
		if(hasRowAt(begin)){
			begin++;

		}
		this.getCellAt(begin).insertElement(begin, sub, context);


	}


	/**
	 * Visits every cell of every row; within a cell, children are taken in order until one starts
	 * at or after end, and each child ending at or after begin gets the change, with nested tables
	 * recursing and any other child handled as a Paragraph. Rows and cells outside the range are
	 * still visited, only their children are skipped.
	 */
	public void addRangeAttributes(long begin,long end,DomNodeList props, ActionContext context){
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				for(int k=0;k<e.getChildrenCount();k++){
					Element2 part = (Element2)e.getChildAt(k);
					if(part.getOffset() >= end){
						break ;
					}
					if(part.getEndOffset() >= begin){
						if(part instanceof Table){
							((Table)part).addRangeAttributes(begin, end, props,context);
						}else{
							((Paragraph)part).addRangeAttributes(begin, end, props,context);
						}
					}
				}
			}
		}
	}

	/**
	 * Same walk as addRangeAttributes, passing the attributes to the paragraphs' and nested
	 * tables' setRangeAttributes.
	 */
	public void setRangeAttributes(long begin,long end, DomNodeList props, ActionContext context){
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				for(int k=0;k<e.getChildrenCount();k++){
					Element2 part = (Element2)e.getChildAt(k);
					if(part.getOffset() >= end){
						break ;
					}
					if(part.getEndOffset() >= begin){
						if(part instanceof Table){
							((Table)part).setRangeAttributes(begin, end, props, context);
						}else{
							((Paragraph)part).setRangeAttributes(begin, end, props, context);
						}
					}
				}
			}
		}

	}

	/**
	 * Unlike the run-level walks, a child starting exactly at end is still included, and each
	 * paragraph reached gets the attributes merged into its own through addAttr.
	 */
	public void addParagraphAttributes(long begin,long end, DomNodeList props, ActionContext context){
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				for(int k=0;k<e.getChildrenCount();k++){
					Element2 part = (Element2)e.getChildAt(k);
					if(part.getOffset() > end){
						break ;
					}
					if(part.getEndOffset() >= begin){
						if(part instanceof Table){
							((Table)part).addParagraphAttributes(begin, end, props, context);
						}else{
							((Paragraph)part).addAttr(props, context);
						}
					}
				}
			}
		}
	}

	/**
	 * The offsets are not used: the attributes are merged into the table's own settings through
	 * addAttr, as applyTableAttributes does too.
	 */
	public void addTableAttributes(long begin,long end, DomNodeList props, ActionContext context){
		addAttr(props, context);
	}

	public void applyTableAttributes(long begin,long end, DomNodeList props, ActionContext context){
		this.addAttr(props, context);
	}

	/**
	 * Rows overlapping the range have their attributes replaced through appAttr; the walk returns
	 * at the first row starting after end.
	 */
	public void appendRowAttributes(long begin,long end, DomNodeList props, ActionContext context){

		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			if(refRow.getOffset() > end){
				return ;
			}

			if(refRow.getEndOffset() >= begin){
				refRow.appAttr(props, context);
			}
		}

	}


	/**
	 * Rows overlapping the range get the attributes merged through addAttr; the loop stops at the
	 * first row starting after end.
	 */
	public void addRowAttributes(long begin,long end,DomNodeList properties, ActionContext context){
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			if(refRow.getOffset() > end){
				break ;
			}
			if(refRow.getEndOffset() >= begin){
				refRow.addAttr(properties, context);
			}
		}
	}

	/**
	 * Within each row the scan stops at the first cell starting at or after end, and earlier cells
	 * ending at or after begin get the attributes; every row is scanned.
	 */
	public void setCellAttributes(long begin,long end,DomNodeList properties, ActionContext context){
		for(int i = 0; i < this.getChildrenCount(); i++){
			TableRow row = (TableRow)this.getChildAt(i);
			for(int j = 0; j < row.getChildrenCount(); j++){
				Cell cellTemp = (Cell)row.getChildAt(j);
				if(cellTemp.getOffset() >= end){
					break ;
				}
				if(cellTemp.getEndOffset() >= begin){
					cellTemp.setAttributes(properties, context);
				}
			}
		}
	}




	/**
	 * Applies the same attribute list to every Cell of every TableRow, passing over children of
	 * other types.
	 */
	public void setAllCellAttributes(CellProperties value, ActionContext context){

		for(int i=0;i<this.getChildrenCount();i++){
			DocumentNode refRow =  this.getChildAt(i);
			if(refRow instanceof TableRow){
				TableRow tr = (TableRow)refRow;
				for(int j=0;j<tr.getChildrenCount();j++){
					DocumentNode le = tr.getChildAt(j);
					if(le instanceof Cell){
						Cell celTemp = (Cell)le;
						celTemp.setAttributes(value.getAttributeList(), context);
					}
				}
			}
		}
	}

	public void applyShape(long begin,Shape2 value, ActionContext context){
	}
	public void insertParagraph(long begin,Paragraph paragraph, ActionContext context){
		return;
	}
	public void insertShape(long begin,Shape2 value, ActionContext context){
	}


	/**
	 * For oper "top" the new row goes above the row at begin; for any other oper, unless that row
	 * is the last, the following row becomes the template and the insert index. The new row copies
	 * the template row's attributes and one cell per template cell, each with that cell's
	 * properties and a row span of 1.
	 */
	public void insertRow(long begin,long end, String oper, ActionContext context){


		int columnCount = this.getTableAttributes().getColumnWidths().length;

		int rowIndex = this.getChildIndex( this.getRowAt(begin) );
		TableRow row = this.getRowAt(begin);

		if( !oper.equals("top") && rowIndex < this.getChildrenCount() -1 ){
			row = (TableRow)(this.getChildAt(rowIndex+1));
			rowIndex = rowIndex +1;
		}

		TableRow newRow = new TableRow();
		Cell newCell = null;

		newRow.getRowAttributes().mergeAttributes(row.getRowAttributes().getAttributeList().copy());
		for(int i=0;i<row.getChildrenCount();i++){

			 Cell refCell = (Cell)row.getChildAt(i);
			 newCell = new Cell();
			 newCell.getCellProperties().mergeAttributes(refCell.getCellProperties().getAttributeList().copy());
			 newCell.getCellProperties().setRowSpan(1);

			 newRow.appendChild(newCell);
		}

		CellProperties proUp = new CellProperties(new DefaultAttributeMap());
		// A column count above the template's cell count means some columns of the template row
		// are covered from above; any cell whose span reaches rowIndex grows by one row, so a cell
		// in row 0 spanning 3 rows covers row 2 and becomes a span of 4 when inserting at index 2.
		if(columnCount > newRow.getChildrenCount()){
			//上方跨入插入位置的单元格增加一行跨行
			for(int i=0;i<rowIndex;i++){
				TableRow refRow =(TableRow) (this.getChildAt(i));
				for(int k=0;k<refRow.getChildrenCount();k++){
					Cell refCell = (Cell) (refRow.getChildAt(k));
					if(refCell.getRepeat() +i -1 >= rowIndex){
						proUp.setRowSpan(refCell.getRepeat()+1);
						refCell.setAttributes(proUp.getAttributeList(),context);
					}
				}
			}
		}
		insertChild(rowIndex, newRow, context);
	}

	/*
	 * 在指定单元格位置插入新列,按原表宽度重新分配各列宽度
	 */
	public void insertColumn(long begin,long end, String oper, ActionContext context){
		 // Adds a column in front of the cell at begin, or after it for oper "right", scales the
		 // column widths so the table keeps its total, and puts a new cell into each row at the
		 // matching child position, widening merged cells the new column falls into. The new
		 // widths are stored through addTableAttributes at the end.
		 Cell refCell = this.getCellAt(begin);
		 int columnIndex = this.getColumnStart(refCell);
		 int rowIndex = this.getRowStart(refCell);
		 if("right".equals(oper)){
			 // For "right" the row's next child becomes the reference and the index moves one on,
			 // with the column index used as a child index here; a reference spanning several
			 // columns moves the index on by its span minus 2.
			 if(columnIndex <  this.getChildAt(rowIndex).getChildrenCount()-1){
				 refCell = (Cell) ((TableRow)this.getChildAt(rowIndex)).getChildAt(columnIndex+1);
				 columnIndex++;
			 }

			 if(refCell.getCellProperties().getColumnSpan() >1)
				columnIndex = columnIndex+refCell.getCellProperties().getColumnSpan()-2;
		 }

		 ParagraphFormat proValue = this.getTableAttributes();
		 float oldWidth = 0f;
		 ParagraphFormat nuTableAttributes =this.getTableAttributes();

		 int oldcolumn = (proValue.getColumnWidths()).length;
		 float[] tempWidths = new float[oldcolumn+1];
		 float createWidth = refCell.getCellProperties().getWidth();
		 // A cell width of 0 falls back to the stored width of that column.
		 if(createWidth == 0f){
			 createWidth = proValue.getColumnWidths()[columnIndex] ;
		 }

		 tempWidths[columnIndex] = createWidth;
		 for(int i=0;i<oldcolumn;i++){
			 if(i >= columnIndex){
				 tempWidths[i+1] = proValue.getColumnWidths()[i];
			 }else{
				 tempWidths[i] = proValue.getColumnWidths()[i];
			 }
			 oldWidth += proValue.getColumnWidths()[i];
		 }
		 float TableWidth = oldWidth+refCell.getCellProperties().getWidth();

		// Scaling by the old total over the old total plus the reference cell width keeps the sum:
		// widths [40, 60] with a 40-wide reference inserted first become [40, 40, 60] and then
		// about [28.57, 28.57, 42.86]. With a reference cell width of 0 the factor is 1.
		for(int i=0;i<tempWidths.length;i++){
			tempWidths[i] = tempWidths[i]*oldWidth/TableWidth;
		}
		 nuTableAttributes.setColumnWidths(tempWidths);

		 //按起始列记录跨行单元格: [0]起始行号,[1]跨行数,[2]额外的跨列数
		 int[][] rowSkip = new int[tempWidths.length][3];

		 for(int i = 0; i < this.getChildrenCount(); i++){

			 Cell newCell = new Cell();
			 newCell.getCellProperties().mergeAttributes(refCell.getCellProperties().getAttributeList().copy());
			 newCell.getCellProperties().setWidth(tempWidths[columnIndex]);
			 newCell.getCellProperties().setColumnSpan(1);
			 newCell.getCellProperties().setRowSpan(1);
			 TableRow refRow = ((TableRow)this.getChildAt(i));
			 int forWidth = 0; //本行存在的偏移量
			 int rowSkipCount = 0;
			 // rowSkipCount counts, for columns left of the insert index, spans begun in an
			 // earlier row that still cover row i, plus their extra column spans; subtracting it
			 // turns the grid column into a child index for this row.
			 for(int temp=0;temp<columnIndex;temp++){
				 if(rowSkip[temp][0] != i && rowSkip[temp][1] > 1 && i - rowSkip[temp][0] < rowSkip[temp][1] ){
					 rowSkipCount++;
					 if(rowSkip[temp][2] > 0){
						 rowSkipCount += rowSkip[temp][2];
					 }
				 }
			 }

			 // forWidth adds up the extra columns of merged cells already passed, so tempWidths[j
			 // + forWidth] is the width of the grid column where child j starts.
			 for(int j=0;j<refRow.getChildrenCount();j++){
				 CellProperties currentRowProp = new CellProperties(new DefaultAttributeMap());
				 currentRowProp.setWidth(tempWidths[j+forWidth]);
				 Cell refColumnCell = (Cell)(refRow.getChildAt(j));
				 CellProperties refCellProp = refColumnCell.getCellProperties();
				 if(j != columnIndex && refCellProp.getColumnSpan() != 1){
					 //横向合并的单元格宽度取所跨各列之和
					 int refWidth = refCellProp.getColumnSpan();
					 forWidth += (refWidth-1);
					 float orignWidth = 0.0f;
					 for(int m=0;m<refWidth;m++){
						 orignWidth +=tempWidths[j+m];
					 }
					 currentRowProp.setWidth(orignWidth);
					 // If the merged cell starts left of the new column and reaches it, the new
					 // column becomes part of it: its width grows by the new column's width and
					 // its span by one, and no cell is inserted at this child position.
					 if(j+refWidth-1 >= columnIndex  && this.getColumnStart(refColumnCell) <  columnIndex){
						 //新列落在此合并单元格内,扩大其跨列
						 currentRowProp.setWidth(tempWidths[columnIndex]+currentRowProp.getWidth());
						 currentRowProp.setColumnSpan(refWidth+1);
						 refColumnCell.setAttributes(currentRowProp.getAttributeList(), context);
						 continue;
					 }
				 }
				 int startColumn = this.getColumnStart(refColumnCell);
				 int startRow = this.getRowStart(refColumnCell);
				 if(refColumnCell.getCellProperties().getRowSpan() > 1){
					 rowSkip[startColumn][0] = startRow;
					 rowSkip[startColumn][1] = refColumnCell.getCellProperties().getRowSpan();
					 if(refColumnCell.getCellProperties().getColumnSpan() > 1){
						 rowSkip[startColumn][2] = refColumnCell.getCellProperties().getColumnSpan()-1;
					 }
				 }
				 refColumnCell.setAttributes(currentRowProp.getAttributeList(), context);
				 // The new cell goes in at the child index matching the grid column, that is
				 // columnIndex minus the covered and merged columns to its left.
				 if(j == columnIndex - rowSkipCount-forWidth){
					 refRow.insertChild(j, newCell, context);
				 }
			}
		 }

		this.addTableAttributes(begin, end, nuTableAttributes.getAttributeList(), context);
	}




	/**
	 * 根据当前层级的Offset找到该层级下表格的Cell对象
	 * @param begin 精确到当前层级下的元素抽象offset
	 * @return
	 */
	public Cell getCellAt(long begin){
		// Finds the row first, then the cell by offset within it; callers such as deleteRange
		// handle a null result by taking the row's last cell.
		return (Cell)getRowAt(begin).getChildByOffset(begin);

	}

	/**
	 * 返回begin所在的行,超出表格范围时返回首行或末行
	 * @param begin 当前层级的offset
	 * @return  TableRow
	 */
	public TableRow getRowAt(long begin){

		// Offsets before the table resolve to the first row and offsets past its end to the last
		// row; anything else goes through the clamping getChildByOffset.
		if(begin < this.getOffset()){
			return (TableRow) this.getFirstChild();
		}

		if(begin > this.getEndOffset()){
			return (TableRow) this.getLastChild();
		}
		return (TableRow)(this.getChildByOffset(begin));

	}




	/**
	 * Paragraphs in range first have their whole attribute list replaced with props through
	 * appAttr, then get the range attributes; nested tables only get addRangeAttributes.
	 */
	public void replaceRangeAttributes(long begin,long end, DomNodeList props, ActionContext context){

		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				for(int k=0;k<e.getChildrenCount();k++){
					Element2 part = (Element2)e.getChildAt(k);
					if(part.getOffset() >= end){
						break ;
					}
					if(part.getEndOffset() >= begin){
						if(part instanceof Table){
							((Table)part).addRangeAttributes(begin, end, props,context);
						}else{
							((Paragraph)part).appAttr(props, context);
							((Paragraph)part).addRangeAttributes(begin, end, props,context);
						}
					}
				}
			}
		}
	}


	/**
	 * Finds the first cell in row order whose offsets, end included, contain begin, passes
	 * rowIndex and colIndex to its applyAttributes and stops.
	 */
	public void adjustCell(long begin,int rowIndex,int colIndex, ActionContext context){

		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				if(e.getOffset() <= begin && e.getEndOffset() >= begin ){
					//得到begin所在的单元格，然后进行调整。
					e.applyAttributes(begin,rowIndex, colIndex, context);
					return ;
				}
			}
		}

	}

	public void resetRangeAttributes(long begin,long end, DomNodeList props, ActionContext context){

		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				for(int k=0;k<e.getChildrenCount();k++){
					Element2 part = (Element2)e.getChildAt(k);
					if(part.getOffset() >= end){
						break ;
					}
					if(part.getEndOffset() >= begin){
						if(part instanceof Table){
							((Table)part).resetRangeAttributes(begin, end, props, context);
						}else{
							((Paragraph)part).resetRangeAttributes(begin, end, props, context);
						}
					}
				}
			}
		}

	}


	public void removeAllAttribute(long begin,long end, ActionContext context){
		// The table's own attributes are cleared only when the table lies wholly inside the range;
		// with a context the old list is recorded against a fresh view of the cleared settings.
		if(this.getOffset() >= begin && this.getEndOffset() <= end){
			if(context != null){
				DomNodeList oldList = this.getAttributes().copy();
				this.getAttributes().clear();
				context.addAction(new AttributeChangeAction(this,new ParagraphFormat(oldList),this.getTableAttributes()));
			}else{
				this.getAttributes().clear();
			}
		}

		// Rows overlapping the range clear their attributes, stopping at the first row starting
		// after end; other child types are reported on standard error and left as they are.
		for(int i=0;i<this.getChildrenCount();i++){
			Element2 e = (Element2) this.getChildAt(i);
			if(e.getOffset() > end){
				return ;
			}
			if(e.getEndOffset() >= begin){
				if(e instanceof TableRow){
					((TableRow)e).removeAttributes(begin, end, context);
				}else{
					System.err.println(this.getClass().getSimpleName()+" removeAllAttribute(long start, long end, IUndoCollection undo) 当前的对象为："+"["+e.getClass().getSimpleName()+"]的属性集清除未做处理...请相关人员添加");
				}
			}
		}

	}

	/**
	 * Paragraphs in range lose the given attributes through removeAttr; nested tables recurse.
	 */
	public void removeParagraphAttributes(long begin,long end, DomNodeList props, ActionContext context){

		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				for(int k=0;k<e.getChildrenCount();k++){
					Element2 part = (Element2)e.getChildAt(k);
					if(part.getOffset() >= end){
						break ;
					}
					if(part.getEndOffset() >= begin){
						if(part instanceof Table){
							((Table)part).removeParagraphAttributes(begin, end, props, context);
						}else{
							((Paragraph)part).removeAttr(props, context);
						}
					}
				}
			}
		}

	}


	/**
	 * Cell 所在的列号(计入上方跨行单元格占用的列)
	 * @param c
	 * @return
	 */
	public int getColumnStart(Cell c){
		// Replays rows 0 through the cell's row with flagCol counting, per column, how many more
		// rows a spanning cell still covers. In each row a cell skips covered columns, returns its
		// column if it is the target, marks its columns with its row span and shifts later cells
		// by its extra columns; all counts drop by one after each row. Row 0 with A spanning 2
		// rows at column 0 and B at column 1 leaves counts [1, 0], so the single cell of row 1
		// lands at column 1.
		int rowIndex = this.getRowStart(c);
		int[]  flagCol = new int[this.getColumnCount()];//总列数
		for(int i=0;i<=rowIndex;i++){
			TableRow eRow =(TableRow)this.getChildAt(i);
			int lastColumnPos = 0;//当前行因跨行跨列产生的偏移
			for(int j=0;j<eRow.getChildrenCount();j++){
				Cell refcell = (Cell) (eRow.getChildAt(j));
				//跳过被上方跨行单元格占用的列
				while(flagCol[j+lastColumnPos] >= 1 && j+lastColumnPos < flagCol.length-1){
					lastColumnPos ++;
				}
				if(c == refcell){
					return j+lastColumnPos;
				}
				for(int k=0;k<refcell.getCellProperties().getColumnSpan();k++){
					flagCol[j+lastColumnPos+k] = refcell.getCellProperties().getRowSpan();
				}
				lastColumnPos+=refcell.getCellProperties().getColumnSpan()-1;

			}
			for(int m=0;m<flagCol.length;m++){
				if(flagCol[m] > 0){
					flagCol[m]--;
				}
			}
		}

		// Reached when the cell is not found in the replayed rows.
		return 0;
	}
	/**
	 * Cell 所在的行号
	 * @param c
	 * @return
	 */
	public int getRowStart(Cell c){
		// A cell with no parent row counts as row 0; otherwise its row is the row's child index,
		// so spans from above do not affect it.
		if(c.getParent() == null){
			return 0;
		}
		int rowi = getChildIndex(c.getParent());
		return rowi;
	}


	public String getTableType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * kk[0] gets the start of the last first-row cell within the column, and kk[1] gets one past
	 * the end of the first such cell in the bottom-most row that has one.
	 */
	public void findColumnOffsets(int column,long[] kk){
		// Both entries are left unchanged when no cell meets the column, and kk needs at least two
		// entries.
		TableRow firstRow =(TableRow) this.getFirstChild();
		for(int i =0 ; i < firstRow.getChildrenCount();i++){
			Cell refCell= (Cell)(firstRow.getChildAt(i));
			if(refCell.intersects(0, column, this.getChildrenCount(), column+1)){
				//找到此起始offset
				kk[0] = refCell.getOffset();
			}
		}
		for(int i =this.getChildrenCount()-1 ; i >=0 ;i--){
			TableRow lastRow =(TableRow) this.getChildAt(i);
			for(int j =  0 ; j < lastRow.getChildrenCount();j++){
				Cell refCell= (Cell)(lastRow.getChildAt(j));
				if(refCell.intersects(0, column, this.getChildrenCount(), column+1)){
					//找到此结束offset
					kk[1] = refCell.getEndOffset()+1;
					return ;
				}
			}
		}
	}

	/**
	 * Gathers fields row by row into the given list, in row order.
	 */
	public void collectFields(List<FieldBase> list){
		for(int i=0;i<this.getChildrenCount();i++){
			((TableRow)this.getChildAt(i)).collectFields(list);
		}
	}

	/**
	 * 根据起始结束的游标得到本层的起始结束的行列号，然后计算k[0],k[1]
	 * @param start
	 * @param end
	 * @param k 返回选中范围的起始与结束offset
	 * @return int [x1,y1,x2,y2],x1,x2为起止行号,y1,y2为起止列号
	 */
	public int[] getIndicesInRange(long start, long end, long[] k) {


		// An empty range returns all zeros and leaves k unchanged. Row bounds here are inclusive,
		// x1 to x2, while columns run from y1 to y2 exclusive; an end falling exactly at a row
		// start belongs to the row before.
		int x1,y1,x2,y2;
		if(start == end){
			return new int[]{0,0,0,0};
		}

		TableRow rowStart = this.getRowAt(start);
		int rowStartIndex = rowStart.getIndex();

		TableRow rowEnd = this.getRowAt(end);
		int rowEndIndex = rowEnd.getIndex();
		if(rowEnd.getOffset() == end){
			//end为行首位置
			rowEndIndex -= 1;
		}

		int curStart = getColumnCount();
		int rowStartcol = 1;
		// A start at its row's end offset has no cell, so the start column becomes the column
		// count, one past the last column.
		if( rowStart.getEndOffset() != start ){
			Cell startCell = this.getCellAt(start);

			curStart = startCell.getColumnStart();
			rowStartcol = startCell.getColumnSpan();
		}

		int endRowcol = 1;
		int goend = getColumnCount();
		// An end at or after the end row's end offset, within the table, selects up to the last
		// column; an end inside the row uses the cell there, or its previous sibling when end sits
		// exactly at that cell's start, since end is exclusive.
		if(rowEnd.getEndOffset() <= end ){
			if(this.getEndOffset() >= end){
				goend = getColumnCount() -1;
				endRowcol = 1;
			}
		}else if( rowEnd.getOffset() != end ){
			Cell endCell = this.getCellAt(end);
			goend = endCell.getColumnStart();
			endRowcol = endCell.getColumnSpan();
			if(end == endCell.getOffset() && endCell.hasPreSibling()){
				//当前的结束位置为单元格元素的首节点位置,得到前一个兄弟
				endCell = (Cell)endCell.getPreSibling();
				goend = endCell.getColumnStart();
				endRowcol = endCell.getColumnSpan();
			}
		}


		x1 = Math.min(rowStartIndex, rowEndIndex);
		y1 = Math.min(curStart, goend);
		x2 = Math.max(rowStartIndex,rowEndIndex);
		y2 = Math.max(curStart+rowStartcol, goend+endRowcol);
		// k[0] becomes the offset of the first row's cell starting at y1, or that row's end offset
		// when y1 lies past the last column; with no cell starting exactly at y1, as under a span
		// from above, k[0] stays unchanged.
		TableRow fisrt = (TableRow)this.getChildAt(x1);
		if(y1 < this.getColumnCount() ){
			for(int i =0;i<fisrt.getChildrenCount() ;i++ ){
				Cell c = (Cell)fisrt.getChildAt(i);
				if(c.getColumnStart() == y1 ){
					k[0] = c.getOffset();
					break;
				}
			}
		}else{
			k[0] = fisrt.getEndOffset();
		}
		TableRow last = (TableRow)this.getChildAt(x2);
		// k[1] becomes one past the end of the last row's cell ending at y2; when y2 reaches the
		// column count it becomes that row's end offset, plus one when end is a row start or lies
		// past the table.
		if( y2 < this.getColumnCount()){
			for(int i =0 ; i < last.getChildrenCount() ; i++){
				Cell c = (Cell)last.getChildAt(i);
				if(c.getColumnStart()+c.getColumnSpan() == y2 ){
					k[1] =(c.getEndOffset()+1);
					return  new int[]{x1,y1,x2,y2};
				}
			}
		}else {
			if(rowEnd.getOffset() != end && this.getEndOffset() >= end){
				k[1] = (last.getEndOffset());
			}else{
				k[1] = (last.getEndOffset()+1);
			}

		}
		return new int[]{x1,y1,x2,y2};
	}


	@Override
	public String toString() {
		return "表格["+this.getOffset()+"~"+this.getEndOffset()+"]";
	}

	/**
	 * Offsets are clamped into the table's own range before the lookup, so positions before or
	 * after the table resolve like its first or last position.
	 */
	@Override
	public Element2 getChildByOffset(long offset){
		if(offset < getOffset()){
			offset = getOffset();
		}
		if(offset > getEndOffset()){
			offset = getEndOffset();
		}
		return super.getChildByOffset(offset);
	}

	/**
	 * 收集起始offset位于指定范围内的原子表节点
	 *
	 * @param begin
	 * @param end
	 * @return 返回的原子表列表位置按行顺序
	 */
	public List<TableRow> collectRowsInRange(long begin,long end) {

		// Only rows whose start offset lies from begin up to end, exclusive, are collected; a row
		// starting before begin is left out even when it reaches into the range.
		List<TableRow> rows = new ArrayList<TableRow>();
		for (int i = 0; i < this.getChildrenCount(); i++) {
			DocumentNode child = this.getChildAt(i);
			if (child instanceof TableRow) {
				TableRow row = (TableRow) child;
				if (begin <= row.getOffset() && row.getOffset() < end) {
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/**
	 * Entries of rowList are used as column indices: height is written as the width of each listed
	 * column in the array from getColumnWidths and into the cells covering those columns, with
	 * flag as their width-fixed setting. A single-column cell is set directly only while no merged
	 * cell is pending; a merged cell over a listed column is set once a following unlisted cell
	 * starts at its end column, taking the sum of its columns from the updated array.
	 */
	public void applyHeightToRows(List<Integer> rowList,float height,boolean flag) {
		//设置列宽
		float[] colWidth = this.getColumnWidths();
		for(int i=0;i<rowList.size();i++){
			colWidth[rowList.get(i)] = height;
		}


		int cellCombinePos = -1 ;
		float cellCombineWidth = 0f;
		Cell combineCell = null;
		boolean ischoose = false;
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow row = (TableRow)this.getChildAt(i);
			for(int j=0;j<row.getChildrenCount();j++){
				DocumentNode b = row.getChildAt(j);
				if(b instanceof Cell){
					Cell cell = (Cell)b;
					int columnStart = cell.getColumnStart();
					if(cell.getColumnSpan() > 1 ){
						ischoose = false;
						for(int col = columnStart;col<columnStart+cell.getColumnSpan();col++){
							if(rowList.contains(col)){
								ischoose = true;
								break;
							}
						}
					}else{
						if(rowList.contains(columnStart)){
							ischoose = true;
						}else{
							ischoose = false;
						}
					}

					if(ischoose){
						int cellPro = cell.getCellProperties().getColumnSpan();
						if(cellPro > 1){
							//存在合并单元格
							cellCombinePos = columnStart+cellPro;
							combineCell = cell;
						}

						if(cellCombinePos == -1  && cellCombineWidth == 0){
							cell.getCellProperties().setWidthFixed(flag);
							cell.getCellProperties().setWidth(height);
						}
					}else{
						//到达合并单元格之后的列时，设置合并单元格的宽度
						if(cellCombinePos != -1 && cellCombinePos == columnStart && combineCell != null){

							for(int m=combineCell.getColumnStart();m<cellCombinePos;m++){
								cellCombineWidth += colWidth[m];
							}

							combineCell.getCellProperties().setWidthFixed(flag);
							combineCell.getCellProperties().setWidth(cellCombineWidth);
							cellCombineWidth = 0;
							cellCombinePos = -1;
							combineCell = null;
						}
					}
				}
			}
		}


	}

	public void applyStyleAttributes(long begin, long end, DomNodeList props, ActionContext context, byte oper, boolean reset) {
		// Only oper 1 has an effect: the old list is copied, cleared first when reset is set,
		// props are copied into the table settings, and the change is recorded when a context is
		// given.
		if(oper == 1){
			//整个表格的属性变化
			DomNodeList oldList = this.getAttributes().copy();
			if(reset) this.getAttributes().clear();
			this.getTableAttributes().getAttributeList().putAll(props);
			if(context != null){
				context.addAction(new AttributeChangeAction(this,new ParagraphFormat(oldList),new ParagraphFormat(this.getAttributes().copy())));
			}
		}
	}

	/**
	 * 表格的应用
	 * 设置样式 仅考虑选择范围
	 */
	public void applyStyle(long begin,long end,DomNodeList props,boolean reset, ActionContext context){
		// Replaces or merges the table settings depending on reset and records the change when a
		// context is given.
		DomNodeList oldList = this.getAttributes().copy();
		if(reset){
			this.getTableAttributes().replaceAttributes(props);
		}else{
			this.getTableAttributes().mergeAttributes(props);
		}
		if(context != null){
			context.addAction(new AttributeChangeAction(this,new ParagraphFormat(oldList),new ParagraphFormat(this.getAttributes().copy())));
		}
		for(int i=0;i<this.getChildrenCount();i++){
			DocumentNode child = this.getChildAt(i);
			if(child instanceof Paragraph){
				Paragraph para = (Paragraph)child;
				if(para.getEndOffset() < begin){
					continue;
				}
				if(para.getOffset() > end){
					return ;
				}
				para.applyStyle(begin, end, props,reset,context);
			}else if(child instanceof Table){
				Cell cell = (Cell)child;
				if(cell.getEndOffset() < begin){
					continue;
				}
				if(cell.getOffset() > end){
					return ;
				}
				cell.setAttributesInRange(begin, end, props, reset,context);
			}
		}
	}

	/**
	 * 设置边框:整表或整个单元格范围时统一设置,否则逐个设置范围内的单元格
	 */
	public void applyBorders(long begin,long end,DomNodeList props, long[] selection,ActionContext context){
		// A range covering the whole table is passed to setRangeAttributes at once. Otherwise, a
		// selection of one cell in one row (y1 plus that cell's span reaching y2, with y1 used as
		// a child index of the row at begin) is passed on whole, and any larger one is applied
		// cell by cell over each intersecting cell's own offsets in rows x1 to x2.
		long[] bounds = {selection[0], selection[1], 0L};
		if(begin <= this.getOffset()  && end >= this.getEndOffset()){
			//设置整个表内的边框使其变化
			this.setRangeAttributes(begin, end, props, context);
			return ;
		}

		int[] indies = this.getIndicesInRange(begin, end, new long[bounds.length]);
		int x1 = indies[0];
		int y1 = indies[1];
		int x2 = indies[2];
		int y2 = indies[3];
		if(x1 == x2 && y1+((Cell)((TableRow)this.getChildByOffset(begin)).getChildAt(y1)).getCellProperties().getColumnSpan() == y2 ){
			this.setRangeAttributes(begin, end, props, context);
			return ;
		}

		for(int i = x1 ; i <= x2; i++){
			TableRow row = (TableRow)this.getChildAt(i);
			if(row == null ){
				continue;
			}
			for(int j = 0; j < row.getChildrenCount(); j++){
				Cell cell = (Cell)row.getChildAt(j);
				if(cell.intersects(x1, y1, x2,y2)){
					this.setRangeAttributes(cell.getOffset(), cell.getEndOffset(), props, context);
				}
			}
		}
	}


	/**
	 * Same walk as addRangeAttributes, applying run styles through paragraphs and nested tables.
	 */
	public void applyRunStyle(long begin,long end, DomNodeList props, boolean reset, ActionContext context){
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				for(int k=0;k<e.getChildrenCount();k++){
					Element2 part = (Element2)e.getChildAt(k);
					if(part.getOffset() >= end){
						break ;
					}
					if(part.getEndOffset() >= begin){
						if(part instanceof Table){
							((Table)part).applyRunStyle(begin, end, props, reset,context);
						}else{
							((Paragraph)part).applyRunStyle(begin, end, props, reset, context);
						}
					}
				}
			}
		}

	}
	/**
	 * Like applyRunStyle, but a child starting exactly at end is still included.
	 */
	public void applyParagraphStyle(long begin,long end, DomNodeList props,boolean reset, ActionContext context){
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				for(int k=0;k<e.getChildrenCount();k++){
					Element2 part = (Element2)e.getChildAt(k);
					if(part.getOffset() > end){
						break ;
					}
					if(part.getEndOffset() >= begin){
						if(part instanceof Table){
							((Table)part).applyParagraphStyle(begin, end, props, reset,context);
						}else{
							((Paragraph)part).applyParagraphStyle(begin, end, props, reset, context);
						}
					}
				}
			}
		}
	}


	/**
	 * With reset the table's own list is cleared before the settings are replaced, otherwise props
	 * are merged; key -3 is then written straight into the attribute list as in addAttr, and the
	 * change is recorded when a context is given.
	 */
	public void applyTableStyle(long begin,long end, DomNodeList props,boolean reset, ActionContext context){
		DomNodeList oldList = this.getAttributes().copy();
		if(reset){
			this.getAttributes().clear();
			this.getTableAttributes().replaceAttributes(props);
		}else{
			this.getTableAttributes().mergeAttributes(props);
		}
	    if (props.containsKey(Integer.valueOf(-3))) {
	        this.getAttributes().put(Integer.valueOf(-3), props.get(Integer.valueOf(-3)));
	    }
		if(context != null){
			context.addAction(new AttributeChangeAction(this,new ParagraphFormat(oldList),new ParagraphFormat(this.getAttributes().copy())));
		}
	}

	/**
	 * Rows ending before begin are skipped and the scan returns at the first row starting after
	 * end; within a row it stops at the first cell starting at or after end, and overlapping cells
	 * get the style limited to begin and end.
	 */
	public void applyCellStyle(long begin,long end, DomNodeList props, boolean reset,ActionContext context){
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			if(refRow.getEndOffset() < begin){
				continue;
			}
			if( refRow.getOffset() > end){
				return ;
			}
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				if(e.getOffset() >= end){
					break ;
				}
				if(e.getEndOffset() >= begin){
					e.setAttributesOnCell(begin, end, props,reset, context);
				}
			}
		}
	}

	/**
	 * Each row overlapping the range gets the style on all its cells, each across its own full
	 * offsets, so a partly selected row is styled whole.
	 */
	public void applyRowCellStyle(long begin,long end,DomNodeList props,boolean reset, ActionContext context){
		for(int i=0;i<this.getChildrenCount();i++){
			TableRow refRow =(TableRow) this.getChildAt(i);
			if(refRow.getEndOffset() < begin){
				continue;
			}
			if( refRow.getOffset() > end){
				return ;
			}
			for(int j=0;j<refRow.getChildrenCount();j++){
				Cell e = (Cell) refRow.getChildAt(j);
				e.setAttributesOnCell(e.getOffset(), e.getEndOffset(), props,reset,context);
			}
		}
	}


	/**
	 * Spreads the table border in props over the cells as an outline: each cell gets a fresh
	 * border whose top is the table's top in row 0 and unset elsewhere, and whose left is the
	 * table's left on each row's first child and unset elsewhere. Bottom and right go to cells on
	 * the last row or last child position, or spanning to them, and otherwise keep the cell's
	 * current bottom or right, or stay unset. Nothing happens when props has no table border.
	 */
	public void applyCellBorders(long begin,long end,DomNodeList props,boolean reset, ActionContext context){
		ParagraphFormat format = new ParagraphFormat(props);
		Border cBorder = format.getTableBorder();
		if(cBorder == null){
			return ;
		}
		LineStyle  top = null;
		LineStyle  left = null;
		LineStyle  bottom = null;
		LineStyle  right = null;
		if(cBorder.getTop()!= null){
			top = cBorder.getTop().copy();

		}
		if(cBorder.getLeft()!= null){
			left = cBorder.getLeft().copy();

		}
		if(cBorder.getBottom() != null){
			bottom = cBorder.getBottom().copy();
		}

		right = cBorder.getRight().copy();

		Cell cellTemp = null;
		for(int i=0;i < this.getChildrenCount();i++){
			TableRow row = (TableRow)this.getChildAt(i);
			for(int j = 0; j < row.getChildrenCount(); j++){
				cellTemp = (Cell)row.getChildAt(j);
				CellProperties toProp =cellTemp.getCellProperties();
				Border newBorder = Border.newUnset();
				DefaultAttributeMap toValue = new DefaultAttributeMap();
				new CellProperties(toValue).setBorder(newBorder);
				int colspan = toProp.getColumnSpan();
				int rowspan = toProp.getRowSpan();
				//上边框只设置在首行
				if(top != null){

					if(i == 0 ){

						newBorder.setTop(top);
					}else{

						newBorder.setTop(null);
					 }

				}else{
					newBorder.setTop((LineStyle)null);
				}

				//左边框只设置在每行首个单元格
				if(left != null){
					if(j == 0 ){

						newBorder.setLeft(left);
					}else{

						newBorder.setLeft(null);

					}
				}else{
					newBorder.setLeft((LineStyle)null);
				}

				//下边框设置在末行或跨到末行的单元格,其余保留原值
				if(bottom != null){

					if( i == this.getChildrenCount()-1){
						newBorder.setBottom(bottom);
					}else{
						// A cell spanning to the last row also takes the outer bottom, as with a
						// cell in row 2 spanning 2 rows of a 4-row table.
						if( rowspan > 1 && rowspan  + i == this.getChildrenCount()){
							newBorder.setBottom(bottom);
						} else if(toProp.getCellBorder() != null && toProp.getCellBorder().getBottom() != null ){
							newBorder.setBottom(toProp.getCellBorder().getBottom());
						}else{
							newBorder.setBottom((LineStyle)null);
						}

					}
				}else{
					if(toProp.getCellBorder() != null && toProp.getCellBorder().getBottom() != null){
						newBorder.setBottom(toProp.getCellBorder().getBottom());
					}else{
						newBorder.setBottom((LineStyle)null);
					}
				}

				//右边框设置在每行末个单元格或跨到末列的单元格,其余保留原值
				if(right != null){
					if(j == row.getChildrenCount()-1){
						newBorder.setRight(right);
					}else{
						// Right edges are judged by child position: child 1 of a 3-child row
						// spanning 2 columns reaches the row's child count and takes the outer
						// right.
						if( colspan > 1 && colspan + j == row.getChildrenCount()){
							newBorder.setRight(right);
						}else{
							if(toProp.getCellBorder() != null && toProp.getCellBorder().getRight() != null ){
								newBorder.setRight(toProp.getCellBorder().getRight());
							}else{
								newBorder.setRight((LineStyle)null);
							}
						}
					}
				}else{
					if(toProp.getCellBorder() != null && toProp.getCellBorder().getRight() != null){
						newBorder.setRight(toProp.getCellBorder().getRight());
					}else{
						newBorder.setRight((LineStyle)null);
					}
				}

				// Each cell receives only the new border map, applied across its own offsets with
				// the given reset flag.
				cellTemp.setAttributesOnCell(cellTemp.getOffset(), cellTemp.getEndOffset(), toValue,reset, context);
			}
		}

	}

	public void applyRowStyle(long begin,long end,DomNodeList props,boolean reset, ActionContext context){
		// Rows overlapping the range pass the style to their own setAttributes, which covers their
		// cells; the loop stops at the first row starting after end.
		for(int i = 0; i < this.getChildrenCount(); i++){
			TableRow row = (TableRow)this.getChildAt(i);
			if(row.getOffset() > end){
				break ;
			}
			if(row.getEndOffset() >= begin){
				//Row中的Cell属性维护
				row.setAttributes(begin, end, props,reset, context);
			}
		}
	}



	public void normalizeColumns() {

		// Recomputes the layout through TextLayout2.justifyRows when the stored widths are
		// missing, fewer than TextLayout2.maxColumnCount reports for this table, or any is below
		// 0.5, as with the all-zero widths of a proportional table built without a cell width.
		// Cells then left with width 0 and no children are detached, with j stepped back so the
		// next cell is not skipped; no ActionContext is involved, so none of this is recorded.
		float[] colWidth  = this.getTableAttributes().getColumnWidths();
		boolean ischanged = false;

		if(colWidth == null){
			ischanged = true;
		}else{
			if(TextLayout2.maxColumnCount(this) <= colWidth.length){
				for(float f:colWidth){
					if(f < 0.5){
						ischanged = true;
						break;
					}
				}
			}else{
				ischanged = true;
			}
		}
		if(ischanged){
			//存在不合理的列宽或伪列 对其进行缩减
			//重新对表格进行计算
			TextLayout2.justifyRows(this);
			//去掉宽度为0的空单元格
			for(int i=0;i<this.getChildrenCount();i++){
				TableRow r=(TableRow)this.getChildAt(i);
				for(int j=0;j<r.getChildrenCount();j++){
					Cell c = (Cell)r.getChildAt(j);
					if(c.getCellProperties().getWidth() == 0f && c.getChildrenCount() == 0){
						r.detachChild(c);
						j--;
					}
				}
			}
		}
	}
	/**
	 * LayoutRows access: rows are the TableRow children, and column widths and table width go
	 * through the table settings.
	 */
	@Override
	public int rowCount() {
		return getChildrenCount();
	}
	@Override
	public GlyphRow getRow(int index) {
		return (TableRow)getChildAt(index);
	}
	@Override
	public void setColumnWidths(float[] ws){
		getTableAttributes().setColumnWidths(ws);
	}
	@Override
	public float getWidth() {
		return getTableAttributes().getTableWidth();
	}


	/** The table's formatting. */
	public ParagraphFormat getSettings(){
		return getTableAttributes();
	}
	/**
	 * Like getSettings, each of these aliases returns a fresh view from getTableAttributes.
	 */
	public ParagraphFormat getProperties(){
		return getTableAttributes();
	}
	public ParagraphFormat getTableProperties(){
		return getTableAttributes();
	}
	public ParagraphFormat getTableFormat(){
		return getTableAttributes();
	}
	public ParagraphFormat getFormat(){
		return getTableAttributes();
	}
	public ParagraphFormat getParagraphFormat(){
		return getTableAttributes();
	}
	public void appendRow(TableRow row){
		appendChild(row);
	}
	public Run getNodeAt(long offset){
		return getRunAt(offset);
	}
	/**
	 * mergeCells, splitCells and canMergeRange are entry points for clearRange, splitRange and
	 * isRectangularSelection.
	 */
	public void mergeCells(long start,long end,ActionContext context){
		clearRange(start, end, context);
	}
	public void splitCells(long start,long end,int[] counts,ActionContext context){
		splitRange(start, end, counts, context);
	}
	public boolean canMergeRange(long start,long end){
		return isRectangularSelection(start, end);
	}
	@Override
	public Element2 copy(){
		return deepCopy();
	}
	/** Flags of a table being read; a nonzero value enables it. */
	public void setFlags(int flags){
		setEnabled(flags != 0);
	}
	public void setCellSpacing(int spacing){
		getTableAttributes().setCellSpacing(spacing);
	}
	public void setIndent(int indent){
		getTableAttributes().setIndent(indent);
	}
	public float[] getColumnOffsets(){
		return getColumnWidths();
	}
	/** The nesting level of the table (0 for a table in the body). */
	public void setLevel(int level){
		getTableAttributes().setLevel(level);
	}
	private transient ActionContext actionContext;

	/** The edit that the table records its changes into while it is built. */
	public void setActionContext(ActionContext context){
		this.actionContext = context;
	}
}
