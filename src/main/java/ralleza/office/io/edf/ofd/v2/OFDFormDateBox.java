/*
 * Handles the DateBox form element as a text box with one extra DisplayFormat attribute, which
 * names a Const.DateDisplayFormat constant. The TextBoxElement superclass reads and writes the
 * shared text-box attributes and children, and this class adds DisplayFormat after them in both
 * directions.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.Const;
import ralleza.office.dom.edf.v2.DateBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 日期元素。
 */

public class OFDFormDateBox extends TextBoxElement {
	
	public static final String DATE_BOX_TAG 		= "DateBox";
	
	private static final String DISPLAY_FORMAT_ATTR = "DisplayFormat";
	
	private DateBox dateBox 	= null;
	
	
	public OFDFormDateBox(EDFDocument document, DateBox dateBox) {
		super(document, dateBox);
		this.dateBox = dateBox;
	}
	
	
	/** 覆盖父类 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		if(this.matchesName(DATE_BOX_TAG, qName)) {
			super.startElement(uri, localName, qName, attributes);
			
			// DISPLAY_FORMAT_ATTR
			{
				String str = this.getAttribute(attributes, DISPLAY_FORMAT_ATTR);
				if(this.isNotEmpty(str)) {
					// valueOf needs the exact constant name, case included. An unknown name is
					// caught, printed to standard output, and leaves the existing format
					// unchanged.
					Const.DateDisplayFormat p = null;
					try{
						p = Const.DateDisplayFormat.valueOf(str);
					}catch(Exception e){
						System.out.println("VerticalAlign Couldn't find the corresponding value!--->"+str);
					}
					if(p != null){
						dateBox.setDisplayFormat(p);
					}
				}
			}
			
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}

	/** 覆盖父类 */
	@Override
	public void writeElement(Writer writer, int spaceLength) throws IOException {
		// No model means nothing is written.
		if(dateBox == null) {
			return ;
		}
		
		// 1, start
		this.writeStartTag(writer, spaceLength, qualifiedName(DATE_BOX_TAG));
		
		// 2, attributes
		{
			// Element2
			super.writeAttributes(writer, spaceLength);
			
			// DISPLAY_FORMAT_ATTR
			if(dateBox.getDisplayFormat() != null) {
				// For an enum that does not override toString, this yields the constant name,
				// which valueOf above accepts on read.
				writeAttribute(writer, DISPLAY_FORMAT_ATTR, dateBox.getDisplayFormat().toString());
			}
		}
		
		// 3, sub
		{
			super.closeStartTag(writer, spaceLength);
			
			// children
			super.writeChildren(writer, spaceLength);
			
			// end
			writeEndTag(writer, spaceLength);
		}
	}

}
