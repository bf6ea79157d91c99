/*
 * Renders the table stored as the first child of a form root as an HTML table with inline styles.
 * It walks rows and cells in order. Each cell gets span and alignment attributes, a width, a
 * default 1px black border that per-side borders can override, and a background unless the fill is
 * white. Cell content is not rendered: a cell with a child gets an empty bordered div sized from
 * the child's scaled layout and clamped to the cell, and an empty cell gets &nbsp;. The table id
 * joins "content" with tableIndex.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.graphics.Color2;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class TableWriter2 extends IndentWriter implements HtmlWriter {
	/**
	 * 缩进量
	 */
	public static final int INDENT_STEP = 2;

	private FormRoot root = null;

	public TableWriter2(FormRoot root) {
		this.root = root;
	}

	private int tableIndex = 0;

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		// Only child 0 is read, and it is cast to TableNode; a null child writes nothing.
		TableNode table = (TableNode) root.getChildAt(0);
		if (table == null)
			return;
		// Child sizes are scaled by the same svgScale factor the styled writers use, while cell
		// widths are written unscaled.
		float scale = StyledElementWriter.svgScale;
		indent(out, indent);
		out
				.write("<table id='content" + tableIndex
						+ "' style='width:"
						+ table.getBounds().getWidth()
						+ "px;' cellspacing='0px' cellpadding='0px' class='contenttable'> ");
		newline(out);
		for (int row = 0; row < table.getRowCount(); row++) {
			TableRow tr = table.getRow(row);
			indent(out, indent + 1);
			out.write("<tr> ");
			newline(out);
			for (int col = 0; col < tr.getCellCount(); col++) {
				TableCell td = tr.getCell(col);
				indent(out, indent + 2);
				out.write("<td ");
				// colspan and rowspan are written only when they are above 1.
				if (td.getCellProperties().getColSpan() > 1)
					out.write("colspan='" + td.getCellProperties().getColSpan()
							+ "' ");
				if (td.getCellProperties().getRowSpan() > 1)
					out.write("rowspan='" + td.getCellProperties().getRowSpan()
							+ "' ");
				String align = ValueConverter.alignName(td.getCellProperties()
						.getHorizontalAlign());
				String valign = ValueConverter.alignName(td.getCellProperties()
						.getVerticalAlign());
				// Horizontal center and vertical middle are never written as attributes; other
				// names longer than one character are.
				if (align != null && align.length() > 1 && !"center".equals(align))
					out.write("align='" + align + "' ");
				if (valign != null && valign.length() > 1 && !"middle".equals(valign))
					out.write("valign='" + valign + "' ");
				StringBuffer style = new StringBuffer();
				style.append("width:" + td.getLayoutWidth() + "px;");
				// Only the first cell of each row carries the row's layout height.
				if (col == 0)
					style.append("height:" + tr.getLayoutHeight() + "px;");
				style
						.append("margin:0px;padding:0px;align:center;valign:middle;border:1px solid #000;");

				// Each per-side rule follows the default border in the same style string, so CSS
				// applies it to that side; a side whose style value is 1, or that has no border,
				// keeps the default.
				if (td.getCellProperties().getBorders().getTopBorder() != null
						&& td.getCellProperties().getBorders().getTopBorder()
								.getStyleValue() != 1)
					style.append("border-top:1px solid "
							+ td.getCellProperties().getBorders().getTopBorder().getColorHex()
							+ ";");
				if (td.getCellProperties().getBorders().getBottomBorder() != null
						&& td.getCellProperties().getBorders().getBottomBorder()
								.getStyleValue() != 1)
					style.append("border-bottom:1px solid "
							+ td.getCellProperties().getBorders()
									.getBottomBorder().getColorHex() + ";");
				if (td.getCellProperties().getBorders().getLeftBorder() != null
						&& td.getCellProperties().getBorders().getLeftBorder()
								.getStyleValue() != 1)
					style.append("border-left:1px solid "
							+ td.getCellProperties().getBorders().getLeftBorder().getColorHex()
							+ ";");
				if (td.getCellProperties().getBorders().getRightBorder() != null
						&& td.getCellProperties().getBorders().getRightBorder()
								.getStyleValue() != 1)
					style.append("border-right:1px solid "
							+ td.getCellProperties().getBorders().getRightBorder().getColorHex()
							+ ";");

				// The background must be a SolidFill, or the cast throws ClassCastException; a
				// white fill, in any letter case, adds no background rule.
				Color2 backgroundColor = ((SolidFill) td
						.getCellProperties().getBackground()).getColor();
				if (!("#FFFFFF"
						.equalsIgnoreCase(backgroundColor.getHex())))
					style.append("background:"
							+ backgroundColor + ";");

				if (style.length() > 1)
					out.write("style='" + style.toString() + "' ");
				out.write(">");
				FormControl child = (FormControl) td.getChildAt(0);
				if (child != null) {
					// Example with a scale of 2: a 50x20 child gives cw=100 and ch=41, and in a
					// cell of layout width 90, cw exceeds 86 and becomes the bounds width minus 4.
					int cw = Math.round(child.getLayoutWidth() * scale);
					int ch = Math.round(child.getLayoutHeight() * scale) + 1;
					if (cw > td.getLayoutWidth() - 4)
						cw = (int) td.getBounds().getWidth() - 4;
					if (ch > td.getLayoutWidth() - 2)
						ch = (int) td.getBounds().getWidth() - 2;
					out
							.write("<div style='width:"
									+ cw
									+ "px;height:"
									+ ch
									+ "px;overflow:hidden;border:1px solid #000;'>");
					newline(out);
					out.write("</div>");
				} else
					out.write("&nbsp;");
				newline(out);
				indent(out, indent + 2);
				out.write("</td>");
				newline(out);
			}
			indent(out, indent + 1);
			out.write("</tr>");
			newline(out);
		}
		indent(out, indent);
		out.write("</table>");
		newline(out);
	}

	public int getTableIndex() {
		return tableIndex;
	}

	/**
	 * Call this before writeElement; two tables written with the same index get the same id.
	 */
	public void setTableIndex(int tableIndex) {
		this.tableIndex = tableIndex;
	}

	private String standard = "w3c";

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}
}
