/*
 * Reads and writes a barcode form control as XML. During SAX parsing, startElement copies three
 * optional attributes from the control's own element into the BarcodeControl returned by
 * barcode.createProperties(). write and writeAttributes then emit the element again, with only the
 * properties that are set. If no FormElement was given, one is created and added to the container
 * on the first matching start tag, so the same handler object then serves both reading and
 * writing.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.BarcodeControl;
import ralleza.office.dom.form.FormElement;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BarcodeElement extends ElementHandler {
	public static final String ELEMENT_BARCODE = "表单:条形码_FFBA";
	public static final String ATTR_BARCODE_TYPE = "表单:条码类型_FFBB";
	public static final String ATTR_DIGIT_MODE = "表单:数字显示方式_FFBC";
	public static final String ATTR_CONTROL_VALUE = "表单:控件数值_FFBD";

	/**
	 * Null until startElement creates it, when the constructor received null; writeAttributes
	 * needs it non-null.
	 */
	private FormElement barcode;
	private AbstractContainer document;

	public BarcodeElement(AbstractContainer document, FormElement barcode) {
		super(barcode);
		this.barcode = barcode;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Attributes are taken only from this handler's own element, but every start tag, nested
		// ones too, still goes on to super.startElement below.
		if (getElementName().equals(qName)) {

			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}

			if (barcode == null) {
				barcode = new FormElement();
				document.addElement(barcode);
				this.node = barcode;
			}

			// 填充属性
			BarcodeControl barcodeControl = barcode.createProperties();
			String value = attributes.getValue(ATTR_BARCODE_TYPE);
			if (value != null) {
				barcodeControl.setBarcodeType(ValueConverter.parseBarcodeType(value));
			}

			value = attributes.getValue(ATTR_DIGIT_MODE);
			if (value != null) {
				barcodeControl.setDigitMode(ValueConverter.parseDigitMode(value));
			}

			value = attributes.getValue(ATTR_CONTROL_VALUE);
			if (value != null) {
				// Integer.valueOf throws NumberFormatException for text such as "12a" or "", which
				// leaves startElement as an unchecked exception, not a SAXException.
				barcodeControl.setControlValue(Integer.valueOf(value).intValue());
			}

		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeStartElement(writer, indent, ELEMENT_BARCODE);
		super.write(writer, indent);
		writeEndElement(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {

		BarcodeControl barcodeControl = barcode.createProperties();

		// Each attribute is written only if its key is present, so an attribute absent when read
		// stays absent when written.
		if (barcodeControl.containsKey(BarcodeControl.BARCODE_TYPE_KEY)) { // 表单:条码类型_FFBB
			writeAttribute(writer, ATTR_BARCODE_TYPE, ValueConverter.barcodeTypeToString(barcodeControl.getBarcodeType()));
		}

		if (barcodeControl.containsKey(BarcodeControl.DIGIT_MODE_KEY)) { // 表单:数字显示方式_FFBC
			writeAttribute(writer, ATTR_DIGIT_MODE, ValueConverter.digitModeToString(barcodeControl.getDigitMode()));
		}

		if (barcodeControl.containsKey(BarcodeControl.CONTROL_VALUE_KEY)) { // 表单:控件数值_FFBD
			writeAttribute(writer, ATTR_CONTROL_VALUE, barcodeControl.getControlValue());
		}

	}
}
