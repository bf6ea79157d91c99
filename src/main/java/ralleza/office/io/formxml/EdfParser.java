/*
 * Fills a Watermark from an edf tag. View and event tags set the current section, and tags inside
 * a section are forwarded to FormControlHandler. On end tags in the view section, toolbar and
 * jarlist text goes to the watermark's applet settings, and any other end tag is left to the
 * superclass.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.Watermark;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EdfParser extends FormControlHandler {
	public static final String TAG_EDF = "edf";
	private Watermark edf;
	
	public EdfParser (Watermark edf, FormDocument formDocument) {
		super(edf, formDocument);
		this.edf = edf;
	}
	
	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException {

	} 

	@Override
	public void startElement(String nsURI, String localName, String qName, Attributes attrs) throws SAXException {
		// The superclass sees every opening tag first, before the routing below, including the edf
		// tag itself and the section tags.
		super.startElement(nsURI, localName, qName, attrs);
		if (this.getElementName().equals(qName)) {
			if (this.getStrict())
				System.out.println(this.getClass().getName() + " start ele:" + qName);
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
	public void endElement(String nsURI, String localName, String qName) throws SAXException {
		// Outside both sections, end tags are not forwarded at all.
		if ("view".equals(getCurrentSection())) {
			String data = null;
			if ("toolbar".equals(qName)) {
				data = super.getCollectedText();
				if (data != null) {
					// A null collected text leaves the toolbar setting unchanged; jarlist follows
					// the same rule.
					edf.getAppletSettings().setToolbar(data);
				}
			} else if ("jarlist".equals(qName)) {
				data = super.getCollectedText();
				if (data != null) {
					edf.getAppletSettings().setJarList(data);
				}
			} else {
				super.endElement(nsURI, localName, qName);
			}
		} else if ("event".equals(getCurrentSection())) {
			super.endElement(nsURI, localName, qName);
		}
	}
}
