/*
 * Fills a CalendarField from a date control's tags. startElement records which section is open and
 * forwards tags inside a section to FormControlHandler. endElement turns the collected text of
 * view-section tags into the field's format, visibility, enabled flag and show length, and leaves
 * unknown tags to the superclass. DocumentParser creates, registers and feeds one instance per
 * date tag.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.FormDocument;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Date control handler. Child tags are routed by the current section, "view" or "event", which
 * setCurrentSection sets when the section tag opens.
 */
public class DateFieldParser extends FormControlHandler 
{
	public static final String TAG_DATE = "date";
	/**
	 * Same object that is passed to the superclass, kept here with its concrete type so the
	 * date-specific setters can be reached.
	 */
	private CalendarField dateField;
	
	public DateFieldParser (CalendarField dateField, FormDocument document) {
		super(dateField, document);
		this.dateField = dateField;
	}
	
	@Override
	public void writeIndent(Writer writer, int indentLevel)
			throws IOException {

	}

	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attrs) throws SAXException {
		// The control's own tag only triggers the strict-mode trace; its attributes are neither
		// read here nor forwarded to the superclass.
		if (getElementName().equals(qName)) {
			if (this.getStrict())
				System.out.println(this.getClass().getName() + " start ele:"
						+ qName);

		} else if ("view".equals(qName)) {
			super.setCurrentSection(qName);
		} else if ("event".equals(qName)) {
			super.setCurrentSection(qName);
		} else if ("view".equals(getCurrentSection())) {
			super.startElement(nsURI, localName, qName, attrs);
		} else if ("event".equals(getCurrentSection())) {
			super.startElement(nsURI, localName, qName, attrs);
		}

	}
	

	
	@Override
	public void endElement(String nsURI, String localName, String qName)
			throws SAXException {
		// When no section is current, end tags, including the date tag's own, are not handled or
		// forwarded at all.
		if ("view".equals(getCurrentSection())) {
			String data = null;
			if ("format".equals(qName)) {
				data = super.getCollectedText();
				if (data != null) {
					dateField.createAttributes().setReturnDateType(data);
				}
			} else if ("是否显示".equals(qName)) {
				data = super.getCollectedText();
				if (data != null) {
					// new Boolean gives true only for text equal to true, ignoring case; any other
					// text, such as yes or 1, gives false.
					dateField.createAttributes().setVisible(new Boolean(data)
							.booleanValue());
				}
			} else if ("enable".equals(qName)) {
				data = super.getCollectedText();
				if (data != null) {
					dateField.createAttributes().setEnabled(new Boolean(data)
							.booleanValue());
				}
			} else if ("readonly".equals(qName)) {
				// readonly is ignored
			} else if ("visiable".equals(qName)) {
				data = super.getCollectedText();
				if (data != null) {
					dateField.createAttributes().setVisible(new Boolean(data)
							.booleanValue());
				}
			} else if ("showlength".equals(qName)) {
				data = super.getCollectedText();
				if (data != null) {
					// Text that is not an integer makes new Integer throw NumberFormatException,
					// which propagates out of endElement.
					dateField.createAttributes().setShowLength(new Integer(data)
							.intValue());
				}
			} else {
				super.endElement(nsURI, localName, qName);
			}
		} else if ("event".equals(getCurrentSection())) {
			super.endElement(nsURI, localName, qName);
		}
	}
}
