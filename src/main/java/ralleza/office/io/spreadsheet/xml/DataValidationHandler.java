/*
 * Handles the events of a data validation element: text collection is switched on at the start of
 * each leaf element (range, check type, operator, first and second operand, ignore-blank and
 * drop-down flags) and switched off again at its end, after the base class has processed the end
 * event. The input hint and error hint elements carry their settings as attributes instead of
 * text; both use the same show, title and content attribute names, and the error hint adds a type.
 * writeIndent produces no output.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 数据有效性设置处理对象<br/>
 */
public class DataValidationHandler extends XmlPart implements ElementIo {

	public DataValidationHandler() {
	}

	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Resetting at every start tag means the opening element and the hint elements never
		// collect text.
		setCollectText(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(new StringBuilder()
						.append(getClass().getSimpleName()).append("开始一个节点")
						.append(qName).toString());
			}
		} else if ("表:区域_B61B".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:校验类型_B61C".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:操作码_B61D".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:第一操作数_B61E".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:第二操作数_B61F".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:是否忽略空格_B620".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:是否显示下拉箭头_B621".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:输入提示_B622".equalsIgnoreCase(qName)) {
			String b623 = attributes.getValue("是否显示_B623");
			String b624 = attributes.getValue("标题_B624");
			String b625 = attributes.getValue("内容_B625");
		} else if ("表:错误提示_B626".equalsIgnoreCase(qName)) {
			String b623 = attributes.getValue("是否显示_B623");
			String b624 = attributes.getValue("标题_B624");
			String b625 = attributes.getValue("内容_B625");
			String b627 = attributes.getValue("类型_B627");
		} 
	}

	@Override
	public void endElement(String nsURI, String localName, String qName)
			throws SAXException {
		// The base class receives the end event while collection is still on; the flag is cleared
		// only afterwards.
		super.endElement(nsURI, localName, qName);
		if ("表:区域_B61B".equalsIgnoreCase(qName)) {
			setCollectText(false);
		} else if ("表:校验类型_B61C".equalsIgnoreCase(qName)) {
			setCollectText(false);
		} else if ("表:操作码_B61D".equalsIgnoreCase(qName)) {
			setCollectText(false);
		} else if ("表:第一操作数_B61E".equalsIgnoreCase(qName)) {
			setCollectText(false);
		} else if ("表:第二操作数_B61F".equalsIgnoreCase(qName)) {
			setCollectText(false);
		} else if ("表:是否忽略空格_B620".equalsIgnoreCase(qName)) {
			setCollectText(false);
		} else if ("表:是否显示下拉箭头_B621".equalsIgnoreCase(qName)) {
			setCollectText(false);
		} 
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		
	}
}
