/*
 * Reads and writes a BarcodeBox form element. It reuses the image-box handling for the shared
 * attributes, the Value text and the colour children, and adds one Generator attribute, kept in
 * the model's encoding2 slot. On read, the BarcodeBox tag first runs through the image-box start
 * logic, and then Generator is applied. Every other tag is passed on unchanged.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.BarcodeBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 条形码元素。
 */

public class OFDFormBarcodeBox extends OFDFormImageBox {
	
	protected static final String BARCODE_BOX_TAG = "BarcodeBox";
	
	private static final String GENERATOR_ATTR = "Generator";
	
	private BarcodeBox barcodeBox = null;
	
	public OFDFormBarcodeBox(EDFDocument document, BarcodeBox element) {
		super(document, element);
		this.setCurrentPrefix("http://www.ofdspec.org");
		// Typed view of the same model the superclass holds, so encoding2 can be set and read
		// without casting.
		this.barcodeBox = element;
	}
	
	/** 覆盖父类 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		// Generator is read only on the BarcodeBox tag itself. A missing or empty value leaves
		// encoding2 as it was.
		if(this.matchesName(BARCODE_BOX_TAG, qName)) {
			super.startElement(uri, localName, qName, attributes);
			
			// GENERATOR_ATTR
			{
				String str = this.getAttribute(attributes, GENERATOR_ATTR);
				if(this.isNotEmpty(str)) {
					barcodeBox.setEncoding2(str);
				}
			}
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}

	/** 覆盖父类 */
	@Override
	public void writeElement(Writer writer, int spaceLength) throws IOException {
		// With no model there is nothing to emit, so no tag is opened.
		if(barcodeBox == null) {
			return ;
		}
		
		// 1, start
		this.writeStartTag(writer, spaceLength, qualifiedName(BARCODE_BOX_TAG));
		
		// 2, attributes
		{
			// Element2
			super.writeAttributes(writer, spaceLength);
			
			// Generator follows the inherited attributes and must be written before closeStartTag,
			// while the start tag is still open.
			if(barcodeBox.getEncoding2() != null) {
				writeAttribute(writer, GENERATOR_ATTR, barcodeBox.getEncoding2());
			}
		}
		
		// 3, sub
		{
			// The tag is closed after all attributes. The inherited children, Value included, are
			// then written one level deeper.
			super.closeStartTag(writer, spaceLength);
			
			super.writeChildren(writer, spaceLength);
			
			super.writeEndTag(writer, spaceLength);
		}
	}

	
	// -----------------------------------------------------------

	public static void main(String[] args) {
		OFDFormBarcodeBox barcode = new OFDFormBarcodeBox(null, null);
		System.err.println(barcode instanceof OFDFormImageBox); // true
	}
}
