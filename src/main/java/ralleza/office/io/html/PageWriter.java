/*
 * Renders one page of a form as absolutely positioned HTML divs. write emits an outer content div
 * sized to the page plus its offset on both sides, then an empty frame div when the page style has
 * borders, then one contentcell div per table cell. Inside each cell, every child control goes to
 * the writer that its numeric type selects. All geometry is multiplied by
 * StyledElementWriter.pixelScale. The index, set with setIndex before write, names the outer div
 * content<index> and hides every page except index 0 with display:none.
 */
package ralleza.office.io.html;

import ralleza.office.dom.StyleConverter;
import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.dom.form.AutoResizeControl;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.Watermark;
import ralleza.office.graphics.Color2;

import java.io.IOException;
import java.io.Writer;

public class PageWriter extends TableWriter {

	public final static int PAGE_KIND = 2;

	/**
	 * The page to render; when it is null, write outputs nothing at all.
	 */
	private TableNode page = null;

	/**
	 * Creates the default writer for the given page
	 *
	 * @param   page    the page to write
	 */
	public PageWriter(FormRoot formroot, TableNode page) {
		super(formroot);
		this.page = page;
	}

	/**
	 * Zero by default, so a writer that is never given setIndex produces a visible page with id
	 * content0.
	 */
	private int index = 0;

	@Override
	public void write(Writer baseWriter, int indent) throws IOException {
		if (page == null) {
			return;
		}
		float scale = StyledElementWriter.pixelScale;
		// Page coordinates are rounded to whole pixels, unlike the cell and child geometry below:
		// x 10.4 at scale 1.5 gives 15.6, which rounds to 16.
		int x = Math.round(page.getX() * scale);
		int y = Math.round(page.getY() * scale);
		int w = Math.round(page.getLayoutWidth() * scale);
		int h = Math.round(page.getLayoutHeight() * scale);

		TableNode root = page;

		// Begin page div

		super.indent(baseWriter, indent);

		if (index == 0) {
			// The outer box adds the page offset on both sides, as an equal margin: w 600 and x 16
			// give width 632px. Only index 0 is shown; every other page starts hidden.
			baseWriter.write("<div id='content" + index + "' style='width:" + (w + 2 * x) + "px;height:" + (h + 2 * y) + "px;' class='contenttable'> ");
		} else {
			baseWriter.write("<div id='content" + index + "' style='display:none;width:" + (w + 2 * x) + "px;height:" + (h + 2 * y) + "px;'"
					+ " class='contenttable'> ");
		}
		super.newline(baseWriter);

		// When the page style has borders, an empty div with the page's position and size carries
		// them. It holds no content, so it only draws the frame. Page border widths are written in
		// pt, while cell border widths below are written in px.
		if (page.getStyle().getBorders() != null) {
			AutoResizeControl c = page.getStyle();
			StringBuffer s = new StringBuffer();
			s.append("left:" + x + "px;");
			s.append("top:" + y + "px;");
			s.append("height:" + h + "px;");
			s.append("width:" + w + "px;");

			// A side is written only when it exists and its border type is not 1, in the form
			// width, CSS line style from StyleConverter, then hex colour.
			if (c.getBorders().getTopBorder() != null && c.getBorders().getTopBorder().getBorderType() != 1) {
				s.append("border-top:" + c.getBorders().getTopBorder().getWidth() + "pt " + StyleConverter.toCssBorderStyle(c.getBorders().getTopBorder().getLineStyle()) + " "
						+ c.getBorders().getTopBorder().getColor().getHexString() + ";");
			}
			if (c.getBorders().getBottomBorder() != null && c.getBorders().getBottomBorder().getBorderType() != 1) {
				s.append("border-bottom:" + c.getBorders().getBottomBorder().getWidth() + "pt " + StyleConverter.toCssBorderStyle(c.getBorders().getBottomBorder().getLineStyle()) + " "
						+ c.getBorders().getBottomBorder().getColor().getHexString() + ";");
			}
			if (c.getBorders().getLeftBorder() != null && c.getBorders().getLeftBorder().getBorderType() != 1) {
				s.append("border-left:" + c.getBorders().getLeftBorder().getWidth() + "pt " + StyleConverter.toCssBorderStyle(c.getBorders().getLeftBorder().getLineStyle()) + " "
						+ c.getBorders().getLeftBorder().getColor().getHexString() + ";");
			}
			if (c.getBorders().getRightBorder() != null && c.getBorders().getRightBorder().getBorderType() != 1) {
				s.append("border-right:" + c.getBorders().getRightBorder().getWidth() + "pt " + StyleConverter.toCssBorderStyle(c.getBorders().getRightBorder().getLineStyle()) + " "
						+ c.getBorders().getRightBorder().getColor().getHexString() + ";");
			}
			super.indent(baseWriter, indent + 1);
			baseWriter.write("<div class='contentcell' style='" + s + "'>");
			super.newline(baseWriter);

			super.indent(baseWriter, indent + 1);
			baseWriter.write("</div>");
			super.newline(baseWriter);

		}

		// Rows are written from last to first. Among absolutely positioned siblings with equal
		// stacking, later ones paint on top, so earlier rows cover later ones where they overlap.
		for (int rowindex = root.getRowCount() - 1; rowindex >= 0; rowindex--) {
			TableRow row = root.getRow(rowindex);

			for (int colindex = 0; colindex < row.getCellCount(); colindex++) {
				TableCell cell = row.getCell(colindex);

				StringBuffer style = new StringBuffer();
				// Cell geometry is not rounded, so values such as 15.75px can appear. The same
				// buffer is cleared and reused for each child once the cell div has been written.
				style.append("left:" + (cell.getX() * scale) + "px;");
				style.append("top:" + (cell.getY() * scale) + "px;");
				style.append("height:" + (cell.getLayoutHeight() * scale) + "px;");
				style.append("width:" + (cell.getLayoutWidth() * scale) + "px;");

				if (cell.getCellProperties().getBorders() != null) {
					if (cell.getCellProperties().getBorders().getTopBorder() != null && cell.getCellProperties().getBorders().getTopBorder().getBorderType() != 1) {
						style.append("border-top:" + cell.getCellProperties().getBorders().getTopBorder().getWidth() + "px "
								+ StyleConverter.toCssBorderStyle(cell.getCellProperties().getBorders().getTopBorder().getLineStyle()) + " "
								+ cell.getCellProperties().getBorders().getTopBorder().getColor().getHexString() + " " + ";");
					}
					if (cell.getCellProperties().getBorders().getBottomBorder() != null && cell.getCellProperties().getBorders().getBottomBorder().getBorderType() != 1) {
						style.append("border-bottom:" + cell.getCellProperties().getBorders().getBottomBorder().getWidth() + "px "
								+ StyleConverter.toCssBorderStyle(cell.getCellProperties().getBorders().getBottomBorder().getLineStyle()) + " "
								+ cell.getCellProperties().getBorders().getBottomBorder().getColor().getHexString() + ";");
					}
					if (cell.getCellProperties().getBorders().getLeftBorder() != null && cell.getCellProperties().getBorders().getLeftBorder().getBorderType() != 1) {
						style.append("border-left:" + cell.getCellProperties().getBorders().getLeftBorder().getWidth() + "px "
								+ StyleConverter.toCssBorderStyle(cell.getCellProperties().getBorders().getLeftBorder().getLineStyle()) + " "
								+ cell.getCellProperties().getBorders().getLeftBorder().getColor().getHexString() + ";");
					}
					if (cell.getCellProperties().getBorders().getRightBorder() != null && cell.getCellProperties().getBorders().getRightBorder().getBorderType() != 1) {
						style.append("border-right:" + cell.getCellProperties().getBorders().getRightBorder().getWidth() + "px "
								+ StyleConverter.toCssBorderStyle(cell.getCellProperties().getBorders().getRightBorder().getLineStyle()) + " "
								+ cell.getCellProperties().getBorders().getRightBorder().getColor().getHexString() + ";");
					}
				}
				if (cell.getCellProperties().getFill() != null) {
					// The fill is expected to be a SolidFill. A background is written only for a
					// non-empty hex colour that is not #FFFFFF in any letter case, so white cells
					// stay unstyled.
					Color2 bgColor = ((SolidFill) cell.getCellProperties().getFill()).getColor();
					if (bgColor != null && bgColor.getHexString().length() > 0 && !("#FFFFFF".equalsIgnoreCase(bgColor.getHexString()))) {
						style.append("background:" + bgColor.getHexString() + ";");
					}
				}

				super.indent(baseWriter, indent + 1);
				baseWriter.write("<div class='contentcell' style='" + style.toString() + "'>");
				super.newline(baseWriter);

				// The indent is written once per cell, so only the first child line is indented;
				// the children themselves are written with indent 0.
				super.indent(baseWriter, indent + 2);

				for (int count = 0; count < cell.getChildrenCount(); count++) {
					FormControl child = (FormControl) cell.getChildAt(count);

					// A null child produces only a newline.
					if (child == null)
						super.newline(baseWriter);
					else {

						// Clearing the buffer keeps the cell's position and border rules out of
						// the child's wrapper style.
						style.delete(0, style.length());

						style.append("position:absolute;");
						// Child offsets are relative to the cell's origin because the child is
						// written inside the cell div: a child at x 120 in a cell at x 100 with
						// scale 1 gives left:20.0px.
						style.append("left:" + ((child.getX() - cell.getX()) * scale) + "px;");
						style.append("top:" + ((child.getY() - cell.getY()) * scale) + "px;");
						style.append("width:" + (child.getLayoutWidth() * scale) + "px;");
						style.append("height:" + (child.getLayoutHeight() * scale) + "px;");

						String eleId = null;
						eleId = child.getId() + "div";

						// Only types 18, 31 and 32 get a wrapper div here, with the id set to the
						// child id plus div. The same id goes to their writers, and
						// EdfViewerWriter writes the closing tag for this wrapper. Other types are
						// written with no wrapper.
						if (style.length() > 0) {
							if (child.getType() == 18) {
								baseWriter.write("<div id='" + eleId + "'" + " class=\'objboxing\' " + "style='" + style.toString() + "'>");
							}
							if (child.getType() == 31) {
								baseWriter.write("<div id='" + eleId + "'" + " class=\'objboxing\' " + "style='" + style.toString() + "'>");
							}
							if (child.getType() == 32) {
								baseWriter.write("<div id='" + eleId + "'" + " class=\'objboxing\' " + "style='" + style.toString() + "'>");
							}

						} else {
							baseWriter.write("<div class='objboxing' " + "style='" + style.toString() + "'>");
						}
						// child elements are written without indentation
						switch (child.getType()) {
						case 1: {
							new SpanWriter((TextShape) child).write(baseWriter, 0);
							break;
						}
						case 2: {
							new InputWriter((TextBox) child).write(baseWriter, 0);
							break;
						}
						case 5: {
							new RadioWriter((RadioControl) child).write(baseWriter, 0);
							break;
						}
						case 3: {
							new TextAreaWriter((SymbolBox) child).write(baseWriter, 0);
							break;
						}
						case 15: {
							new ButtonWriter((ButtonControl) child).write(baseWriter, 0);
							break;
						}
						case 10: {
							new ImageWriter2((ImageShape) child).write(baseWriter, 0);
							break;
						}
						case 4: {
							new CheckboxWriter((CheckBoxControl) child).write(baseWriter, 0);
							break;
						}
						case 8: {
							new TextInputWriter((CalendarField) child).write(baseWriter, 0);
							break;
						}
						case 11: {
							new HrWriter((LineElement) child).write(baseWriter, 0);
							break;
						}
						case 7: {
							new SelectWriter((ComboBox) child).write(baseWriter, 0);
							break;
						}
						case 6: {
							new ListWriter((ListControl) child).write(baseWriter, 0);
							break;
						}
						case 16: {
							new FileInputWriter((BrowseControl) child).write(baseWriter, 0);
							break;
						}
						case 17: {
							new LinkWriter((TextElement) child).write(baseWriter, 0);
							break;
						}
						case 20: {
							new ControlWriter((CustomComponent) child).write(baseWriter, 0);
							break;
						}
						case 18: {
							new EmptyBlock((TextLabel) child, eleId).write(baseWriter, 0);
							break;
						}
						case 28: {
							new SvgCircleWriter((GraphShape) child).write(baseWriter, 0);
							break;
						}
						case 9: {
							new TextBlock((TextBox2) child).write(baseWriter, 0);
							break;
						}
						case 29: {
							new IframeWriter((IFrameElement) child).write(baseWriter, 0);
							break;
						}
						case 31: {
							new EdfViewerWriter((Watermark) child, eleId).write(baseWriter, 0);
							break;
						}
						case 32: {
							new DivIdWriter((TextControl) child, eleId).write(baseWriter, 0);
							break;
						}
						default: {
							break;
						}
						}
					}
				}
				// Closes the cell div that was opened before the child loop.
				super.indent(baseWriter, indent + 1);
				baseWriter.write("</div>");
				super.newline(baseWriter);
			}
		}
		// End page div
		super.indent(baseWriter, indent);
		// Closes the outer content div, so every cell div and the frame div sit inside it.
		baseWriter.write("</div>");
		super.newline(baseWriter);

	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Defaults to w3c. This class only stores and returns the value; write never reads it.
	 */
	private String htmlStandard = "w3c";

	@Override
	public String getStandard() {
		return htmlStandard;
	}

	@Override
	public void setStandard(String value) {
		this.htmlStandard = value;
	}
}
