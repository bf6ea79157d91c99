/*
 * Writes the table held as the first child of a cell as an HTML table, with one tr per row and one
 * td per cell. Each td gets colspan or rowspan when that value is above one, any alignment other
 * than center or middle, and an inline style. The style is built from the cell's layout width, the
 * row height on the first cell, side borders and a non-white fill. A cell whose first child is a
 * form control gets an empty bordered div sized from the control's layout size times the SVG
 * scale, and other cells get &nbsp;. The index set through setIndex gives the table's id,
 * "content" + index.
 */
package ralleza.office.io.html;

import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.graphics.Color2;

import java.io.IOException;
import java.io.Writer;

public class TableWriter3 extends TableWriter {

	public static final int TYPE_TABLE = 2;

	private TableCell cell = null;

	public TableWriter3(TableCell cell) {
		super(cell);

		this.cell = cell;
	}

	private int tableIndex = 0;

	@Override
	public void writeHtml(Writer writer, int indent) throws IOException {
		// The cell's first child is cast to TableNode, and nothing is written when it is null.
		TableNode table = ((TableNode) cell.getChildAt(0));

		if (table == null) {
			return;
		}

		// The scale is applied only to the sizes of the form-control placeholder divs, not to the
		// table or cell widths.
		float scale = StyledElementWriter.svgScale; // svg的缩放系数
		super.indent(writer, indent);
		writer.write("<table id='content" + tableIndex + "' style='width:"
				+ table.getBounds().getWidth()
				+ "px;' cellspacing='0px' cellpadding='0px' class='"
				+ "contenttable" + "'> ");
		super.newline(writer);

		for (int i = 0; i < table.getRowCount(); i++) {
			TableRow row = table.getRow(i);

			super.indent(writer, indent + 1);
			writer.write("<tr> ");
			super.newline(writer);

			for (int j = 0; j < row.getCellCount(); j++) {
				// This local cell hides the cell field inside the loop, so all per-cell calls
				// below use the row's cell.
				TableCell cell = row.getCell(j);

				super.indent(writer, indent + 2);
				writer.write("<td ");

				if (cell.getCellProperties().getColSpan() > 1) {
					writer
							.write("colspan='"
									+ cell.getCellProperties().getColSpan() + "' ");
				}

				if (cell.getCellProperties().getRowSpan() > 1) {
					writer
							.write("rowspan='"
									+ cell.getCellProperties().getRowSpan() + "' ");
				}

				String halign = ValueConverter.toAlignString(cell
						.getCellProperties().getHorizontalAlign());
				String valign = ValueConverter.toAlignString(cell
						.getCellProperties().getVerticalAlign());

				// Values of one character or less are skipped, as are centered horizontal and
				// middle vertical alignment.
				if ((halign != null) && (halign.length() > 1)
						&& !"center".equals(halign)) {
					writer.write("align='" + halign + "' ");
				}

				if ((valign != null) && (valign.length() > 1)
						&& !"middle".equals(valign)) {
					writer.write("valign='" + valign + "' ");
				}

				StringBuffer buffer = new StringBuffer();

				buffer.append("width:" + cell.getLayoutWidth() + "px;");

				// only the first cell of a row carries the row height
				if (j == 0) {
					buffer.append("height:" + row.getLayoutHeight()
							+ "px;");
				}
				// Every cell starts with a 1px solid black border, and the side-specific rules
				// appended after it override this for single sides.
				buffer
						.append("margin:0px;padding:0px;align:center;valign:middle;border:1px solid #000;");

				// A side whose border is null or has line type 1 keeps the default black border
				// from the shorthand above.
				if ((cell.getCellProperties().getBorders().getTop() != null)
						&& (cell.getCellProperties().getBorders().getTop()
								.getLineType() != 1)) {
					buffer.append("border-top:1px solid "
							+ cell.getCellProperties().getBorders()
									.getTop().getColor() + ";");
				}

				if ((cell.getCellProperties().getBorders().getBottom() != null)
						&& (cell.getCellProperties().getBorders().getBottom()
								.getLineType() != 1)) {
					buffer.append("border-bottom:1px"
							+ " solid "
							+ cell.getCellProperties().getBorders()
									.getBottom().getColor() + ";");
				}

				if ((cell.getCellProperties().getBorders().getLeft() != null)
						&& (cell.getCellProperties().getBorders().getLeft()
								.getLineType() != 1)) {
					buffer.append("border-left:1px solid "
							+ cell.getCellProperties().getBorders()
									.getLeft().getColor() + ";");
				}

				if ((cell.getCellProperties().getBorders().getRight() != null)
						&& (cell.getCellProperties().getBorders().getRight()
								.getLineType() != 1)) {
					buffer.append("border-right:1px solid "
							+ cell.getCellProperties().getBorders()
									.getRight().getColor() + ";");
				}

				// The fill must be a SolidFill, or the cast throws ClassCastException. A fill
				// whose hex string equals #FFFFFF in any letter case adds no background.
				Color2 fillColor = ((SolidFill) cell.getCellProperties()
						.getFill()).getColor();

				if (!"#FFFFFF"
						.equalsIgnoreCase(fillColor.toHexString())) {
					buffer.append("background:" + fillColor + ";");
				}

				if (buffer.length() > 1) {
					writer.write("style='" + buffer.toString()
							+ "' ");
				}

				writer.write(">");

				FormControl formControl = ((FormControl) cell
						.getChildAt(0));

				if (formControl != null) {
					// Example: a control laid out at 100 by 20 with scale 0.75 gives width 75 and
					// height 15 + 1 = 16. In a cell 70 wide, 75 exceeds 70 - 4, so the width
					// becomes the cell's bounds width minus 4, here 66.
					int inputWidth = Math.round(formControl.getLayoutWidth() * scale);
					int inputHeight = Math.round(formControl.getLayoutHeight() * scale) + 1;

					if (inputWidth > (cell.getLayoutWidth() - 4.0F)) {
						inputWidth = (int) cell.getBounds().getWidth() - 4;
					}

					if (inputHeight > (cell.getLayoutWidth() - 2.0F)) {
						inputHeight = (int) cell.getBounds().getWidth() - 2;
					}
					writer.write("<div style='" + "width:"
							+ inputWidth + "px;height:"
							+ inputHeight + "px;"
							+ "overflow:hidden;border:1px solid #000;'>");
					super.newline(writer);
					writer.write("</div>");
				} else {
					writer.write("&nbsp;");
				}

				super.newline(writer);
				super.indent(writer, indent + 2);
				writer.write("</td>");
				super.newline(writer);
			}

			super.indent(writer, indent + 1);
			writer.write("</tr>");
			super.newline(writer);
		}

		super.indent(writer, indent);
		writer.write("</table>");
		super.newline(writer);
	}

	/**
	 * The index is used only to build the table's id in writeHtml.
	 */
	@Override
	public int getIndex() {
		return tableIndex;
	}

	@Override
	public void setIndex(int index) {
		this.tableIndex = index;
	}

	private String standard = "w3c";

	@Override
	public String getStandard() {
		return standard;
	}

	@Override
	public void setStandard(String standard) {
		this.standard = standard;
	}

}
