/*
 * SAX handler for a ButtonControl element: startElement passes every start tag to the base handler
 * and tracks whether parsing is in the view or event section, and endElement sets the button's
 * enabled flag from the view element enable, passing every other view or event end tag to the base
 * handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.FormDocument;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * @description 按钮字段
 */
public class ButtonFieldHandler  extends FormControlHandler {
	public static final String TAG="button";
			private ButtonControl element;
			public ButtonFieldHandler(ButtonControl buttonField, FormDocument document) {
				super(buttonField, document);
				this.element = buttonField;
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
					// Only enable is read here; when no text was collected the current setting
					// stays unchanged.
					if("enable".equals(qName)){
						value = super.getCollectedText();
						if(value != null){
							// Any text other than "true" in some letter case disables the button.
							this.element.getButtonAttributes().setEnabled((Boolean.valueOf(value).booleanValue()));
						}
					}else {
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
