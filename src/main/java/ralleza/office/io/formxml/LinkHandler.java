/*
 * Reads a hyperlink control into a TextElement. In the "view" section it stores the link address
 * and target. It passes every other view tag, and all event tags, to FormControlHandler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LinkHandler extends FormControlHandler {
	public static final String LINK_TAG2 = "link";
	
	/**
	 * The control passed to the superclass, typed as TextElement to reach its link attribute.
	 */
	private TextElement linkModel;
	
	public LinkHandler(TextElement linkModel, FormDocument builder) {
		super(linkModel, builder);
		this.linkModel = linkModel;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Text collection starts for every tag before the section checks below.
		super.startElement(uri, localName, qName, attributes);
		if(this.getElementName().equals(qName) ){
			if(getStrict())
				System.out.println(this.getClass().getName() + " start ele:" + qName);
		}
		else if("view".equals(qName)){
			super.setCurrentSection(qName);
		}
		else if("event".equals(qName)){
			super.setCurrentSection(qName);
		}
		else if("view".equals(getCurrentSection())){
			super.startElement(uri, localName, qName, attributes);
		}
		else if("event".equals(getCurrentSection())){
			super.startElement(uri, localName, qName, attributes);
		}
	}
	
	public void endElement(String uri, String localName, String qName)
			throws SAXException {		
		if ("view".equals(getCurrentSection())) {
			String text = null;
			
			// The address text is stored unchanged, while the target is converted by
			// ValueConverter.parseTarget; both tag names are case-sensitive.
			if("linkAddress".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					linkModel.getLinkAttribute().setAddress(text);
			}	
			else if("target".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					linkModel.getLinkAttribute().setTarget(ValueConverter.parseTarget(text));
			}	
			else
				super.endElement(uri, localName, qName);
		}
		else if("event".equals(getCurrentSection())){
			// End tags seen before any section tag are dropped.
			super.endElement(uri, localName, qName);
		}
	}

	public void writeIndent(Writer writer, int indentType) throws IOException {
	}
	
}
