/*
 * Renders one group of form controls as a sized div of class contentcell, then wraps each child
 * control in an absolutely positioned div of class objboxing and hands it to the writer for its
 * type code. Cell position, size, borders and background come from the group and its attribute
 * node, while child positions are taken relative to the group's origin. Every length is multiplied
 * by the shared StyledElementWriter.pixelScale. Children are written in child-index order, and
 * each wrapper div is closed before the next child starts.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.AttributeNode;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.ControlGroup;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;

import java.io.IOException;
import java.io.Writer;

public class ContentCellWriter extends IndentWriter {

	private ControlGroup cell = null;
	/**
	 * A null group is accepted; writeContent then writes nothing.
	 */
	public ContentCellWriter(ControlGroup cell){
		this.cell = cell;
	}
	public void writeContent(Writer writer, int indentDepth) throws IOException {
		if(this.cell == null )
			return;
		// Model coordinates are multiplied by this factor and the float product is printed as is,
		// so x 100 at a scale of 1.5 gives left:150.0px.
		float pixelScale=StyledElementWriter.pixelScale;
		StringBuffer styleBuffer = new StringBuffer();

		styleBuffer.append("left:"+cell.getX()* pixelScale+"px;");
		styleBuffer.append("top:"+cell.getY()* pixelScale+"px;");
		styleBuffer.append("height:"+cell.getLayoutHeight()* pixelScale+"px;");
		styleBuffer.append("width:"+cell.getLayoutWidth()* pixelScale+"px;");
		
		// Borders and fill are read through an AttributeNode built from the group's attributes.
		AttributeNode atn = new AttributeNode(cell.getAttributes());
		if(atn.getBorders() != null ){
			// A side is written only when present and its style code is not 1; every written side
			// is a one-pixel solid line in that side's colour.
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
		}
		//白色不用赋值
		if(atn.getFill() != null){			
			// The fill is cast to a solid fill; an empty colour string also suppresses the
			// background, and white is compared case-insensitively.
			Color2 bcolor = ((Fill.SolidFill) atn.getFill()).getColor();
			if (bcolor != null && bcolor.getHex().length() > 0 && !"#FFFFFF".equalsIgnoreCase(bcolor.getHex())) {
				styleBuffer.append("background:" + bcolor.getHex() + ";");
			}
		}

		super.indent(writer,indentDepth);
		writer.write("<div class='contentcell' style='"+styleBuffer.toString()+"'>");
		super.newline(writer);
		// Each child is written inside the group div, one indent level deeper than the group.
		for(int i=0;i<cell.getChildrenCount();i++){
			FormControl fc = (FormControl)cell.getChildAt(i);
			// A null child adds only a blank line and gets no wrapper.
			if(fc == null){
				super.newline(writer);
				continue;
			}
			// The same buffer is cleared and reused for each child's wrapper style.
			styleBuffer.delete(0, styleBuffer.length());
			styleBuffer.append("position:absolute;");
			// Offsets are relative to the group and cast to int before scaling: a child at x 120.7
			// in a group at x 100 gives 20, which at scale 1.5 becomes left:30.0px. Width and
			// height are scaled without truncation.
			int xpos = (int) (fc.getX()-cell.getX());
			int ypos = (int) (fc.getY()-cell.getY());
			styleBuffer.append("left:"+xpos* pixelScale+"px;");
			styleBuffer.append("top:"+ypos* pixelScale+"px;");
			styleBuffer.append("width:"+fc.getLayoutWidth() * pixelScale+"px;");
			styleBuffer.append("height:"+fc.getLayoutHeight() * pixelScale+"px;");
			// tempDepth drops from 0 to -2 and each writer receives tempDepth+2, so controls are
			// always written at indent depth 0 whatever indentDepth is.
			int tempDepth=0;
			// The buffer holds at least the position rule here, so the wrapper div is always
			// opened and later closed.
			if(styleBuffer.length()>0){
			
			super.indent(writer,indentDepth+1);
			writer.write("<div class='objboxing' style='"+styleBuffer.toString()+"'>");
			}
			tempDepth-=2;
			// Each writer checks the type code again itself; codes with no case here, such as 12
			// or 19, leave the wrapper empty.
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
					TextBlock tb = new TextBlock((TextBox2)fc);
					tb.writeElement(writer,tempDepth+2);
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
				case 29:
					IframeWriter frame = new IframeWriter((IFrameElement)fc);
					frame.writeElement(writer,tempDepth+2);
					break;
				default:
					break;
			}
			// Closes the child's wrapper at the same indent it was opened with.
			if(styleBuffer.length()>0){
				super.indent(writer,indentDepth+1);
				writer.write("</div>");
				super.newline(writer);
			}
		}
		super.indent(writer,indentDepth);
		writer.write("</div>");
		super.newline(writer);
	}

}
