/*
 * Reads a label control into a TextShape. It switches the section on "view" and "event" start
 * tags, handles bold, italic, underline and alignment tags itself, and hands every other tag to
 * FormControlHandler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LabelHandler extends FormControlHandler {
	public static final String LABEL_TAG2 = "label";
	
	/**
	 * The same object passed to the superclass, typed as TextShape so its text attributes can be
	 * reached.
	 */
	private TextShape labelModel;
	
	public LabelHandler(TextShape labelModel, FormDocument builder) {
		super(labelModel, builder);
		this.labelModel = labelModel;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Enables text collection for every start tag, including the section tags themselves,
		// before the section logic below.
		super.startElement(uri, localName, qName, attributes);
		if(this.getElementName().equals(qName) ){
			if(getStrict())
				System.out.println(this.getClass().getName() + " start ele:" + qName);
		}
		else if("view".equals(qName)){
			// The section changes only when another "view" or "event" start tag arrives; closing a
			// section does not reset it.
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
		// In the initial "none" section, end tags are dropped here and never reach
		// FormControlHandler or XmlNodeHandler.
		if ("view".equals(getCurrentSection())) {
			String text = null;
			// "isbold" sets the bold flag and "isitalics" sets the italic flag.
			if("isbold".equals(qName)){
				text = super.getCollectedText();
				// Boolean.valueOf yields true only for "true" in any case, so "1" or "yes" clear
				// the flag; italic and underline are read the same way.
				if(text != null)
					labelModel.getTextAttributes().setBold(
							Boolean.valueOf(text).booleanValue());
			}
			else if("isitalics".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					labelModel.getTextAttributes().setItalic(
							Boolean.valueOf(text).booleanValue());
			}
			else if("isunderline".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					labelModel.getTextAttributes().setUnderline(
							Boolean.valueOf(text).booleanValue());
			}
			else if("align".equals(qName)){
				text = super.getCollectedText();
				// The alignment word is mapped through ValueConverter.parseAlign; the vertical
				// alignment below uses parseVAlign.
				if(text != null)
				labelModel.getTextAttributes().setTextAlign(ValueConverter.parseAlign(text));
			}
			else if("valign".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				labelModel.getTextAttributes().setTextVAlign(ValueConverter.parseVAlign(text));
			}
			else
				super.endElement(uri, localName, qName);
		}
		else if("event".equals(getCurrentSection())){
			super.endElement(uri, localName, qName);
		}
	}
	public void writeIndent(Writer writer, int indentType) throws IOException {
	}
		
}
