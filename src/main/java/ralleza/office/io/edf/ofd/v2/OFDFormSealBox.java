/*
 * Handles the SealBox element, an image box with one extra SealID attribute kept in the model's
 * ref field. Reading defers to the image-box logic and then applies SealID. Writing emits its own
 * tag, then the image-box attributes plus SealID, then the image-box children.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.Const;
import ralleza.office.dom.edf.v2.SealBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 印章元素。
 */

public class OFDFormSealBox extends OFDFormImageBox {
	
	protected static final String SEAL_BOX_TAG 	= "SealBox";
	
	private static final String SEAL_ID_ATTR 	= "SealID";
	
	/**
	 * Typed view of the same model the image-box superclass holds.
	 */
	private SealBox sealBox 	= null;
	
	public OFDFormSealBox(EDFDocument document, SealBox element) {
		super(document, element);
		this.sealBox = element;
	}
	
	/** 覆盖父类 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		// SealID is applied after the shared attributes. A missing or empty value leaves ref
		// unchanged.
		if(this.matchesName(SEAL_BOX_TAG, qName)) {
			super.startElement(uri, localName, qName, attributes);
			
			// SEAL_ID_ATTR
			{
				String str = this.getAttribute(attributes, SEAL_ID_ATTR);
				if(this.isNotEmpty(str)) {
					sealBox.setRef(str);
				}
			}
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}
	
	/** 覆盖父类 */
	@Override
	public void writeElement(Writer writer, int spaceLength) throws IOException {
		// No model means no output.
		if(sealBox == null) {
			return ;
		}
		
		// 1, start
		this.writeStartTag(writer, spaceLength, qualifiedName(SEAL_BOX_TAG));
		
		// 2, attributes
		{
			// Element2, ImageBox
			super.writeAttributes(writer, spaceLength);
			
			// SEAL_ID_ATTR
			if(sealBox.getRef() != null) {
				// Must follow super.writeAttributes and precede closeStartTag, while the start tag
				// is still open.
				writeAttribute(writer, SEAL_ID_ATTR, sealBox.getRef());
			}
		}
		
		// 3, sub
		{
			// The inherited children, Value included, are written one level deeper before the end
			// tag.
			super.closeStartTag(writer, spaceLength);
			
			// children
			super.writeChildren(writer, spaceLength);
			
			// end
			writeEndTag(writer, spaceLength);
		}
		
	}
	
	
	// ------------------------------------------------------------------------
	
	public static void main(String[] args) {
		System.err.println(Const.HorizontalAlign.valueOf("111"));
	}

}
