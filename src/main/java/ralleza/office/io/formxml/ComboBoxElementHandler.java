/*
 * Maps the children of a combo box control's element in form XML onto its ComboAttributes as SAX
 * events arrive. A "view" or "event" start tag sets the superclass's current section. At each end
 * tag inside "view", endElement applies a known child's collected text to one attribute. Every
 * other end tag in either section goes to the superclass.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.FormDocument;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a "combobox" element into a ComboBox: show length, enabled, visible, selected value and must-input flag.
 */
public class ComboBoxElementHandler extends FormControlHandler {
	/**
	 * The same object given to the superclass, kept with its ComboBox type so endElement can reach
	 * getComboAttributes.
	 */
	private ComboBox element;

	public ComboBoxElementHandler(ComboBox element, FormDocument document) {
		super(element, document);
		this.element = element;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (getTag().equals(qName)) {
			if (isDebug()) {
				System.out.println(getClass().getName() + " start ele:" + qName);
			}
		} else if ("view".equals(qName)) {
			super.setCurrentSection(qName);
		} else if ("event".equals(qName)) {
			super.setCurrentSection(qName);
		} else if ("view".equals(super.getCurrentSection())) {
			super.startElement(uri, localName, qName, attributes);
		} else if ("event".equals(super.getCurrentSection())) {
			super.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("view".equals(super.getCurrentSection())) {
			String value = null;
			if ("showlength".equals(qName)) {
				value = super.getCollectedText();
				if (value != null) {
					// Integer.valueOf throws NumberFormatException on text that is not a decimal
					// integer, such as "12px". Null text leaves the length unset.
					this.element.getComboAttributes().setShowLength(Integer.valueOf(value).intValue());
				}
			} else 			if ("enable".equals(qName)) {
				value = super.getCollectedText();
				if (value != null) {
					// Boolean.valueOf gives true only for "true" in any case, so "TRUE" enables
					// the control and "1" or "yes" disables it.
					this.element.getComboAttributes().setEnabled(Boolean.valueOf(value).booleanValue());
				}
			} else 			if ("visiable".equals(qName)) {
				value = super.getCollectedText();
				if (value != null) {
					this.element.getComboAttributes().setVisible(Boolean.valueOf(value).booleanValue());
				}
			} else 			if ("value".equals(qName)) {
				value = super.getCollectedText();
				if (value != null) {
					this.element.getComboAttributes().setSelectedValue(value);
				}
			} else 			if ("mustinput".equals(qName)) {
				value = super.getCollectedText();
				if (value != null) {
					this.element.getComboAttributes().setMustInput(Boolean.valueOf(value).booleanValue());
				}
			} else 			{
				// Unknown view children go to the superclass, and so does the view element's own
				// end tag.
				super.endElement(uri, localName, qName);
			}
		} else if ("event".equals(super.getCurrentSection())) {
			super.endElement(uri, localName, qName);
		}
	}

	/**
	 * Writes nothing to the writer at any depth.
	 */
	@Override
	public void writeIndent(Writer writer, int depth) throws IOException {
	}
}
