/*
 * Handles the events of a conditional format element for a sheet: startElement switches text
 * collection on for the range, operator, value, color, condition range and result range elements
 * and off at every other start tag, and endElement hands each end event to the base class first.
 * writeIndent produces no output.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 条件格式处理对象<br/>
 */
public class ConditionalFormatHandler extends XmlPart implements ElementIo {
	private SSSheet sheet = null;

	public ConditionalFormatHandler(SSSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Turning collection off at every start keeps the text of container elements such as the
		// condition element out of the gathered text.
		super.setCollectText(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(new StringBuilder()
						.append(getClass().getSimpleName()).append("开始解析")
						.append('\'').append(getElementName()).append('\'').toString());
			}
			String b75D = attributes.getValue("类型_E75D");
		} else if ("表:范围_E810".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:条件_E811".equalsIgnoreCase(qName)) {
			String b819 = attributes.getValue("列号_E819");
			if (b819 != null) {
			}
		} else if ("表:普通_E812".equalsIgnoreCase(qName)) {
			String b7B6 = attributes.getValue("类型_E7B6");
			String b813 = attributes.getValue("值_E813");
		} else if ("表:自定义_E814".equalsIgnoreCase(qName)) {
			String b75D = attributes.getValue("类型_E75D");
		} else if ("表:操作码_E816".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:值_E817".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:颜色_E818".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:条件区域_E81A".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:结果区域_E81B".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} 
	}

	@Override
	public void endElement(String nsURI, String localName, String qName)
			throws SAXException {
		// The base class handles the end event before the checks that follow.
		super.endElement(nsURI, localName, qName);
		if ("表:范围_E810".equalsIgnoreCase(qName)
				|| "表:操作码_E816".equalsIgnoreCase(qName)
				|| "表:值_E817".equalsIgnoreCase(qName)
				|| "表:颜色_E818".equalsIgnoreCase(qName)
				|| "表:条件区域_E81A".equalsIgnoreCase(qName)
				|| "表:结果区域_E81B".equalsIgnoreCase(qName)) {
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		
	}
}
