/*
 * SAX handler that fills a TextLabel's property set from a word field element. startElement
 * forwards every start tag to the base handler and records whether parsing is in the view or event
 * section. In the view section endElement stores the collected text of toolbar and jarlist
 * unparsed; every other view end tag and all event end tags go to the base handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.TextLabel;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * @description WORD字段
 */
public class WordFieldHandler   extends FormControlHandler{
	public static final String TAG="word";
	private TextLabel element;
	public WordFieldHandler(TextLabel wordField, FormDocument document) {
		super(wordField, document);
		this.element = wordField;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);	
		if(getTag().equals(qName)){
			if(isDebug()){
				System.out.println(getClass().getName()+" start ele:"+qName);
			}
		}else if("view".equals(qName)){
			super.setCurrentSection(qName);
		}else if("event".equals(qName)){
			super.setCurrentSection(qName);
		}else if("view".equals(super.getCurrentSection())){
			super.startElement(uri, localName, qName, attributes);
		}else if("event".equals(super.getCurrentSection())){
			super.startElement(uri, localName, qName, attributes);
		}	
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if("view".equals(super.getCurrentSection())){
			String value = null;
			if("toolbar".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					// The text is stored as collected, without any conversion; missing text leaves
					// the toolbar unchanged.
					this.element.createPropertySet().setToolbar(value);
				}
			}else if("jarlist".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					this.element.createPropertySet().setJarList(value);
				}
			}else {
				// Other view elements are left to the base handler.
				super.endElement(uri, localName, qName);	
			}
		}else if("event".equals(super.getCurrentSection())){
			super.endElement(uri, localName, qName);	
		}
	}
	/**
	 * Writes nothing for this control.
	 */
	@Override
	public void writeIndent(Writer sw, int depth) throws IOException {
	}

}
