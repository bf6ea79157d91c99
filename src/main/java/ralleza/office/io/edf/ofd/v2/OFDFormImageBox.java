/*
 * Handles the ImageBox element and is the base for the seal, barcode and OFD box handlers. It adds
 * the ValueType and Mask attributes, stored as the model's encoding and image source. It also adds
 * a Value child whose text becomes the image value. writeAttributes and writeChildren extend the
 * OFDFormBox versions, so subclasses can call them between writing their own start and end tags.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.Const;
import ralleza.office.dom.edf.v2.ImageBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图像元素。
 */

public class OFDFormImageBox extends OFDFormBox {
	
	protected static final String IMAGE_BOX_TAG = "ImageBox";
	
	private static final String VALUE_TYPE_ATTR = "ValueType";
	
	private static final String MASK_ATTR = "Mask";
	
	private static final String VALUE_TAG = "Value";
	
	/**
	 * Typed view of the model the base class holds as element.
	 */
	private ImageBox imageBox = null;
	
	public OFDFormImageBox(EDFDocument document, ImageBox element) {
		super(document, element);
		this.imageBox = element;
	}
	
	/** 覆盖父类 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		// The tag is matched via getTagName(), so a subclass tag set on this handler also reaches
		// this branch and gets the shared attributes plus ValueType and Mask.
		if(this.matchesName(getTagName(), qName)) {
			super.startElement(uri, localName, qName, attributes);
			
			// VALUE_TYPE_ATTR
			{
				String str = this.getAttribute(attributes, VALUE_TYPE_ATTR);
				if(this.isNotEmpty(str)) {
					imageBox.setEncoding(str);
				}
			}
			
			// MASK_ATTR
			{
				String str = this.getAttribute(attributes, MASK_ATTR);
				if(this.isNotEmpty(str)) {
					imageBox.setImageSource(str);
				}
			}
		} else if(this.matchesName(VALUE_TAG, qName)) {
			// Text is collected between the Value start and end tags; endElement stores it.
			this.setCollectText(true);
		} else {
			// Color, Background, Parameters and Action fall through to OFDFormBox.
			super.startElement(uri, localName, qName, attributes);
		}
	}
	
	/** 覆盖父类 */
	public void endElement(String uri, String localName, String qName)	throws SAXException {
		if(this.matchesName(VALUE_TAG, qName)) {
			String text = super.getText();
			// A null text leaves the previous value in place.
			if(text != null) {
				imageBox.setValue(text);
			}
		}
		super.endElement(uri, localName, qName);
	}

	/** 覆盖父类 */
	@Override
	public void writeElement(Writer writer, int spaceLength) throws IOException {
		// No model means nothing is written.
		if(imageBox == null) {
			return ;
		}
		
		// 1, start
		this.writeStartTag(writer, spaceLength, qualifiedName(IMAGE_BOX_TAG));
		
		// 2, attributes
		{
			// Element2
			writeAttributes(writer, spaceLength);
		}
		
		// 3, sub
		{
			// Attributes must be finished before the start tag is closed. Children come after,
			// each one level deeper.
			super.closeStartTag(writer, spaceLength);
			
			// children
			writeChildren(writer, spaceLength);
			
			// end
			writeEndTag(writer, spaceLength);
		}
		
	}

	/** 覆盖父类 */
	@Override
	public void writeAttributes(Writer writer, int spaceLength) throws IOException {
		// Inherited attributes go first, then ValueType and Mask, each only when set.
		super.writeAttributes(writer, spaceLength);
		
		// ImageBox
		// VALUE_TYPE_ATTR
		if(imageBox.getEncoding() != null) {
			writeAttribute(writer, OFDFormImageBox.VALUE_TYPE_ATTR, imageBox.getEncoding());
		}
		
		// MASK_ATTR
		if(imageBox.getImageSource() != null) {
			writeAttribute(writer, OFDFormImageBox.MASK_ATTR, imageBox.getImageSource());
		}
		
	}
	
	/** 覆盖父类 */
	@Override
	public void writeChildren(Writer writer, int spaceLength) throws IOException {
		// Value is written last, after the colour and Parameters children.
		super.writeChildren(writer, spaceLength);
		
		// VALUE_TAG
		if(imageBox.getValue() != null) {
			// start
			writeStartTag(writer, spaceLength + 1, qualifiedName(VALUE_TAG));
			// sub
			closeStartTag(writer, spaceLength + 1);
			// The value is written as element text between the Value tags.
			writeText(writer, imageBox.getValue());
			// end
			writeEndTag(writer, spaceLength + 1);
		}
	}
	
	// ------------------------------------------------------------------------
	
	public static void main(String[] args) {
		System.err.println(Const.HorizontalAlign.valueOf("111"));
	}

}
