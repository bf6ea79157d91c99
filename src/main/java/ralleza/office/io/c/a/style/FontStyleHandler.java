/*
 * Parses and writes the font of a chart tick format. Bold and italic are read from the 字:值
 * attribute on their own tags. A 字:字体 tag starts a FontPropertiesHandler child, and its east-asian
 * font, ASCII font, size and color are copied into the tick format when that child ends.
 * writeContent reverses the mapping: getFont feeds the ASCII font and getAsianFont the east-asian
 * one, and bold and italic are written only when their keys are present.
 */
package ralleza.office.io.c.a.style;

import ralleza.office.UOFFont;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartTickFormat;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof.FontPropertiesHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description: 读写图表字体样式（字体、粗体、斜体）</p>
 *
 */
public class FontStyleHandler extends XmlNodeHandler implements ElementIo {

	/**
	 * Must be non-null whenever startElement, onChildEnd or writeContent reaches code that uses
	 * it.
	 */
	private ChartTickFormat fontProps;
	
	/**
	 * Only forwarded to the FontPropertiesHandler instances made here; null with the one-argument
	 * constructor.
	 */
	private SSDocument document;
	
	public FontStyleHandler(ChartTickFormat fontProps) {
		this.fontProps = fontProps;
	}
	
	public FontStyleHandler(ChartTickFormat fontProps, SSDocument document) {
		this.fontProps = fontProps;
		this.document = document;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (this.getElementName().equalsIgnoreCase(qName) && getStrict()) {
			System.out.println(getClass().getSimpleName()+"开始节点"+qName);
		}
		// The new child is given this same start event, since it did not exist when the event
		// arrived.
		if ("字:字体".equalsIgnoreCase(qName)) {
			FontPropertiesHandler fontHandler = new FontPropertiesHandler(null, document);
			fontHandler.setParent(this);
			fontHandler.setElementName(qName);
			this.getManager().addChild(fontHandler);
			fontHandler.startElement(uri, localName, qName, attributes);
		} else if ("字:粗体".equalsIgnoreCase(qName)) {
			String value = null;
			// A missing attribute keeps the earlier value; any text other than a case-insensitive
			// "true" parses to false.
			if ((value = attributes.getValue("字:值")) != null) {
				fontProps.setBold(Boolean.parseBoolean(value));
			}
		} else if ("字:斜体".equalsIgnoreCase(qName)) {
			String value = null;
			if ((value = attributes.getValue("字:值")) != null) {
				fontProps.setItalic(Boolean.parseBoolean(value));
			}
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if(getStrict()){
			System.out.println(child.getClass().getSimpleName()+"结束解析");
		}
		// finishElement runs for any child before the type check.
		getManager().finishElement();
		if(child instanceof FontPropertiesHandler){
			FontPropertiesHandler fontHandler = (FontPropertiesHandler) child;
			UOFFont eastAsia = fontHandler.getEastAsiaFont();
			this.fontProps.setAsianFont(eastAsia);
			UOFFont ascii = fontHandler.getAsciiFont();
			this.fontProps.setFont(ascii);
			this.fontProps.setSize(fontHandler.getFontSize());
			this.fontProps.setColor(fontHandler.getColor());
		}
	}

	@Override
	public void writeContent(Writer writer, int level) throws IOException {
		// Keys 806354950 to 806354953 are tested one by one; any one of them writes the full font
		// element.
		if (fontProps.containsKey(806354950) || fontProps.containsKey(806354951)
		        || fontProps.containsKey(806354952) || fontProps.containsKey(806354953)) {
			FontPropertiesHandler fontHandler = new FontPropertiesHandler(null, document);
			fontHandler.setAsciiFont(fontProps.getFont());
			fontHandler.setEastAsiaFont(fontProps.getAsianFont());
			fontHandler.setFontSize(fontProps.getSize());
			fontHandler.setColor(fontProps.getColor());
			fontHandler.writeContent(writer, level + 1);
		}
		// A stored false still passes this test and is written as "false"; string concatenation
		// gives exactly the text Boolean.parseBoolean reads back.
		if (fontProps.containsKey(806354954)) {	// 字:粗体    （字:值）
			writeElementStart(writer, level + 1, "字:粗体");
			writeStringAttribute(writer, "uof:locID", "t0089");
			writeStringAttribute(writer, "uof:attrList", "值");
			writeStringAttribute(writer, "字:值", "" + fontProps.isBold());
			closeOpenTagWithNewline(writer, level + 1);

			writeElementEnd(writer, level);
		}
		if (fontProps.containsKey(806354955)) {	// 字:斜体   （字：值）
			writeElementStart(writer, level + 1, "字:斜体");
			writeStringAttribute(writer, "uof:locID", "t0090");
			writeStringAttribute(writer, "uof:attrList", "值");
			writeStringAttribute(writer, "字:值", "" + fontProps.isItalic());
			closeOpenTagWithNewline(writer, level + 1);

			writeElementEnd(writer, level);
		}
	}

}
