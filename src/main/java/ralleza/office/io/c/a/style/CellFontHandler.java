/*
 * Reads and writes the font part of a chart plot format. During parsing, bold and italic come
 * straight from the 字:值 attribute. A 字:字体 element is handed to a FontPropertiesHandler registered
 * as a child with the manager, and when that child ends, onChildEnd copies its east-asian font,
 * ASCII font, size and color into the same format. Writing runs the other way: it fills a
 * FontPropertiesHandler from the format and emits bold and italic only for keys the format holds.
 */
package ralleza.office.io.c.a.style;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartPlotFormat;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof.FontPropertiesHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description: 读写图表区的字体样式（字体、粗体、斜体）</p>
 *
 */
public class CellFontHandler extends XmlNodeHandler implements ElementIo {

	/**
	 * Must be non-null before a bold or italic element is parsed, a font child ends, or
	 * writeContent runs, since each of these dereferences it.
	 */
	private ChartPlotFormat cellProps;
	
	/**
	 * Only forwarded to the FontPropertiesHandler instances created here; stays null when the
	 * one-argument constructor is used.
	 */
	private SSDocument document;
	
	public CellFontHandler(ChartPlotFormat cellProps) {
		this.cellProps = cellProps;
	}
	
	public CellFontHandler(ChartPlotFormat cellProps, SSDocument document) {
		this.cellProps = cellProps;
		this.document = document;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (this.getElementName().equalsIgnoreCase(qName) && getStrict()) {
			System.out.println(getClass().getSimpleName()+"开始节点"+qName);
		}
		// The child is created only on reaching this tag, so it is passed this same start event to
		// see its own attributes.
		if ("字:字体".equalsIgnoreCase(qName)) {
			FontPropertiesHandler fontHandler = new FontPropertiesHandler(null, document);
			fontHandler.setParent(this);
			fontHandler.setElementName(qName);
			this.getManager().addChild(fontHandler);
			fontHandler.startElement(uri, localName, qName, attributes);
		} else if ("字:粗体".equalsIgnoreCase(qName)) {
			String value = null;
			// An absent attribute leaves the value untouched; Boolean.parseBoolean gives true only
			// for "true" in any letter case, so "1" or "yes" becomes false.
			if ((value = attributes.getValue("字:值")) != null) {
				cellProps.setBold(Boolean.parseBoolean(value));
			}
		} else if ("字:斜体".equalsIgnoreCase(qName)) {
			String value = null;
			if ((value = attributes.getValue("字:值")) != null) {
				cellProps.setItalic(Boolean.parseBoolean(value));
			}
		}
		
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if(getStrict()){
			System.out.println(child.getClass().getSimpleName()+"结束解析");
		}
		// The manager is told of every child's end; only a FontPropertiesHandler child then has
		// its four values copied.
		getManager().finishElement();
		if(child instanceof FontPropertiesHandler){
			FontPropertiesHandler fontHandler = (FontPropertiesHandler) child;
			this.cellProps.setEastAsianFont(fontHandler.getEastAsiaFont());
			this.cellProps.setWesternFont(fontHandler.getAsciiFont());
			this.cellProps.setFontSize(fontHandler.getFontSize());
			this.cellProps.setColor(fontHandler.getColor());
		}
	}

	@Override
	public void writeContent(Writer writer, int level) throws IOException {
		// If any one of these four keys is present, the values of all four getters are passed on
		// together.
		if (cellProps.containsKey(806354950) || cellProps.containsKey(806354951)
		        || cellProps.containsKey(806354952) || cellProps.containsKey(806354953)) {
			FontPropertiesHandler fontHandler = new FontPropertiesHandler(null, document);
			fontHandler.setAsciiFont(cellProps.getWesternFont());
			fontHandler.setEastAsiaFont(cellProps.getEastAsianFont());
			fontHandler.setFontSize(cellProps.getFontSize());
			fontHandler.setColor(cellProps.getColor());
			fontHandler.writeContent(writer, level + 1);
		}
		// Presence of the key, not a true value, decides output, so a stored false is written as
		// "false", which parseBoolean reads back unchanged.
		if (cellProps.containsKey(806354954)) {	// 字:粗体    （字:值）
			writeElementStart(writer, level + 1, "字:粗体");
			writeStringAttribute(writer, "uof:locID", "t0089");
			writeStringAttribute(writer, "uof:attrList", "值");
			writeStringAttribute(writer, "字:值", "" + cellProps.isBold());
			closeOpenTagWithNewline(writer, level + 1);

			writeElementEnd(writer, level);
		}
		if (cellProps.containsKey(806354955)) {	// 字:斜体   （字：值）
			writeElementStart(writer, level + 1, "字:斜体");
			writeStringAttribute(writer, "uof:locID", "t0090");
			writeStringAttribute(writer, "uof:attrList", "值");
			writeStringAttribute(writer, "字:值", "" + cellProps.isItalic());
			closeOpenTagWithNewline(writer, level + 1);

			writeElementEnd(writer, level);
		}
	}

	

}
