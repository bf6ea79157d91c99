/*
 * Reads a list control into a ListControl, storing the list type from the "view" section and
 * leaving all other view and event tags to FormControlHandler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ListHandler extends FormControlHandler {
	public static final String LIST_TAG2 = "list";
	
	/**
	 * The same control object as the superclass, kept as ListControl to reach its item attribute.
	 */
	private ListControl listModel;
	public ListHandler(ListControl listModel, FormDocument builder) {
		super(listModel, builder);
		this.listModel = listModel;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Every start tag enables text collection first; "view" and "event" then select the
		// section.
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
			
			// The type text is mapped by ValueConverter.parseListType before it is stored; without
			// a listType tag, the item attribute is not touched.
			if("listType".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					listModel.getItemAttribute().setListType(ValueConverter.parseListType(text));
			}	
			else
				super.endElement(uri, localName, qName);
		}
		else if("event".equals(getCurrentSection())){
			// Tags that close outside both sections are not passed on.
			super.endElement(uri, localName, qName);
		}
	}
	public void writeIndent(Writer writer, int indentType) throws IOException {
	}
		
}
