/*
 * Reads and writes the anchor element of a floating graphic, mapping its attributes and child
 * elements onto the FloatObjectAttributes of a GraphicObject. When parsing, startElement fills
 * graphicProps from the anchor's own attributes and from its size, wrap and margin children. It
 * hands the position child to a PositionHandler on the handler stack, and turns on text collection
 * for the lock and overlap children so endElement can read their text. onChildEnd adjusts the
 * anchor mode after the position handler finishes, and writeIndent writes the same properties back
 * out. graphicProps must be set, by the constructor or by the root element, before any child
 * element or writeIndent is handled.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.UofValueConverter;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.page.ElementTypes;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 锚点处理器
 * 
 *
 */
public class AnchorHandler extends XmlPart {
	
	/**
	 * The graphic being filled or written; startElement creates it when the constructor received
	 * null.
	 */
	private GraphicObject anchor;
	private UofDocument document;
	
	/**
	 * Frame attributes of anchor: the target of every setter and getter here, and the same object
	 * handed to PositionHandler.
	 */
	private FloatObjectAttributes graphicProps;
	
	public  static final String anchorTag = "uof:锚点_C644";
	
	public static final String idAttr = "标识符_C62C";
	public static final String graphicRefAttr = "图形引用_C62E";
	public static final String followModeAttr = "随动方式_C62F";
	public static final String showThumbnailAttr = "是否显示缩略图_C630";
	
	public static final String lengthAttr = "长_C604";
	public static final String widthAttr = "宽_C605";
	public static final String wrapModeAttr = "绕排方式_C623";
	public static final String wrapTextAttr = "环绕文字_C624";
	public static final String wrapPointsAttr = "版:绕排顶点_C625";
	public static final String placeholderTypeAttr = "类型_C627";
	
	public static final String leftAttr = "左_C608";
	public static final String topAttr = "上_C609";
	public static final String rightAttr = "右_C60A";
	public static final String bottomAttr = "下_C60B";
	
	public static final String contentTag = "内容_C641";
	public static final String positionAttrTag = "位置_C642";
	public static final String sizeAttrTag = "大小_C643";
	
	public static final String positionTypeAttr = "类型_C62D";
	
	public static final String positionTag = "uof:位置_C620";
	public static final String sizeTag = "uof:大小_C621";
	public static final String wrapTag = "uof:绕排_C622";
	public static final String placeholderTag = "uof:占位符_C626";
	public static final String marginTag = "uof:边距_C628";
	public static final String lockTag = "uof:是否锁定_C629";
	public static final String protectTag = "uof:保护_C62A";
	public static final String overlapTag = "uof:是否允许重叠_C62B";
	
	
	public GraphicObject getAnchor() {
		return anchor;
	}

	
	/**
	 * anchor may be null, in which case graphicProps stays null until the root element arrives;
	 * document is used to resolve graphic references.
	 */
	public AnchorHandler(GraphicObject anchor, UofDocument document) {
		super();
		
		
		this.anchor = anchor;
		if (anchor != null) {
			this.graphicProps = anchor.getFrameAttributes();
		}
		
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// The root is recognised by either the configured tag name or anchorTag.
		if (getTagName().equals(qName) || AnchorHandler.anchorTag.equals(qName)) {
			if (this.isDebug()) 
				System.out.println(getClass().getSimpleName()+ "开始解析"+qName);
			
			
			if (this.anchor == null) {
				this.anchor = new GraphicObject();
			}
			
			// Fetched again because anchor may have been created just above.
			this.graphicProps = this.anchor.getFrameAttributes();
			
			this.graphicProps.setInheritable(false);
			
			String value = attributes.getValue(AnchorHandler.idAttr);
			if (value != null)
				this.graphicProps.setDescription(value);
			
			value = attributes.getValue(AnchorHandler.graphicRefAttr);
			// A reference that resolves sets the embedded graph directly; an unresolved one
			// registers the anchor in the document's temporary map under the same reference, which
			// requires the document to be a UOFDocument or the cast throws ClassCastException.
			if (value !=null) {
				DrawingContext dc = this.document.getEmbedGraphByRef(value);
				if (dc != null)
					this.anchor.setEmbedGraph(dc);
				else {
					System.err.println(getClass().getSimpleName()+ " ====取得图形对象为空："+value);
					
					((UOFDocument)this.document).putTempAPMap(value, this.anchor);
				}
			}
			
			value = attributes.getValue(AnchorHandler.followModeAttr);
			if (value != null)
				this.graphicProps.setWrapMode(UofValueConverter.parseFollowMode(value));
			
			value = attributes.getValue(AnchorHandler.showThumbnailAttr);
			// Boolean.valueOf yields true only for "true" in any case, so a value such as "1"
			// parses as false.
			if (value != null)
				this.graphicProps.setInTable(Boolean.valueOf(value).booleanValue());
			
			
		} else if (AnchorHandler.positionTag.equals(qName)) {
			// The anchor mode is set from the type attribute before delegating, so PositionHandler
			// works on props that already carry it.
			String value = attributes.getValue(AnchorHandler.positionTypeAttr);
			if (value != null)
				this.graphicProps.setAnchorMode(UofValueConverter.parseAnchorType(value));
			
			// The child handler is pushed on the stack and then given this same start event, so it
			// also sees the position element's own attributes.
			PositionHandler handler = new PositionHandler(this.graphicProps);
			handler.setParent(this);
			handler.setTagName(qName);
			getHandlerStack().push(handler);
			
			handler.startElement(uri, localName, qName, attributes);
			
		} else if (AnchorHandler.sizeTag.equals(qName)) {
			String value = attributes.getValue(AnchorHandler.widthAttr);
			// Float.valueOf throws NumberFormatException on non-numeric text, which escapes
			// startElement; length maps to height and width to width.
			if (value != null)
				this.graphicProps.setWidth(Float.valueOf(value).floatValue());
			value = attributes.getValue(AnchorHandler.lengthAttr);
			if (value != null)
				this.graphicProps.setHeight(Float.valueOf(value).floatValue());
			
		} else if (AnchorHandler.wrapTag.equals(qName)) {
			String value = attributes.getValue(AnchorHandler.wrapModeAttr);
			if (value != null)
				this.graphicProps.setWrapType(UofValueConverter.parseWrapType(value));
			value = attributes.getValue(AnchorHandler.wrapTextAttr);
			if (value != null)
				this.graphicProps.setTextWrapSide(UofValueConverter.parseWrapSide(value));
			value = attributes.getValue(AnchorHandler.wrapPointsAttr);
			if (value != null)
				this.graphicProps.setWrapPolygon(StringTool.getFloatArray(value));
			
		} else if (AnchorHandler.marginTag.equals(qName)) {
			// The top attribute goes to the left margin, left to top, bottom to right and right to
			// bottom; writeIndent uses the same pairing in reverse, so margins round-trip
			// unchanged.
			String value = attributes.getValue(AnchorHandler.topAttr);
			if (value != null)
				this.graphicProps.setWrapMarginLeft(Float.valueOf(value).floatValue());
			value = attributes.getValue(AnchorHandler.leftAttr);
			if (value != null)
				this.graphicProps.setWrapMarginTop(Float.valueOf(value).floatValue());
			value = attributes.getValue(AnchorHandler.bottomAttr);
			if (value != null)
				this.graphicProps.setWrapMarginRight(Float.valueOf(value).floatValue());
			value = attributes.getValue(AnchorHandler.rightAttr);
			if (value != null)
				this.graphicProps.setWrapMarginBottom(Float.valueOf(value).floatValue());
			
		} else if (AnchorHandler.lockTag.equals(qName)) {
			// Text collection lets endElement read the element's content through getText.
			super.setCollectText(true);
			
		} else if (AnchorHandler.overlapTag.equals(qName)) {
			super.setCollectText(true);
			
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// The base class handles the end event before the collected text is read for the lock and
		// overlap elements.
		super.endElement(uri, localName, qName);
		

		if (AnchorHandler.lockTag.equals(qName)) {
			this.graphicProps.setLocked(Boolean.valueOf(this.getText()).booleanValue());
			
		} else if (AnchorHandler.overlapTag.equals(qName)) {
			this.graphicProps.setAllowOverlap(Boolean.valueOf(this.getText()).booleanValue());
		}
	}


	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// The threshold is 0.1 on either distance: a horizontal distance of 0.05 and a vertical
		// distance of 0 leave the mode alone, while a horizontal distance of 2.0 sets it to 2.
		if (child instanceof PositionHandler) {
			//位置解析完成后，未设置537002004且存在偏移时，定位方式设为2
			if (!this.anchor.getFrameAttributes().containsKey(Integer.valueOf(537002004)) 
					&& (Math.abs(this.anchor.getFrameAttributes().getHorizontalDistance()) > 0.1 
					|| Math.abs(this.anchor.getFrameAttributes().getVerticalDistance()) > 0.1)) {
				this.anchor.getFrameAttributes().setAnchorMode(2);
			}
		}
		
		super.onChildEnd(child);
	}

	/**
	 * Writes the elements in a fixed order: position, size, wrap, optional placeholder, margin,
	 * optional lock, protect, optional overlap.
	 */
	@Override
	public void writeIndent(Writer out, int ntab) throws IOException {
		
		writeStartTag(out, ntab, AnchorHandler.anchorTag);
		
		String value = this.graphicProps.getDescription();
		// The identifier is omitted when the description is null or empty.
		if (value != null && !"".equals(value))
			writeAttribute(out, AnchorHandler.idAttr, value);
		
		// The graphic reference is always written, so the anchor must have an embedded graph.
		writeAttribute(out, AnchorHandler.graphicRefAttr, this.anchor.getEmbedGraph().getRefId());
		// The follow mode is omitted when the wrap mode is 2, and the thumbnail flag only when
		// false.
		if (2 != this.graphicProps.getWrapMode())
			writeAttribute(out, AnchorHandler.followModeAttr,UofValueConverter.followModeToString(this.graphicProps.getWrapMode()));
		if (false != this.graphicProps.isInTable())
			writeAttribute(out, AnchorHandler.showThumbnailAttr,String.valueOf(this.graphicProps.isInTable()));
		
		closeStartTag(out, ntab);
		
		writeStartTag(out, ntab+1, AnchorHandler.positionTag);
		// Anchor mode 1 writes "as-char" and 2 writes "textbox"; any other mode derives the type
		// from the horizontal relative-to value cast to int.
		if (1 == this.graphicProps.getAnchorMode())
			writeAttribute(out, AnchorHandler.positionTypeAttr, "as-char");
		else if (2 == this.graphicProps.getAnchorMode())
			writeAttribute(out, AnchorHandler.positionTypeAttr, "textbox");
		else
			writeAttribute(out, AnchorHandler.positionTypeAttr, UofValueConverter.anchorTypeToString((int)this.graphicProps.getHorizontalRelativeTo()));
		closeStartTag(out, ntab+1);
		// A fresh PositionHandler over the same props writes the position children one level
		// deeper.
		PositionHandler posHandler = new PositionHandler(this.graphicProps);
		posHandler.setParent(this);
		posHandler.writeIndent(out, ntab+2);
		
		writeEndTag(out, ntab+1);
		
		writeStartTag(out, ntab+1, AnchorHandler.sizeTag);
		// Size is always written, with length taken from height.
		writeAttribute(out, AnchorHandler.lengthAttr, this.graphicProps.getHeight());
		writeAttribute(out, AnchorHandler.widthAttr, this.graphicProps.getWidth());
		writeEndTag(out, ntab+1);
		
		//绕排参数
		writeStartTag(out, ntab+1, AnchorHandler.wrapTag);
		// Tracks whether any wrap attribute was written, since each one is optional and keyed.
		boolean isEmpty = true;
		if (this.graphicProps.containsKey(Integer.valueOf(537001993))) {
			writeAttribute(out, AnchorHandler.wrapModeAttr, UofValueConverter.wrapTypeToString(this.graphicProps.getWrapType()));
			isEmpty = false;
		}
		
		if (this.graphicProps.containsKey(Integer.valueOf(537001994))) {
			writeAttribute(out, AnchorHandler.wrapTextAttr, UofValueConverter.wrapSideToString(this.graphicProps.getTextWrapSide()));
			isEmpty = false;
		}
		
		if (this.graphicProps.containsKey(Integer.valueOf(537001995))) {
			writeAttribute(out, AnchorHandler.wrapPointsAttr, StringTool.floatArrayToStr(this.graphicProps.getWrapPolygon(), true));
			isEmpty = false;
		}
		
		// closeEmptyTag closes a wrap element that has no attributes; one with attributes gets a full
		// end tag.
		if (isEmpty)
			closeEmptyTag(out, ntab+1);
		else 
			writeEndTag(out, ntab+1);
		
		//占位符信息
		if (this.graphicProps.containsKey(Integer.valueOf(537002007))) {
			// Written only when the placeholder key is present, with the type name resolved
			// through ElementTypes.
			writeStartTag(out, ntab+1, AnchorHandler.placeholderTag);
			
			writeAttribute(out, AnchorHandler.placeholderTypeAttr, ElementTypes.getTypeName(this.graphicProps.getPlaceholderType()));
			writeEndTag(out, ntab+1);
		}
		
		//边距信息
		isEmpty = true;
		// Each margin attribute is written only when its own key is present, reusing the isEmpty
		// flag.
		writeStartTag(out, ntab+1, AnchorHandler.marginTag);
		if (this.graphicProps.containsKey(Integer.valueOf(537001997))) {
			writeAttribute(out, AnchorHandler.leftAttr, this.graphicProps.getWrapMarginTop());
			isEmpty = false;
		}
		if (this.graphicProps.containsKey(Integer.valueOf(537001998))) {
			writeAttribute(out, AnchorHandler.rightAttr, this.graphicProps.getWrapMarginBottom());
			isEmpty = false;
		}
		if (this.graphicProps.containsKey(Integer.valueOf(537001996))) {
			writeAttribute(out, AnchorHandler.topAttr, this.graphicProps.getWrapMarginLeft());
			isEmpty = false;
		}
		if (this.graphicProps.containsKey(Integer.valueOf(537001999))) {
			writeAttribute(out, AnchorHandler.bottomAttr, this.graphicProps.getWrapMarginRight());
			isEmpty = false;
		}
		
		if (isEmpty)
			writeEndTag(out, ntab+1);
		else 
			closeEmptyTag(out, ntab+1);
		
		//是否锁定
		if (this.graphicProps.containsKey(Integer.valueOf(537002000))) {
			// The lock flag is written as element text rather than as an attribute.
			writeStartTag(out, ntab+1, AnchorHandler.lockTag);
			writeValue(out, this.graphicProps.isLocked());
			writeEndTag(out, ntab+1);
		}
		
		isEmpty = true;
		// The protect element is always opened; its content, position and size attributes come
		// from isProtected, isMoveWithText and isAnchorLocked respectively.
		writeStartTag(out, ntab+1, AnchorHandler.protectTag);
		if (this.graphicProps.containsKey(Integer.valueOf(537002015))) {
			writeAttribute(out, AnchorHandler.contentTag, this.graphicProps.isProtected());
			isEmpty = false;
		}
		if (this.graphicProps.containsKey(Integer.valueOf(537002013))) {
			writeAttribute(out, AnchorHandler.positionAttrTag, this.graphicProps.isMoveWithText());
			isEmpty = false;
		}
		if (this.graphicProps.containsKey(Integer.valueOf(537002014))) {
			writeAttribute(out, AnchorHandler.sizeAttrTag, this.graphicProps.isAnchorLocked());
			isEmpty = false;
		}
		if (isEmpty)
			writeEndTag(out, ntab+1);
		else 
			closeEmptyTag(out, ntab+1);
		
		//是否允许重叠
		if (this.graphicProps.containsKey(Integer.valueOf(537002002))) {
			writeStartTag(out, ntab+1, AnchorHandler.overlapTag);
			writeValue(out, this.graphicProps.isAllowOverlap());	
			writeEndTag(out, ntab+1);
		}
		
		
		// Closes the anchor element opened at ntab.
		writeEndTag(out, ntab);
	}

	

}
