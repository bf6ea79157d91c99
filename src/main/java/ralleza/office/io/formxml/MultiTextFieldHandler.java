/*
 * SAX handler that fills a SymbolBox's font attributes from its XML element. startElement forwards
 * every start tag to the base handler and records whether parsing is in the view or event section.
 * In the view section five elements, matched by their literal names, set visibility, enablement,
 * read-only, show length and word wrap from the collected text; everything else in view or event
 * goes to the base handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.SymbolBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * @description 多行字段
 */
public class MultiTextFieldHandler extends FormControlHandler{
	public static final String TAG="multtext";
	private SymbolBox element;
	public MultiTextFieldHandler(SymbolBox multiTextField, FormDocument document) {
		super(multiTextField, document);
		this.element = multiTextField;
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
		// End tags outside the view and event sections are not passed to the base handler.
		if("view".equals(super.getCurrentSection())){
			String value = null;
			// Element names are compared with String.equals, so only an exact match of these
			// literal names selects a branch.
			if("是否显示".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// text turns the flag off, and missing text leaves it unchanged.
					this.element.getFontAttributes().setVisible(Boolean.valueOf(value).booleanValue());
				}
			}else if("是否可用".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					this.element.getFontAttributes().setEnabled(Boolean.valueOf(value).booleanValue());
				}
			}else if("是否只读".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					this.element.getFontAttributes().setReadOnly(Boolean.valueOf(value).booleanValue());
				}
			}else if("显示长度".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					// The show length must be a plain decimal integer; "10" sets 10, while "ten"
					// throws NumberFormatException out of endElement.
					this.element.getFontAttributes().setShowLength(Integer.valueOf(value).intValue());
				}
			}else if("是否自动换行".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					this.element.getFontAttributes().setWordWrap(Boolean.valueOf(value).booleanValue());
				}
			}else {
				// Any other view element is left to the base handler.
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
