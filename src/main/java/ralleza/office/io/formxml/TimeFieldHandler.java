/*
 * SAX handler that fills a TextBox2's property set from a time field element. startElement
 * forwards every start tag to the base handler and records whether parsing is in the view or event
 * section. In the view section endElement converts the collected text of format and align through
 * ValueConverter before storing it; other view tags and all event tags go to the base handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * @description 时间字段
 */
public class TimeFieldHandler  extends FormControlHandler{
	public static final String TAG="time";
	private TextBox2 element;
	public TimeFieldHandler(TextBox2 timeField, FormDocument document) {
		super(timeField, document);
		this.element = timeField;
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
			if("format".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					// The text is parsed by ValueConverter.parseFormat; missing text leaves the
					// format unchanged.
					this.element.createPropertySet().setFormat(ValueConverter.parseFormat(value));
				}
			}else if("align".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					// Alignment text is parsed by ValueConverter.parseAlignment before it is
					// stored.
					this.element.createPropertySet().setAlignment(ValueConverter.parseAlignment(value));
				}
			}else {
				// Other view elements are handled by the base handler.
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
