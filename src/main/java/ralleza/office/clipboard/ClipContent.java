/*
 * Holds spreadsheet content captured by a copy: one cell with a character range, one sheet
 * standing for a copied area, or one or more other model objects. The first addItem call fixes the
 * type from the item's class, and later calls are refused for the cell and area types. toText
 * turns the held item into plain text, using the start and end offsets for a cell and
 * comma-separated rows for an area. The mode records, as one of the scope constants, whether the
 * copy was made inside or outside.
 */
package ralleza.office.clipboard;

import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocPosition;
import ralleza.office.dom.spreadsheet.SSModel;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.uof.GraphicObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于电子表格的复制粘贴
 */
public class ClipContent implements java.io.Serializable{
	
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 2057710569999692276L;
	
	/**
	  *表示复制的内容类型为单元格内可见的内容包括显示属性，但不包括单元格的属性及单元格
	 */
	public static final int TYPE_CELL = 1;
	/**
	 * 表示复制的内容类型为多个单元格组成的区域，含单元格的矩阵信息
	 */
	public static final int TYPE_AREA = 2;
	
	/**
	 * 添加的对象类型
	 */
	public static final int TYPE_OBJECT=3;
	
	/**
	 * Scope values stored through setMode; each is a distinct bit.
	 */
	public static final int SCOPE_OUTER = 0x01;//外部复制的内容
	public static final int SCOPE_INNER = 0x02;//内部复制内容
	
	/**
	 * Stays 0 until the first addItem call sets one of the TYPE_ constants.
	 */
	private int type;//<1:单元格,2:区域,3:对象
	private int mode;//复制模式
	
	/**
	 * 如果是单元格，一定只有一个单元格的对象，items是一个单元素的列表；如果是区域，则包含的是矩某个范围的单元格对象，各个单元格对象位于区域中的位置可以通过单元格对象的位置信息获得。
	 */
	private List<SSModel> items = new ArrayList<SSModel>();
	
	/**
	 * Positions in the source cell, turned into character indexes through SSDocPosition; either
	 * one may be the larger.
	 */
	private long startOffset;
	private long endOffset;
	
	public int getType() {
		return type;
	}
	/**
	 * 获取复制的字符串，如果复制区域是多行则在每行的结尾用“\r\n”回车换行符做为行的结尾标识
	 * @return
	 */
	public String toText() {
		String text;
		if(items.isEmpty())
			return "";
		switch(type){
		case 1:
			// Equal offsets mean an empty selection. Taking min and max below lets a backwards
			// selection, with end before start, give the same text.
			if(startOffset==endOffset)
				return "";
			long min = Math.min(startOffset, endOffset);
			long max = Math.max(startOffset, endOffset);
			SSCell cell = (SSCell)items.get(0);
			text=cell.getSubstring(new SSDocPosition(min).getCharIndex(),
			new SSDocPosition(max).getCharIndex());
			break;
		case 2:
			SSSheet sheet = (SSSheet)items.get(0);
			StringBuilder sb = new StringBuilder();
			//写入单元格内容
			int rows = sheet.getLastRowIndex();
			// Each row walks columns 0 through the sheet's last column index, so every row gets
			// one field per column, and an absent cell gives an empty field.
			for(int row=0;row<=rows;row++){
				int columns = sheet.getLastColumnIndex();
				for(int col=0;col<=columns;col++){
					SSCell cele = sheet.getCell(row,col);
					if(cele == null){
						sb.append(",");
						continue;
					}
					String str = cele.getDisplayText();
					// A field holding a comma or quote is wrapped in quotes, with inner quotes
					// doubled, so a"b becomes "a""b".
					if(str.contains(",")||str.contains("\"")){
						str = str.replaceAll("\"", "\"\"");
						str = "\""+str+"\"";
					}
					sb.append(str).append(",");
				}
				//去掉行尾的逗号并换行
				if(sb.length()>0){
					// Every field ends with a comma, so deleting from the last comma drops only
					// the trailing one: cells a, none and b,c give a,,"b,c" followed by \r\n.
					sb.delete(sb.lastIndexOf(","),sb.length());
					sb.append("\r\n");
				}
			}
			
			//处理浮动对象的关联
			for(GraphicObject obj:sheet.getDrawings()){
				sb.append(obj.toString());
			}
			
			text = sb.toString();
			break;
		default:
			text="";	
		}
		return text;
	}
	
	public void addItem(SSModel m) {
		if (m == null) 
			throw new NullPointerException();
		// A type of 0 means nothing is held yet, and the default branch picks the type from this
		// first item.
		switch (type) {
		case TYPE_CELL://不能添加多个item
			throw new IndexOutOfBoundsException("一次只能复制一个单元格内的内容");
		case TYPE_AREA://不能添加任何非sheet,cell对象
			throw new IndexOutOfBoundsException("一次只能复制一个区域");
		case TYPE_OBJECT:
			if(m instanceof Object)
				items.add(m);
			break;
		default:
			if (m instanceof SSCell) {
				type = TYPE_CELL;
				items.add(m);
			} else if (m instanceof SSSheet) {
				type = TYPE_AREA;
				items.add(m);
			} else if(m instanceof Object){
				type = TYPE_OBJECT;
				items.add(m);
			}else
				throw new IllegalArgumentException();
		}
	}
	public SSModel[] getItems() {
		return items.toArray(new SSModel[0]);
	}
	/**获取复制来源文档中的开始的偏移量
	 * @return
	 */
	public long getStartOffset() {
		return startOffset;
	}
	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}
	/**获取复制来源文档中的结束的偏移量
	 * @return
	 */
	public long getEndOffset() {
		return endOffset;
	}
	public void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}
	/**获取复制模式，用于表示本地复制还是外部复制
	 * @return
	 */
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	
}
