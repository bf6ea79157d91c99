/*
 * Shared base for form box handlers, mapping an Element2 model to and from its XML element.
 * Writing takes two calls that a subclass makes between opening and closing its own tag.
 * writeAttributes emits ID, DataRef, Boundary, Padding, Printable, Visible and ZIndex, and
 * writeChildren emits the Color, Background and Parameters children. Reading starts in
 * startElement, which fills the same attributes when the tag matches the handler's own tag name
 * and hands Color, Background and Parameters to pushed child handlers. onChildEnd stores the
 * finished colours in the model, while each Action child becomes an ElementStyle entry directly.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.defs.RectangleF;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.Element2;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import office.io.edf.ofd.BaseOfdHandler;
import office.io.edf.ofd.ColorSpaceHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表单元素。
 */

public abstract class OFDFormBox extends BaseOfdHandler {
	
	private static final String ID_ATTR = "ID";
	private static final String DATA_REF_ATTR = "DataRef";
	private static final String BOUNDARY_ATTR = "Boundary";
	private static final String PADDING_ATTR = "Padding";
	private static final String VISIBLE_ATTR = "Visible";
	private static final String PRINTABLE_ATTR = "Printable";
	private static final String Z_INDEX_ATTR = "ZIndex";
	private static final String COLOR_ATTR = "Color";
	private static final String BACKGROUND_ATTR = "Background";
	private static final String PARAMETERS_TAG = "Parameters";
	private static final String ACTION_TAG = "Action";
	private static final String NAME_ATTR = "Name";
	private static final String REF_ID_ATTR = "RefID";
	
	/**
	 * Used only on read, where it is handed to each ColorSpaceHandler built for a Color or
	 * Background child.
	 */
	private EDFDocument document = null;
	
	/**
	 * Model filled on read and emitted on write. It is protected so that OFDFormField can take it
	 * from a finished child handler.
	 */
	protected Element2 element = null;
	
	public OFDFormBox(EDFDocument document, Element2 element) {
		this.setCurrentPrefix("http://www.ofdspec.org");
		this.document = document;
		this.element = element;
	}

	public void writeAttributes(Writer writer, int spaceLength) throws IOException {
		// ID and Boundary are written unconditionally, while DataRef, Padding and ZIndex are
		// skipped when null. The element must therefore carry a boundary before it is written.
		writeAttribute(writer, ID_ATTR, element.getId());
		
		if(element.getDataRef() != null) {
			writeAttribute(writer, DATA_REF_ATTR, element.getDataRef());
		}
		
		// One four-slot array in x, y, width, height order, reused for Padding below. A boundary
		// at (10, 20) sized 100 by 30 gives 10, 20, 100, 30, which startElement reads back in the
		// same order.
		float[] b = new float[4];
		b[0] = element.getBoundary().getX();
		b[1] = element.getBoundary().getY();
		b[2] = element.getBoundary().getWidth();
		b[3] = element.getBoundary().getHeight();
		writeAttribute(writer, BOUNDARY_ATTR, StringTool.floatArrayToStr(b));
		
		if(element.getPadding() != null) {
			// Padding is written as x, y, width and height. On read, those four values
			// are passed straight to the RectangleF constructor.
			b[0] = element.getPadding().getX();
			b[1] = element.getPadding().getY();
			b[2] = element.getPadding().getWidth();
			b[3] = element.getPadding().getHeight();
			writeAttribute(writer, PADDING_ATTR, StringTool.floatArrayToStr(b));
		}
		
		// Printable and Visible are always written, whatever their values.
		writeAttribute(writer, PRINTABLE_ATTR, element.isPrintable());
		writeAttribute(writer, VISIBLE_ATTR, element.isVisible());
		
		if(element.getZIndex() != null) {
			writeAttribute(writer, Z_INDEX_ATTR, element.getZIndex().intValue());
		}
	}
	
	/**
	 * Each child is written one level deeper than the element's own tag. Color, Background and
	 * Parameters come in that order, each only when its model value is non-null.
	 */
	public void writeChildren(Writer writer, int spaceLength) throws IOException {
		// Color
		if(element.getColor() != null) {
			Color2 col = element.getColor();
			// No document is passed on write; the handler is built from the colour itself.
			ColorSpaceHandler colHandler = new ColorSpaceHandler(col, null);
			colHandler.setTagName(COLOR_ATTR);
			colHandler.setParent(this);
			colHandler.writeElement(writer, spaceLength + 1);
		}
		
		// Background
		if(element.getBackgroundColor() != null) {
			Color2 col = element.getBackgroundColor();
			ColorSpaceHandler backHandler = new ColorSpaceHandler(col, null);
			backHandler.setTagName(BACKGROUND_ATTR);
			backHandler.setParent(this);
			backHandler.writeElement(writer, spaceLength + 1);
		}
		
		// Styles
		if(element.getStyles() != null) {
			// ParametersElement gets the whole element and writes its styles. Its tag name is
			// qualified, unlike the Color and Background tags.
			ParametersElement parameters = new ParametersElement(element);
			parameters.setTagName(qualifiedName(PARAMETERS_TAG));
			parameters.setParent(this);
			parameters.writeElement(writer, spaceLength + 1);
		}
		
	}
	
	/** ------------------------------------------------------------------------ */

	/** 覆盖父类 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		// Matches against getTagName(), so the parent must set the tag name before calling
		// startElement. This lets one branch serve every box subtype.
		if(this.matchesName(getTagName(), qName)) {
			// ID_ATTR
			{
				String str = this.getAttribute(attributes, ID_ATTR);
				// In each attribute block below, a missing or empty attribute leaves the model
				// value untouched.
				if(this.isNotEmpty(str)) {
					element.setId(str);
				}
			}
			
			// DATA_REF_ATTR
			{
				String str = this.getAttribute(attributes, DATA_REF_ATTR);
				if(this.isNotEmpty(str)) {
					element.setDataRef(str);
				}
			}
			
			// BOUNDARY_ATTR
			{
				String str = this.getAttribute(attributes, BOUNDARY_ATTR);
				if(this.isNotEmpty(str)) {
					// Needs at least four numbers, taken as x, y, width and height.
					float[] b = StringTool.getFloatArray(str);
					element.setBoundary(new RectangleF(b[0], b[1], b[2], b[3]));
				}
			}
			
			// PADDING_ATTR
			{
				String str = this.getAttribute(attributes, PADDING_ATTR);
				if(this.isNotEmpty(str)) {
					float[] b = StringTool.getFloatArray(str);
					element.setPadding(new RectangleF(b[0], b[1], b[2], b[3]));
				}
			}

			// VISIBLE_ATTR
			{
				String str = this.getAttribute(attributes, VISIBLE_ATTR);
				if(this.isNotEmpty(str)) {
					// Boolean.valueOf gives true only for "true" in any letter case. So "TRUE"
					// sets true, while "yes" or "1" set false.
					element.setVisible(Boolean.valueOf(str).booleanValue());
				}
			}
			
			// PRINTABLE_ATTR
			{
				String str = this.getAttribute(attributes, PRINTABLE_ATTR);
				if(this.isNotEmpty(str)) {
					element.setPrintable(Boolean.valueOf(str).booleanValue());
				}
			}
			
			// Z_INDEX_ATTR
			{
				String str = this.getAttribute(attributes, Z_INDEX_ATTR);
				if(this.isNotEmpty(str)) {
					// A non-integer such as "1.5" makes Integer.valueOf throw
					// NumberFormatException, which propagates out of startElement.
					element.setZIndex(Integer.valueOf(str));
				}
			}

		} 
		else if(this.matchesName(COLOR_ATTR, qName)) {
			// The constant passed in is what onChildEnd later compares with getResourceId to tell
			// a foreground colour from a background one. The child is pushed and then given this
			// start event, which has already been dispatched here.
			ColorSpaceHandler colHandler = new ColorSpaceHandler(this.document, COLOR_ATTR);
			colHandler.setTagName(qName);
			colHandler.setParent(this);
			this.getParser().pushHandler(colHandler);
			colHandler.startElement(uri, localName, qName, attributes);
		} 
		else if(this.matchesName(BACKGROUND_ATTR, qName)) {
			ColorSpaceHandler backHandler = new ColorSpaceHandler(this.document, BACKGROUND_ATTR);
			backHandler.setTagName(qName);
			backHandler.setParent(this);
			this.getParser().pushHandler(backHandler);
			backHandler.startElement(uri, localName, qName, attributes);
		} 
		else if(this.matchesName(PARAMETERS_TAG, qName)) {
			// Shares this handler's element, so parameters parsed by the child land directly in
			// the model and onChildEnd needs no step for them.
			ParametersElement parameters = new ParametersElement(element);
			parameters.setTagName(qName);
			parameters.setParent(this);
			this.getParser().pushHandler(parameters);
			parameters.startElement(uri, localName, qName, attributes);
		} 
		else if(this.matchesName(ACTION_TAG, qName)) {
			// Action is not pushed as a handler. Its Name becomes the style key and its RefID the
			// value, and a style is added even when both are empty.
			String name = this.getAttribute(attributes, NAME_ATTR);
			String refID = this.getAttribute(attributes, REF_ID_ATTR);
			
			Element2.ElementStyle style = new Element2.ElementStyle();
			if(this.isNotEmpty(name)) {
				style.setKey(name);
			}
			if(this.isNotEmpty(refID)) {
				style.setValue(refID);
			}
			element.addChild(style);
		}
	}
	
	/** 覆盖父类 */
	public void onChildEnd(XmlNodeHandler child) {
		if(child instanceof ColorSpaceHandler) {
			ColorSpaceHandler colorHandler = (ColorSpaceHandler)child;
			Color2 col = colorHandler.getColor();
			// A colour handler with any other resource id changes nothing here. The base
			// onChildEnd is still called for every child.
			if(BACKGROUND_ATTR.equals(colorHandler.getResourceId())) {
				element.setBackgroundColor(col);
			} else if(COLOR_ATTR.equals(colorHandler.getResourceId())) {
				element.setColor(col);
			}
		}
		super.onChildEnd(child);
	}

}
