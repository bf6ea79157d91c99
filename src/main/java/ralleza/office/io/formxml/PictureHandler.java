/*
 * Reads an image control into an ImageShape. It stores the picture type and path from the "view"
 * section and hands other view tags and all event tags to FormControlHandler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.ImageShape;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PictureHandler extends FormControlHandler {
	public static final String PICTURE_TAG2 = "picture";
	
	/**
	 * The same object as the superclass control, typed as ImageShape for its image attributes.
	 */
	private ImageShape pictureModel;
	public PictureHandler(ImageShape pictureModel, FormDocument builder) {
		super(pictureModel, builder);
		this.pictureModel = pictureModel;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Text collection is turned on for every start tag before the section checks.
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
			
			// Both values are stored as the raw collected text with no parsing, and each is
			// skipped when the text is null.
			if("pictype".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					pictureModel.getImageAttributes().setImageType(text);
			}
			else if("picpath".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					pictureModel.getImageAttributes().setPicPath(text);
			}
			else
				super.endElement(uri, localName, qName);
		}
		else if("event".equals(getCurrentSection())){
			// Event tags go straight to FormControlHandler, which sets the scripts on the
			// control's style properties.
			super.endElement(uri, localName, qName);
		}
	}
	public void writeIndent(Writer writer, int indentType) throws IOException {
	}
		
}
