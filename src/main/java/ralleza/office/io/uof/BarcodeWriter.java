/*
 * Writes a barcode as a single self-closing element whose text attribute holds the model's text.
 * It reads nothing, since startElement ignores every event.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.wordprocessing.NamedValue;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 写出条码对象的内容（编码的文本），交给条码绘制器载入。
 */
public class BarcodeWriter extends XmlNodeHandler {

	public static final String BARCODE_TAG = "uof:条码";
	public static final String TEXT_ATTR = "uof:文本";

	private NamedValue model;

	public BarcodeWriter(NamedValue model) {
		this.model = model;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	}

	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, BARCODE_TAG);
		writeStringAttribute(writer, TEXT_ATTR, model.getText());
		writeSelfClose(writer, level);
		// The writer is flushed after the element, so the output is pushed to the underlying
		// stream before the method returns.
		writer.flush();
	}
}
