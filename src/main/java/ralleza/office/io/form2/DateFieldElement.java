package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.CalendarField;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a date field (表单:日期_FF9D) in the second form format.
 */
public class DateFieldElement extends ElementHandler {
	/**
	 * Only the attributes common to every control are read and written for this element.
	 * writeAttributes adds nothing.
	 */
	public static final String TAG_NAME = "表单:日期_FF9D";

	private CalendarField dateField;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public DateFieldElement(AbstractContainer parent, CalendarField dateField) {
		super(dateField);
		this.dateField = dateField;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (dateField == null) {
				dateField = new CalendarField();
				parent.addElement(dateField);
				// node must be set before super.startElement, or the base class would skip the
				// common attributes of the new field.
				node = dateField;
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		super.writeElement(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
	}
}
