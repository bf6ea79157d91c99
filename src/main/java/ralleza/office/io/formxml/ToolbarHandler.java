/*
 * Reads toolbar settings from form XML into the toolbar part of a TextControl. The view and event
 * start tags select the current section. Inside view, the collected text of the toolbar and
 * jarlist end tags is stored as the toolbar name and jar list. Other end tags in either section go
 * to the inherited handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.TextControl;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ToolbarHandler extends FormControlHandler {
	/**
	 * Element tag name.
	 */
    public static final String TAG = "ss";
    
    /**
     * The TextControl resolved by the handler.
     */
    private TextControl model;

    public ToolbarHandler(TextControl model,FormDocument document){
    	super(model,document);
    	this.model = model;
    }

	@Override
  	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		// Every start event first passes through the inherited startElement; a nested tag under
		// the current section is passed to it a second time.
		super.startElement(uri, localName, qName, attributes);
		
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

      if ("view".equals(getCurrentSection())){
			String value=null;
			// The toolbar and jarlist texts are stored exactly as collected, with no splitting or
			// parsing here. End tags outside view and event are ignored.
			if ("toolbar".equals(qName)){
			value=super.getCollectedText();
			if (value!=null)
				model.getToolbarControl().setToolbarName(value);
			}else if ("jarlist".equals(qName)){
			value=super.getCollectedText();
			if (value!=null)
				model.getToolbarControl().setJarList(value);
			}else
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
