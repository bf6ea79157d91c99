/*
 * Handles the OFDBox element, an image box with one extra FixedType attribute kept in the model's
 * ref field. Reading defers to the image-box logic and then applies FixedType. Writing emits its
 * own tag, then the image-box attributes plus FixedType, then the image-box children.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.Const;
import ralleza.office.dom.edf.v2.OfdBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OFD元素。
 */

public class OFDFormOFDBox extends OFDFormImageBox {
	
	protected static final String OFD_BOX_TAG = "OFDBox";
	
	private static final String FIXED_TYPE_ATTR = "FixedType";
	
	/**
	 * Typed view of the same model the image-box superclass holds.
	 */
	private OfdBox ofdBox = null;
	
	public OFDFormOFDBox(EDFDocument document, OfdBox element) {
		super(document, element);
		this.ofdBox = element;
	}
	
	/** 覆盖父类 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		// FixedType is applied after the shared attributes. A missing or empty value leaves ref
		// unchanged.
		if(this.matchesName(OFD_BOX_TAG, qName)) {
			super.startElement(uri, localName, qName, attributes);
			
			// FIXED_TYPE_ATTR
			{
				String str = this.getAttribute(attributes, FIXED_TYPE_ATTR);
				if(this.isNotEmpty(str)) {
					ofdBox.setRef(str);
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
		if(ofdBox == null) {
			return ;
		}
		
		// 1, start
		this.writeStartTag(writer, spaceLength, qualifiedName(OFD_BOX_TAG));
		
		// 2, attributes
		{
			// Element2, ImageBox
			super.writeAttributes(writer, spaceLength);
			
			// FIXED_TYPE_ATTR
			if(ofdBox.getRef() != null) {
				// Must follow super.writeAttributes and precede closeStartTag, while the start tag
				// is still open.
				writeAttribute(writer, FIXED_TYPE_ATTR, ofdBox.getRef());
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
