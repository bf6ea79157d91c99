/*
 * Maps a date/time form control to XML and back. On its own start tag it creates and registers a
 * TextBox2 if none was given, then stores the one optional format attribute, converted by
 * ValueConverter.parseTimeFormat, in the TimeFormatField from createPropertySet(). Writing wraps
 * the base output in ELEMENT_TIME and emits the format only when its key is set, converting it
 * back with timeFormatToString.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TimeFormatField;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DateTimeElement extends ElementHandler {
	public static final String ELEMENT_TIME = "表单:时间_FFA4";
	public static final String ATTR_FORMAT = "表单:格式_FFA6";

	private TextBox2 dateTime;
	private AbstractContainer document;

	public DateTimeElement(AbstractContainer document, TextBox2 dateTime) {
		super(dateTime);
		this.dateTime = dateTime;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)) {

			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}

			if (dateTime == null) {
				dateTime = new TextBox2();
				document.addElement(dateTime);
				// The inherited node field must point at the new control as well, since the
				// constructor handed super a null control.
				this.node = dateTime;
			}

			// 填充属性
			TimeFormatField timeFormat = dateTime.createPropertySet();
			String value = attributes.getValue(ATTR_FORMAT);
			if (value != null) {
				timeFormat.setTimeFormat(ValueConverter.parseTimeFormat(value));
			}

		}
		// Called for every start tag, matched or not, so the base class still sees nested
		// elements.
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeStartElement(writer, indent, ELEMENT_TIME);
		super.write(writer, indent);
		writeEndElement(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {

		TimeFormatField timeFormat = dateTime.createPropertySet();

		if (timeFormat.containsKey(TimeFormatField.TIME_FORMAT_KEY)) { // 表单:格式_FFA6
			writeAttribute(writer, ATTR_FORMAT, ValueConverter.timeFormatToString(timeFormat.getTimeFormat()));
		}

	}
}
