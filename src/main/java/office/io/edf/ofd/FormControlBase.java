/*
 * Shared base for the form control handlers. It holds the document, the annotation and the
 * FormField widget, and it reads and writes the attributes and child elements common to the
 * controls. A subclass's startElement first makes sure widget is set, then calls this
 * startElement. That method copies ID, Name, Boundary, visibility, print, read-only and font
 * settings from the control's own start tag onto the widget. Color, Border and Appearance children
 * are parsed by dedicated handlers, and onChildEnd stores their results. On write, subclasses call
 * writeAttributes inside their open tag and then writeChildren.
 */
package office.io.edf.ofd;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.Border;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.FormField;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class FormControlBase extends BaseOfdHandler {

	private static final String NAME_TAG = "Name";
	private static final String BOUNDARY_TAG = "Boundary";//格式为[x,y,width,height]
	private static final String INVISIBLE_TAG = "Invisible";
	private static final String PRINT_TAG = "Print";
	private static final String READ_ONLY_TAG = "ReadOnly";
	private static final String FONT_TAG = "Font";
	private static final String FONT_SIZE_TAG = "FontSize";//字号
	private static final String WEIGHT_TAG = "Weight";//字体的磅值
	private static final String ITALIC_TAG = "Italic";//文字是否为斜体
	private static final String COLOR_TAG = "Color";
	private static final String BORDER_TAG = "Border";//边框
	protected EDFDocument document = null;
	/**
	 * The appearance container. onChildEnd replaces it with the parsed appearance, and the
	 * subclasses' writeIndent methods find the widget through its footer reference.
	 */
	protected EdfContainer2 annotation = null;
	/**
	 * The form field filled on read and written on write. It stays null until the constructor
	 * finds a footer reference or a subclass creates one.
	 */
	protected FormField widget = null;
	
	/**
	 * With a non-null annotation, the widget is taken from its footer reference. FormPagesHandler
	 * builds read-side instances with null, so their widget starts out null.
	 */
	public FormControlBase(EDFDocument document, EdfContainer2 annotation) {
		super.setCurrentPrefix("http://www.ofdspec.org");
		this.document = document;
		this.annotation = annotation;
		if(annotation!=null){
			this.widget = annotation.getFooterRef();
		}
	}
	
	public EdfContainer2 getAnnotation(){
		return annotation;
	}
	
	/**
	 * Subclasses call this with the field they created before they delegate to startElement.
	 */
	public void setManager(FormField manager){
		this.widget = manager;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		// Only the control's own element, as named by setElementName, has its attributes copied
		// here. Every assignment in this branch dereferences widget, so the subclass must have set
		// it first.
		if(this.matchesName(this.getElementName(), qName)){
			String strValue = null;
			strValue = getAttribute(attributes, "ID");
			if(isNotEmpty(strValue)){
				this.widget.setIdentifier(strValue);
			}
			strValue = getAttribute(attributes, NAME_TAG);
			if(isNotEmpty(strValue)){
				this.widget.setName(strValue);
			}
			strValue = getAttribute(attributes, BOUNDARY_TAG);
			if(isNotEmpty(strValue)){
				// Boundary holds four numbers in the order x, y, width, height. For example, the
				// values 10, 20, 100, 30 give x 10, y 20, width 100 and height 30. Any value after
				// the fourth is ignored.
				float[] values = StringTool.getFloatArray(strValue);
				this.widget.setBoundsX(values[0]);
				this.widget.setBoundsY(values[1]);
				this.widget.setBoundsWidth(values[2]);
				this.widget.setBoundsHeight(values[3]);
			}
			strValue = getAttribute(attributes, INVISIBLE_TAG);
			if(isNotEmpty(strValue)){
				widget.getFontContext().setHidden(Boolean.valueOf(strValue));
			}
			strValue = getAttribute(attributes, PRINT_TAG);
			if(isNotEmpty(strValue)){
				widget.getFontContext().setPrintable(Boolean.valueOf(strValue));
			}
			strValue = getAttribute(attributes, READ_ONLY_TAG);
			if(isNotEmpty(strValue)){
				widget.getFontContext().setReadOnly(Boolean.valueOf(strValue));
			}
			strValue = getAttribute(attributes, FONT_TAG);
			if(isNotEmpty(strValue)){
				// The attribute is a font reference that is resolved through the document.
				UOFFont font = document.getFontByRef(strValue);
				// When the font reference is missing, the font named SimSun is looked up instead
				// and a warning is logged. If that lookup also returns null, no font is set.
				if(font==null){//尝试SimSun
					font = document.getFontByName("SimSun");
					logger.warn("Font的ID为"+strValue+"的字体不存在,使用宋体代替");
				}
				if(font!=null){
					this.widget.getFontContext().setFont(font);
				}
			}
			strValue = getAttribute(attributes, FONT_SIZE_TAG);
			if(isNotEmpty(strValue)){
				// Float.valueOf and Integer.valueOf throw NumberFormatException on text that is
				// not a number, and that exception propagates out of startElement.
				widget.getFontContext().setFontSize(Float.valueOf(strValue));
			}
			strValue = getAttribute(attributes, WEIGHT_TAG);
			if(isNotEmpty(strValue)){
				widget.getFontContext().setWeight(Integer.valueOf(strValue));
			}
			strValue = getAttribute(attributes, ITALIC_TAG);
			if(isNotEmpty(strValue)){
				widget.getFontContext().setItalic(Boolean.valueOf(strValue));
			}
		}
		else if(matchesName(COLOR_TAG, qName)){
			// Color, Border and Appearance children each get their own handler. The handler is
			// registered with the manager and then given this start tag, and its result is
			// collected in onChildEnd.
			ColorSpaceHandler handler = new ColorSpaceHandler(document);
			handler.setElementName(qName);
			handler.setParent(this);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName(BORDER_TAG, qName)){
			BorderHandler handler = new BorderHandler(document,null);
			handler.setElementName(qName);
			handler.setParent(this);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("Appearance", qName)){
			AppearanceHandler handler = new AppearanceHandler(document, null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if(child instanceof ColorSpaceHandler){
			Color2 color = ((ColorSpaceHandler) child).getColor();
			widget.getFontContext().setColor(color);
		}
		else if(child instanceof BorderHandler){
			Border border = ((BorderHandler) child).getBorder();
			widget.getFontContext().setBorder(border);
		}
		else if(child instanceof AppearanceHandler){
			// The parsed appearance becomes this control's annotation and is linked to the widget
			// in both directions: footer reference to widget, and widget context to annotation.
			// The writeIndent methods later find the widget again through that footer reference.
			this.annotation = ((AppearanceHandler) child).getAppearance();
			this.annotation.setFooterRef(widget);
			widget.setContext(annotation);
		}
		super.onChildEnd(child);
	}
	
	public void writeAttributes(Writer writer) throws IOException{
		// ID, Name and Boundary are always written. Every other attribute is written only when the
		// font context holds its key, so settings that were never read in are not written out.
		writeStringAttribute(writer, "ID", this.widget.getIdentifier());
		writeStringAttribute(writer, NAME_TAG, this.widget.getName());
		float[] bounds = new float[4];
		bounds[0] = this.widget.getBoundsX();
		bounds[1] = this.widget.getBoundsY();
		bounds[2] = this.widget.getBoundsWidth();
		bounds[3] = this.widget.getBoundsHeight();
		// StringTool.floatArrayToStr joins the bounds in the same x, y, width, height order that
		// the read side splits.
		writeStringAttribute(writer, BOUNDARY_TAG, StringTool.floatArrayToStr(bounds));
		if(widget.getFontContext().containsKey(1074135041)){
			writeBooleanAttribute(writer, INVISIBLE_TAG, widget.getFontContext().isHidden());
		}
		if(widget.getFontContext().containsKey(1074135042)){
			writeBooleanAttribute(writer, PRINT_TAG, widget.getFontContext().isPrintable());
		}
		if(widget.getFontContext().containsKey(1074135043)){
			writeBooleanAttribute(writer, READ_ONLY_TAG, widget.getFontContext().isReadOnly());
		}
		if(widget.getFontContext().containsKey(1074135044)){
			// The font reference is written as the font's display name, which the read lookup matches.
			writeStringAttribute(writer, FONT_TAG, widget.getFontContext().getFont().getDisplayName());
		}
		if(widget.getFontContext().containsKey(1074135045)){
			writeDoubleAttribute(writer, FONT_SIZE_TAG, widget.getFontContext().getFontSize());
		}
		if(widget.getFontContext().containsKey(1074135046)){
			writeLongAttribute(writer, WEIGHT_TAG, widget.getFontContext().getWeight());
		}
		if(widget.getFontContext().containsKey(1074135047)){
			writeBooleanAttribute(writer, ITALIC_TAG, widget.getFontContext().isItalic());
		}
	}
	
	public void writeChildren(Writer writer, int indent) throws IOException{
		// Color and Border follow the same key check, one level deeper than the control element.
		if(widget.getFontContext().containsKey(1074135048)){
			Color2 color = widget.getFontContext().getColor();
			ColorSpaceHandler colorHandler = new ColorSpaceHandler(color,null);
			colorHandler.setElementName(COLOR_TAG);
			colorHandler.setParent(this);
			colorHandler.writeIndent(writer, indent+1);
		}
		if(widget.getFontContext().containsKey(1074135050)){
			Border border = widget.getFontContext().getBorder2();
			BorderHandler borderHandler = new BorderHandler(document,border);
			borderHandler.setElementName(BORDER_TAG);
			borderHandler.setParent(this);
			borderHandler.writeIndent(writer, indent+1);
		}
		// Appearance is always written, after Color and Border, and it is built from the current
		// annotation.
		AppearanceHandler appearanceHandler = new AppearanceHandler(document,annotation);
		appearanceHandler.setElementName("Appearance");
		appearanceHandler.setParent(this);
		appearanceHandler.writeIndent(writer, indent+1);
	}

}
