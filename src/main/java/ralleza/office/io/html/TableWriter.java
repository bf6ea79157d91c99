/*
 * Renders the first child of a container, taken as a table, as an outer div of class contenttable
 * holding one absolutely sized contentcell div per table cell, visited row by row. Each cell gets
 * its bounds, borders and non-white background as inline style. Only the cell's first child
 * control is written, wrapped in an objboxing div whose padding imitates the cell's vertical and
 * horizontal alignment, and it is dispatched by type code to the matching writer. The index field
 * numbers the outer div's id, and layout values are scaled by svgScale rather than pixelScale.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AttributeNode;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.Watermark;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class TableWriter extends IndentWriter implements HtmlWriter {
	public static final int INDENT_STEP = 2;
	//版式对象
	private AbstractContainer table = null;

	public TableWriter(AbstractContainer table) {
		this.table = table;
	}

	/**
	 * Appended to the outer div's id as content followed by this number; it defaults to 0.
	 */
	private int index=0;

	@Override
	public void writeElement(Writer writer, int indentDepth) throws IOException {
		// Only child 0 of the container is used, cast to TableNode; a null child means nothing is
		// written.
		TableNode te = (TableNode) table.getChildAt(0);
		if (te == null) {
			return;
		}
		
		float pixelScale=StyledElementWriter.svgScale;
		// x and y widen the outer div: its width is the table bounds width plus twice x, so width
		// 400 with x 10 gives 420 pixels, and height is derived the same way from y.
		int x=Math.round(te.getX()*pixelScale);
		int y=Math.round(te.getY()*pixelScale);
		int w=Math.round(te.getLayoutWidth()*pixelScale);
		int h=Math.round(te.getLayoutHeight()*pixelScale);
		
		StringBuffer styleBuffer = new StringBuffer();
		TableNode thistn=te;
		super.indent(writer,indentDepth);		
		writer.write("<div id='content"+index+"' style='width:"+(thistn.getBounds().getWidth()+2*x)+"px;height:"+(thistn.getBounds().getHeight()+2*y)+"px;' class='contenttable'> ");
		super.newline(writer);
		TableNode tn=te;
		// Cells are visited row by row, left to right within each row, and written in that order.
		for (int i = 0; i < tn.getRowCount(); i++) {
			TableRow trn = tn.getRow(i);
			for (int j = 0; j < trn.getCellCount(); j++) {
				TableCell cell=trn.getCell(j);
				
				styleBuffer.delete(0, styleBuffer.length());
				// Cell bounds are written directly as pixels, without the scale factor applied to
				// the table origin.
				styleBuffer.append("left:"+cell.getBounds().getX()+"px;");
				styleBuffer.append("top:"+cell.getBounds().getY()+"px;");
				styleBuffer.append("height:"+cell.getBounds().getHeight()+"px;");
				styleBuffer.append("width:"+cell.getBounds().getWidth()+"px;");
				// Every cell must supply a borders object and a solid fill, since both are read
				// without a null check.
				AttributeNode atn = cell.getCellProperties();
				// A side is written only when present and its style code is not 1, as a one-pixel
				// solid line in that side's colour.
				if(atn.getBorders().getTop() != null && atn.getBorders().getTop().getStyle() != 1){
					styleBuffer.append("border-top:1px solid "+atn.getBorders().getTop().getColor().getHex()+";");
				}
				if(atn.getBorders().getBottom() != null && atn.getBorders().getBottom().getStyle() != 1){
					styleBuffer.append("border-bottom:1px solid "+atn.getBorders().getBottom().getColor().getHex()+";");
				}
				if(atn.getBorders().getLeft() != null && atn.getBorders().getLeft().getStyle() != 1){
					styleBuffer.append("border-left:1px solid "+atn.getBorders().getLeft().getColor().getHex()+";");
				}
				if(atn.getBorders().getRight() != null && atn.getBorders().getRight().getStyle() != 1){
					styleBuffer.append("border-right:1px solid "+atn.getBorders().getRight().getColor().getHex()+";");
				}
				// White or an empty colour string writes no background.
				Color2 bcolor = ((Fill.SolidFill) atn.getFill()).getColor();
				if (bcolor != null && bcolor.getHex().length() > 0 && !"#FFFFFF".equalsIgnoreCase(bcolor.getHex())) {
					styleBuffer.append("background:" + bcolor.getHex() + ";");
				}
				super.indent(writer, indentDepth+1);
				// The opening cell div gets a line break only when the cell has no child.
				writer.write("<div class='contentcell' style='" + styleBuffer.toString() + "'>");
				
				int tempDepth = 0;
				// Only the cell's first child is rendered; further children are not written.
				FormControl fc = (FormControl)cell.getChildAt(0);
				if(fc == null){
					super.newline(writer);
				}else{
					styleBuffer.delete(0, styleBuffer.length());
					// Vertical alignment becomes top padding: a 40px cell holding a control 20px
					// tall after scaling gets (40-20)/2 = 10px for middle and 20px for bottom; the
					// int cast applies to the difference before the division, and other alignments
					// add none.
					double celH = cell.getBounds().getHeight();
					//居中
					if("middle".equalsIgnoreCase(ValueConverter.getVerticalAlignName(cell.getCellProperties().getVerticalAlign()))){
						int ptop = Math.round(fc.getLayoutHeight() * pixelScale);
						styleBuffer.append("padding-top:" + (int) (celH - ptop) / 2 + "px;");
					}else
					if("bottom".equalsIgnoreCase(ValueConverter.getVerticalAlignName(cell.getCellProperties().getVerticalAlign()))){
						int ptop = Math.round(fc.getLayoutHeight() * pixelScale);
						styleBuffer.append("padding-top:" + (int) (celH - ptop) + "px;");
					}
					// The height rule is always appended, whatever the alignment.
					styleBuffer.append("height:" + celH + "px;"); 
					
					double celW = cell.getBounds().getWidth();
					// Horizontal alignment works the same way: a 100px cell with a 60px control
					// gives 20px left padding plus text-align:center for center, and 40px plus
					// text-align:right for right.
					if("center".equalsIgnoreCase(ValueConverter.getHorizontalAlignName(cell.getCellProperties().getHorizontalAlign()))){
						int pleft = Math.round(fc.getLayoutWidth() * pixelScale);
						styleBuffer.append("padding-left:" + (int) (celW - pleft) / 2 + "px;");
						styleBuffer.append("text-align:center;");
					}else
					if("right".equalsIgnoreCase(ValueConverter.getHorizontalAlignName(cell.getCellProperties().getHorizontalAlign()))){
						int pleft = Math.round(fc.getLayoutWidth() * pixelScale);
						styleBuffer.append("padding-left:" + (int) (celW - pleft) + "px;");
						styleBuffer.append("text-align:right;");
					}
					// The height rule guarantees a non-empty buffer, so the wrapper div is always
					// written.
					if(styleBuffer.length()>0){
						writer.write("<div class='objboxing' style='"+styleBuffer.toString()+"'>");
					}
					// As in the group writer, the control is written at indent depth 0.
					tempDepth-=2;
					// This switch also handles codes 31 and 32 but has no case for 29, so iframe
					// elements in table cells write nothing inside their wrapper.
					switch(fc.getType()){
					case 1:
						SpanWriter span = new SpanWriter((TextShape)fc);
						span.writeElement(writer,tempDepth+2);
						break;
					case 2:
						InputWriter ip = new InputWriter((TextBox)fc);
						ip.writeElement(writer,tempDepth+2);
						break;
					case 3:
						TextAreaWriter ta = new TextAreaWriter((SymbolBox)fc);
						ta.writeElement(writer,tempDepth+2);
						break;
					case 4:
						CheckboxWriter cb = new CheckboxWriter((CheckBoxControl)fc);
						cb.writeElement(writer,tempDepth+2);
						break;
					case 5:
						RadioWriter rb = new RadioWriter((RadioControl)fc);
						rb.writeElement(writer,tempDepth+2);
						break;
					case 6:
						ListWriter lw = new ListWriter((ListControl)fc);
						lw.writeElement(writer,tempDepth+2);
						break;
					case 7:
						SelectWriter sw = new SelectWriter((ComboBox)fc);
						sw.writeElement(writer,tempDepth+2);
						break;
					case 8:
						TextInputWriter tw = new TextInputWriter((CalendarField)fc);
						tw.writeElement(writer,tempDepth+2);
						break;
					case 9:
						TextBlock tb2 = new TextBlock((TextBox2)fc);
						tb2.writeElement(writer,tempDepth+2);
						break;
					case 10:
						ImageWriter2 iw = new ImageWriter2((ImageShape)fc);
						iw.writeElement(writer,tempDepth+2);
						
						break;
					case 11:
						HrWriter hr = new HrWriter((LineElement)fc);
						hr.writeElement(writer,tempDepth+2);
						break;
					case 15:
						ButtonWriter bw = new ButtonWriter((ButtonControl)fc);
						bw.writeElement(writer,tempDepth+2);
						break;
					case 16:
						FileInputWriter fw = new FileInputWriter((BrowseControl)fc);
						fw.writeElement(writer,tempDepth+2);
						break;
					case 17:
						LinkWriter lkw = new LinkWriter((TextElement)fc);
						lkw.writeElement(writer,tempDepth+2);
						break;
					case 18:
						EmptyBlock eb = new EmptyBlock((TextLabel)fc);
						eb.writeElement(writer,tempDepth+2);
						break;
					case 20:
						ControlWriter mw = new ControlWriter((CustomComponent)fc);
						mw.writeElement(writer,tempDepth+2);
						break;
					case 28:
						SvgCircleWriter circle = new SvgCircleWriter((GraphShape)fc);
						circle.writeElement(writer,tempDepth+2);
						break;
					case 31:
						EdfViewerWriter edf = new EdfViewerWriter((Watermark)fc);
						edf.writeElement(writer,tempDepth+2);
						break;
					case 32:
						DivIdWriter iwp = new DivIdWriter((TextControl)fc);
						iwp.writeElement(writer,tempDepth+2);
						break;
					default:
						break;
					}
					// The wrapper is closed right after the control, without an indent.
					if(styleBuffer.length()>0){
						writer.write("</div>");
						super.newline(writer);
					}
				}
				
				// Closes the cell div at the indent it was opened with.
				super.indent(writer, indentDepth + 1);
				writer.write("</div>");
				super.newline(writer);
			}
		}
		super.indent(writer,indentDepth);
		writer.write("</div>");
		super.newline(writer);
	}

	/**
	 * Returns the number used in the outer div's id.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * Defaults to w3c.
	 */
	private String standard="w3c";

	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}	
}
