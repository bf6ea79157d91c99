/*
 * Parses and writes a multi-line text form control. On its own start tag it creates and registers
 * a SymbolBox if none was passed in, then copies the row count, multi-line and auto-wrap
 * attributes into the MultiLineTextField from getFontAttributes(). writeAttributes writes those
 * three back only when their keys are present. It writes them in a different order than they are
 * read, which does not matter for XML attributes.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.MultiLineTextField;
import ralleza.office.dom.form.SymbolBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextAreaElement extends ElementHandler {

	public static final String ELEMENT_TEXT_AREA = "表单:多行文本框_FF40";
	public static final String ATTR_DISPLAY_LENGTH = "表单:显示长度_FF41";
	public static final String ATTR_READ_ONLY = "表单:是否只读_FF44";
	public static final String ATTR_AUTO_NEW_LINE = "表单:是否自动换行_FF45";
	public static final String ATTR_MULTI_LINE = "表单:多行";
	public static final String ATTR_ROW_COUNT = "表单:行数";

	private SymbolBox textArea;
	private AbstractContainer document;

	public TextAreaElement(AbstractContainer document, SymbolBox textArea) {
		super(textArea);
		this.textArea = textArea;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (getElementName().equals(qName)) { // 当前节点就是本控件对应的节点

			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}

			if (textArea == null) {
				textArea = new SymbolBox();
				document.addElement(textArea);
				// Keeps the inherited node field on the same object as textArea, since the
				// constructor handed super a null control.
				this.node = textArea;
			}

			// 填充属性
			MultiLineTextField multiLine = textArea.getFontAttributes();
			String value = attributes.getValue(ATTR_ROW_COUNT);
			if (value != null) {
				// A non-numeric row count such as "3 rows" makes Integer.valueOf throw
				// NumberFormatException out of this method.
				multiLine.setRowCount(Integer.valueOf(value).intValue());
			}

			value = attributes.getValue(ATTR_MULTI_LINE);
			if (value != null) {
				// Boolean.valueOf yields true only for "true" in any letter case; "1" or "yes"
				// become false rather than being skipped.
				multiLine.setMultiLine(Boolean.valueOf(value).booleanValue());
			}

			value = attributes.getValue(ATTR_AUTO_NEW_LINE);
			if (value != null) {
				multiLine.setAutoNewLine(Boolean.valueOf(value).booleanValue());
			}

		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeStartElement(writer, indent, ELEMENT_TEXT_AREA);
		super.write(writer, indent);
		writeEndElement(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// Needs textArea non-null, set either by the constructor or by an earlier matching
		// startElement.
		MultiLineTextField multiLine = textArea.getFontAttributes();

		if (multiLine.containsKey(MultiLineTextField.MULTI_LINE_KEY)) { // 表单:多行
			writeAttribute(writer, ATTR_MULTI_LINE, multiLine.isMultiLine());
		}

		if (multiLine.containsKey(MultiLineTextField.ROW_COUNT_KEY)) { // 表单:行数
			writeAttribute(writer, ATTR_ROW_COUNT, multiLine.getRowCount());
		}

		if (multiLine.containsKey(MultiLineTextField.AUTO_NEW_LINE_KEY)) { // 表单:是否自动换行_FF45
			writeAttribute(writer, ATTR_AUTO_NEW_LINE, multiLine.isAutoNewLine());
		}

	}
}
