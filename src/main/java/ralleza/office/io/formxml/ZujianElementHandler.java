/*
 * Maps the children of a custom component's element in form XML onto its custom attribute control,
 * reading only enabled and visible from the "view" section. Start tags named "view" or "event" set
 * the superclass's current section. At each end tag inside "view", a known child's collected text
 * is applied. Every other end tag in either section is passed to the superclass.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormDocument;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a "zujian" element into a CustomComponent: enabled and visible.
 */
public class ZujianElementHandler extends FormControlHandler {
	private CustomComponent element;

	public ZujianElementHandler(CustomComponent element, FormDocument document) {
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
			if ("enable".equals(qName)) {
				value = super.getCollectedText();
				if (value != null) {
					// Any text other than "true" in some case, for example "1", turns the control
					// off. Null text leaves it unchanged.
					this.element.getCustomAttributeControl().setEnabled(Boolean.valueOf(value).booleanValue());
				}
			} else 			if ("visiable".equals(qName)) {
				value = super.getCollectedText();
				if (value != null) {
					this.element.getCustomAttributeControl().setVisible(Boolean.valueOf(value).booleanValue());
				}
			} else 			{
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
