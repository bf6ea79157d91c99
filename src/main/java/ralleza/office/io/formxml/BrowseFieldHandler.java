/*
 * SAX handler that fills a BrowseControl's upload properties from the control's XML element.
 * startElement lets the base handler see every start tag and records whether parsing has entered
 * the view or the event section. endElement reads the collected text of the view elements enable
 * and visiable into the upload properties and passes other view end tags and all event end tags to
 * the base handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.FormDocument;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * @description 浏览字段
 */
public class BrowseFieldHandler   extends FormControlHandler{
	public static final String TAG="browse";
		private BrowseControl element;
		public BrowseFieldHandler(BrowseControl browseField, FormDocument document) {
			super(browseField, document);
			this.element = browseField;
		}
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Every start tag reaches the base handler first, before the section checks below.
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
			// End tags outside the view and event sections are not passed on to the base handler.
			if("view".equals(super.getCurrentSection())){
				String value = null;
				if("showlength".equals(qName)){
					// ignored for browse controls
				}else if("enable".equals(qName)){
					value = super.getCollectedText();
					if(value != null){
						// Boolean.valueOf yields true only for "true" in any letter case, so
						// "TRUE" enables and "yes" disables; missing text leaves the setting
						// unchanged.
						this.element.getUploadProperties().setEnabled((Boolean.valueOf(value).booleanValue()));
					}
				}else if("visiable".equals(qName)){
					value = super.getCollectedText();
					if(value != null){
						this.element.getUploadProperties().setVisible((Boolean.valueOf(value).booleanValue()));
					}
				}else if("readonly".equals(qName)){
					// ignored for browse controls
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
