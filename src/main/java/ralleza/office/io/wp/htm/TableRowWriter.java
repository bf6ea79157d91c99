/*
 * Writes one table row as a <TR> element with a height attribute. Each of its cells is then
 * written through HtmlCellWriter one level deeper, with the row's style as its CSS class.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class TableRowWriter implements HtmlWriter {
	private static final String ROW_END = "</TR>";
	/**
	 * The tag is left open so the height attribute can follow before '>'.
	 */
	private static final String ROW_START = "<TR ";
	/**
	 * 表格行样式
	 */
	private String style = null;

	/**
	 * 设置样式
	 * 
	 * @param style
	 *            样式
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * 获取样式
	 * 
	 * @return
	 */
	public String getStyle() {
		return this.style;
	}

	/**
	 * 单元行
	 */
	TableRow row;

	/**
	 * 表格行构造函数
	 * 
	 * @param row
	 */
	public TableRowWriter(TableRow row) {
		super();
		this.row = row;
	}

	@Override
	public void write(Writer os, int level) throws IOException {
		FileTool.padBlank(os, level);
		os.write(ROW_START);
		float height = row.getRowAttributes().getHeight();
		// Heights of 12 or less become 12. The ternary's type is float, so 8 is written as '12.0'
		// and 20.5 as '20.5'.
		os.write("height ='" + (height > 12 ? height : 12) + "'>");
		FileTool.padEnter(os);
		for (int i = 0; i < row.getChildrenCount(); i++) {
			Cell cell = (Cell) row.getChildAt(i);
			HtmlCellWriter cw = new HtmlCellWriter(cell);
			cw.setCssClass(style);
			cw.write(os, level + 1);
		}
		FileTool.padBlank(os, level);
		os.write(ROW_END);
		FileTool.padEnter(os);
	}
}
