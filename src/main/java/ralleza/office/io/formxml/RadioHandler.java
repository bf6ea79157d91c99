/*
 * Reads a radio control's settings from form XML into a RadioControl as SAX events arrive. Start
 * tags named view or event switch the current section. On end tags inside view, the collected text
 * of groupname, enable, visiable, selected and showlength is written to the control's properties.
 * Any other end tag inside view or event goes to the inherited handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.RadioControl;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RadioHandler extends FormControlHandler {
	/**
	 * Element tag name.
	 */
    public static final String TAG = "radio";
    
    /**
     * The Radio resolved by the handler.
     */
    private RadioControl model;

    public RadioHandler(RadioControl model, FormDocument document){
    	super(model,document);
    	this.model = model;
    }

	/**
	 * Every start event first passes through the inherited startElement; a nested tag under the
	 * current view or event section is then passed to it a second time.
	 */
	@Override
  	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// A match on the handler's own element name only prints a trace line, and only when strict
		// mode is on.
		if (getElementName().equals(qName)) {
    		if(getStrict()){
            	System.out.println(this.getClass().getName() + " start ele:"
                        + qName);
        	}
            
        } else if ("view".equals(qName)) {
			super.setCurrentSection(qName);
		}else if ("event".equals(qName)) {
			super.setCurrentSection(qName);
		}else if ("view".equals(getCurrentSection())) {
			super.startElement(uri, localName, qName, attributes);
		}else if ("event".equals(getCurrentSection())) {
			super.startElement(uri, localName, qName, attributes);
		}
		
    	
	}

	@Override
  	public void endElement(String uri, String localName, String qName) throws SAXException {

      // End tags that arrive while neither view nor event is the current section have no effect
      // here.
      if ("view".equals(getCurrentSection())){
			String value=null;
			if ("groupname".equals(qName)){
			value=super.getCollectedText();
			if (value!=null)
				model.getControlProperties().setTextAttribute(value);
			}else if ("enable".equals(qName)){
			// Boolean.valueOf gives true only for the text true in any letter case, so values such
			// as yes, 1 or an empty string all set enabled to false; visible and selected below
			// follow the same rule.
			value=super.getCollectedText();
			if (value!=null)
				model.getControlProperties().setEnabled(Boolean.valueOf(value).booleanValue());
			}else if ("visiable".equals(qName)){
			value=super.getCollectedText();
			if (value!=null)
				model.getControlProperties().setVisible(Boolean.valueOf(value).booleanValue());
			}else if ("selected".equals(qName)){
			value=super.getCollectedText();
			if (value!=null)
				model.getControlProperties().setSelected(Boolean.valueOf(value).booleanValue());
			}else if ("showlength".equals(qName)){
			// Integer.valueOf accepts only a plain decimal integer, so text such as 12px throws
			// NumberFormatException out of endElement.
			value=super.getCollectedText();
			if (value!=null)
				model.getControlProperties().setShowLength(Integer.valueOf(value).intValue());
			}
			else
				super.endElement(uri, localName, qName);
			}
		else if ("event".equals(getCurrentSection())){
			super.endElement(uri, localName, qName);
		}

	}

	/**
	 * Overrides the inherited indentation output with a body that writes nothing.
	 */
	@Override
	public void writeIndent(Writer buffer, int level) throws IOException {

	}
}
