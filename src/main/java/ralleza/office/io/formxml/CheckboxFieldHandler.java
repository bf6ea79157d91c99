/*
 * SAX handler that fills a CheckBoxControl's attributes from its XML element. startElement
 * forwards every start tag to the base handler and records whether parsing is in the view or event
 * section. In the view section endElement reads showlength, enable, visiable and selected from the
 * collected text into the checkbox attributes; other view end tags and all event end tags go to
 * the base handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.FormDocument;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * @description 复选框字段
 */
public class CheckboxFieldHandler extends FormControlHandler{
	public static final String TAG="checkbox";
			private CheckBoxControl element;
			public CheckboxFieldHandler(CheckBoxControl simpleField, FormDocument document) {
				super(simpleField, document);
				this.element = simpleField;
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
					if("showlength".equals(qName)){
						value = super.getCollectedText();
						if(value != null){
							// Integer.valueOf accepts only a plain decimal integer, so text such
							// as "12px" throws NumberFormatException out of endElement.
							this.element.getCheckBoxAttributes().setShowLength(Integer.valueOf(value).intValue());
						}
					}else if("enable".equals(qName)){
						value = super.getCollectedText();
						if(value != null){
							this.element.getCheckBoxAttributes().setEnabled((Boolean.valueOf(value).booleanValue()));
						}
					}else if("visiable".equals(qName)){
						value = super.getCollectedText();
						if(value != null){
							this.element.getCheckBoxAttributes().setVisible((Boolean.valueOf(value).booleanValue()));
						}
					}else if("selected".equals(qName)){
						value = super.getCollectedText();
						if(value != null){
							// Example: "TRUE" selects the box, while "yes" or "1" leaves it
							// unselected, because Boolean.valueOf accepts only true in any letter
							// case.
							this.element.getCheckBoxAttributes().setSelected(Boolean.valueOf(value).booleanValue());
						}
					}else {
						// Unrecognised view elements still reach the base handler.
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
