/*
 * Parses a drawing's text box element and writes it back. The handler's own start tag must come
 * first, because it fetches the DrawingContext's attribute set into textBoxProps, and the margin,
 * alignment and link branches write into that set. The same start tag attaches the text container
 * to the document's text content container. Text-direction text is collected and parsed in
 * endElement, while nested paragraphs and tables go to wp.body handlers that fill textContainer.
 * writeIndent reverses this, writing each property group only when the set reports its members
 * present, then the text box's paragraph and table children.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.fill.AttributeSet;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.uof.ContentContainer;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.ContainerNode;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.FillHolder;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图:文本_803C, 文本框属性及内容
 */
public class TextBoxHandler extends XmlNodeHandler implements FillHolder{
	public static final String TEXT_CONTENT_TAG = "图:文本_803C";
	public static final String textBoxFlag = "是否为文本框_8046";
	public static final String autoWrapFlag = "是否自动换行_8047";
	public static final String autoFitFlag = "是否大小适应文字_8048";
	public static final String textRotateFlag = "是否文字随对象旋转_8049";
	public static final String textBorderScaleFlag = "是否文字随边框自动缩放_804A";
	public static final String textWrapOutsideFlag = "是否文字绕排外部对象_8068";
	public static final String MARGIN_TAG = "图:边距_803D";
	public static final String marginLeft = "左_C608";
	public static final String marginTop = "上_C609";
	public static final String marginRight = "右_C60A";
	public static final String marginBottom = "下_C60B";
	public static final String ALIGN_TAG = "图:对齐_803E";
	public static final String horizontalAlign = "水平对齐_421D";
	public static final String textAlign = "文字对齐_421E";
	public static final String LINK_TAG = "图:前后链接_803F";
	public static final String previousLink = "前一链接_8040";
	public static final String nextLink = "后一链接_8041";
	public static final String textDirection = "图:文字排列方向_8042";
	public static final String CONTENT_TAG = "图:内容_8043";

	/**
	 * Assigned on the handler's own start tag; the nested-element branches depend on it being set
	 * first.
	 */
	AttributeSet textBoxProps = null;

	private DrawingContext drawingContext;
	/**
	 * Target for parsed paragraphs and tables. It is fetched from the drawing context only once
	 * and then reused.
	 */
	private ContainerNode textContainer;
	private UofDocument uofDocument;

	public TextBoxHandler(DrawingContext context, UofDocument doc){
		this.drawingContext = context;
		this.uofDocument = doc;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			// 文本框属性
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析");
			}

			// This is the same set that writeIndent and endElement read back through
			// getTextBoxProps.
			textBoxProps = drawingContext.getTextBoxProps();
			
			String boxAttr = attributes.getValue(textBoxFlag);
			if (boxAttr != null) {
				// Boolean.valueOf is true only for "true" ignoring case, so a value such as "1"
				// sets the flag to false.
				textBoxProps.setTextBox(Boolean.valueOf(boxAttr).booleanValue());
			}
			
			String wrapLineAttr = attributes.getValue(autoWrapFlag);
			if (wrapLineAttr != null) {
				textBoxProps.setAutoWrap(Boolean.valueOf(wrapLineAttr).booleanValue());
			}
			
			String autoFitAttr = attributes.getValue(autoFitFlag);
			if (autoFitAttr != null) {
				textBoxProps.setAutoFit(Boolean.valueOf(autoFitAttr).booleanValue());
			}
			
			String textRotate = attributes.getValue(textRotateFlag);
			if (textRotate != null) {
			}
			
			String textBorderScale = attributes.getValue(textBorderScaleFlag);
			if (textBorderScale != null) {
			}
			
			String textWrapOutside = attributes.getValue(textWrapOutsideFlag);
			if (textWrapOutside != null) {
			}
			
			if(textContainer == null){
				textContainer = drawingContext.getTextContainer();
			}
			// 把textContainer加入DOM结构中.
			ContentContainer tcc = uofDocument.getTextContentContainer();
			// The document's text content container is created on first need, then the text
			// container is added as its child.
			if (tcc == null) {
			  tcc = uofDocument.createTextContentContainer();
			}
			tcc.addChild(textContainer);
			 
		} else if (MARGIN_TAG.equalsIgnoreCase(qName)) {
			// 边距
			String leftAttr = attributes.getValue(marginLeft);
			if (leftAttr != null) {
				// Float.valueOf throws NumberFormatException for non-numeric text such as "abc",
				// and it is not caught here.
				textBoxProps.setMarginLeft(Float.valueOf(leftAttr).floatValue());
			}
			
			String rightAttr = attributes.getValue(marginRight);
			if (rightAttr != null) {
				textBoxProps.setMarginRight(Float.valueOf(rightAttr).floatValue());
			}
			
			String topAttr = attributes.getValue(marginTop);
			if (topAttr != null) {
				textBoxProps.setMarginTop(Float.valueOf(topAttr).floatValue());
			}
			
			String bottomAttr = attributes.getValue(marginBottom);
			if (bottomAttr != null) {
				textBoxProps.setMarginBottom(Float.valueOf(bottomAttr).floatValue());
			}

		} else if (ALIGN_TAG.equalsIgnoreCase(qName)) {
			String horizontalAttr = attributes.getValue(horizontalAlign);
			if (horizontalAttr != null) {
				// Alignment strings are parsed by AlignmentTool; writeIndent turns them back with
				// formatAlignment.
				textBoxProps.setHorizontalAlign(AlignmentTool.parseHorizontalAlignment(horizontalAttr));
			}
			
			String textAttr = attributes.getValue(textAlign);
			if (textAttr != null) {
				textBoxProps.setTextAlign(AlignmentTool.parseTextAlignment(textAttr));
			}
			
		} else if (LINK_TAG.equalsIgnoreCase(qName)) {
			String previousAttr = attributes.getValue(previousLink);
			if (previousAttr != null) {
				// Link attributes are references resolved through the document's embedded
				// graphics, and whatever the lookup returns is stored.
				textBoxProps.setPreviousLink(uofDocument.getEmbedGraphByRef(previousAttr));
			}
			
			String nextAttr = attributes.getValue(nextLink);
			if (nextAttr != null) {
				textBoxProps.setNextLink(uofDocument.getEmbedGraphByRef(nextAttr));
			}

		} else if (textDirection.equalsIgnoreCase(qName)) {
			// 收集文字排列方向的文本, 在endElement中解析
			setCollecting(true);

		} else if ("字:文字表_416C".equalsIgnoreCase(qName)) {
			// 文本区域的表格.
			ralleza.office.io.wp.body.Table table =
			  new ralleza.office.io.wp.body.Table(this.textContainer, uofDocument);
			
			// As with paragraphs, the child handler gets this handler as parent and is registered,
			// and then the current start event is forwarded to it. This lets it parse into
			// textContainer.
			table.setParent(this);
			table.setElementName(qName);
			getManager().addChildHandler(table);
			table.startElement(uri, localName, qName, attributes);

		} else if ("字:段落_416B".equalsIgnoreCase(qName)) {
			// 文本区域的段落.
			ralleza.office.io.wp.body.Paragraph handler =
			    new ralleza.office.io.wp.body.Paragraph(this.textContainer, uofDocument);
			
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().addChildHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The base class processes the end event first. Then, for the text-direction element, the
		// collected text is parsed and collecting is switched off.
		super.endElement(uri, localName, qName);
		
		if (textDirection.equals(qName)) {
			String collectedText = getCollectedText();
			// The value goes into the context's set directly, which is the same object held in
			// textBoxProps.
			drawingContext.getTextBoxProps().setTextDirection(AlignmentTool.parseTextDirection(collectedText));
			setCollecting(false);
		}
	}

	@Override
	public void writeIndent(Writer writer, int spaceNumber) throws IOException {
		writeElementStart(writer, spaceNumber + 1, TEXT_CONTENT_TAG);

		AttributeSet textBoxProps = drawingContext.getTextBoxProps();

		// Each flag is written only when the set reports it present, so properties never read or
		// set are omitted rather than written as false.
		if (textBoxProps.hasAttribute(Integer.valueOf(537198593))) {
			// Concatenating the boolean with an empty string gives "true" or "false", which
			// Boolean.valueOf reads back on parsing.
			writeStringAttribute(writer, textBoxFlag, textBoxProps.isTextBox() + "");
		}
		
		if (textBoxProps.hasAttribute(Integer.valueOf(537198600))) {
			writeStringAttribute(writer, autoWrapFlag, textBoxProps.isAutoWrap() + "");
		}

		if (textBoxProps.hasAttribute(Integer.valueOf(537198601))) {
			writeStringAttribute(writer, autoFitFlag, textBoxProps.isAutoFit() + "");
		}

		// The start tag is closed after its attributes so that child elements can follow.
		closeOpenTagWithNewline(writer, spaceNumber);

		// The margin element is written if at least one of its four members is present. For
		// example, with only the left margin set, it carries a single attribute.
		if (textBoxProps.hasAttribute(Integer.valueOf(537198604))
		    || textBoxProps.hasAttribute(Integer.valueOf(537198594))
		    || textBoxProps.hasAttribute(Integer.valueOf(537198595))
		    || textBoxProps.hasAttribute(Integer.valueOf(537198596))) {
			writeElementStart(writer, spaceNumber + 1, MARGIN_TAG);

			if (textBoxProps.hasAttribute(Integer.valueOf(537198604))) {
				// The float margins are passed to writeDoubleAttribute and widened to double.
				writeDoubleAttribute(writer, marginLeft, textBoxProps.getMarginLeft());
			}
			
			if (textBoxProps.hasAttribute(Integer.valueOf(537198594))) {
				writeDoubleAttribute(writer, marginRight, textBoxProps.getMarginRight());
			}
			
			if (textBoxProps.hasAttribute(Integer.valueOf(537198595))) {
				writeDoubleAttribute(writer, marginTop, textBoxProps.getMarginTop());
			}
			
			if (textBoxProps.hasAttribute(Integer.valueOf(537198596))) {
				writeDoubleAttribute(writer, marginBottom, textBoxProps.getMarginBottom());
			}

			writeElementEnd(writer, spaceNumber + 1);
		}

		if (textBoxProps.hasAttribute(Integer.valueOf(537198597))
		    || textBoxProps.hasAttribute(Integer.valueOf(537198598))) {
			writeElementStart(writer, spaceNumber + 1, ALIGN_TAG);

			if (textBoxProps.hasAttribute(Integer.valueOf(537198597))) {
				writeStringAttribute(writer, horizontalAlign,
				    AlignmentTool.formatAlignment(textBoxProps.getHorizontalAlign()));
			}
			
			if (textBoxProps.hasAttribute(Integer.valueOf(537198598))) {
				writeStringAttribute(writer, textAlign,
				    AlignmentTool.formatAlignment(textBoxProps.getTextAlign()));
			}

			writeElementEnd(writer, spaceNumber + 1);
		}

		// The link values are written as the string form of the stored link objects produced by
		// string concatenation.
		if (textBoxProps.hasAttribute(Integer.valueOf(537198602))
		    || textBoxProps.hasAttribute(Integer.valueOf(537198603))) {
			writeElementStart(writer, spaceNumber + 1, LINK_TAG);

			if (textBoxProps.hasAttribute(Integer.valueOf(537198602))) {
				writeStringAttribute(writer, previousLink, textBoxProps.getPreviousLink() + "");
			}

			if (textBoxProps.hasAttribute(Integer.valueOf(537198603))) {
				writeStringAttribute(writer, nextLink, textBoxProps.getNextLink() + "");
			}
			writeElementEnd(writer, spaceNumber + 1);
		}

		// Text direction is written as element text, matching the text that endElement collects
		// when reading.
		if (textBoxProps.hasAttribute(Integer.valueOf(537198599))) {
			writeElementStart(writer, spaceNumber + 1, textDirection);
			writeText(writer, AlignmentTool.formatTextDirection(textBoxProps.getTextDirection()));
			writeElementEnd(writer, spaceNumber + 1);
		}

		// The content element appears only when the context's text box exists and has at least one
		// child; otherwise it is left out entirely.
		if (drawingContext.getTextBox() != null
		    && drawingContext.getTextBox().getChildrenCount() > 0) {
			// 对于内容区域，把其保存为uof的内容区域。
			writeElementStart(writer, spaceNumber + 1, CONTENT_TAG);
			
			for (int i = 0; i < drawingContext.getTextBox().getChildrenCount(); i++) {
				DocumentNode childNode = drawingContext.getTextBox().getChildAt(i);
				
				// Only Paragraph and Table children are serialised; children of any other node
				// type are skipped.
				if (childNode instanceof Paragraph) {
					// 处理段落
					ralleza.office.io.wp.body.Paragraph pHandler =
					  new ralleza.office.io.wp.body.Paragraph(this.uofDocument, (Paragraph) childNode);
					
					// Child content is indented two levels below this element.
					pHandler.writeIndent(writer, spaceNumber + 2);
					
				} else if (childNode instanceof Table) {
			    // 处理表格
					ralleza.office.io.wp.body.Table tbHandler =
					    new ralleza.office.io.wp.body.Table(this.uofDocument, (Table) childNode);
					
					tbHandler.writeIndent(writer, spaceNumber + 2);
				}
			}

			writeElementEnd(writer, spaceNumber + 1);
		}

		writeElementEnd(writer, spaceNumber);
	}
}
