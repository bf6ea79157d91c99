/*
 * Handles the Field wrapper that holds a single form box. On write it picks a handler by the
 * model's runtime type and emits that box inside the Field tag. On read it builds a new model
 * object and handler for whichever box tag appears, pushes the handler onto the parser, and gives
 * it the start event. When that child finishes, onChildEnd takes its element as this field's
 * element, so getElement returns the parsed box only after the child has ended.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.BarcodeBox;
import ralleza.office.dom.edf.v2.DateBox;
import ralleza.office.dom.edf.v2.Element2;
import ralleza.office.dom.edf.v2.HolderBox;
import ralleza.office.dom.edf.v2.ImageBox;
import ralleza.office.dom.edf.v2.NumberBox;
import ralleza.office.dom.edf.v2.OfdBox;
import ralleza.office.dom.edf.v2.SealBox;
import ralleza.office.dom.edf.v2.TextBox;
import ralleza.office.io.XmlNodeHandler;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** 字段元素 */

public class OFDFormField extends BaseOfdHandler {
	
	public static final String FIELD_TAG 		= "Field";
	
	/** 文档数据 */
	private EDFDocument document 	= null;
	
	/**
	 * On write, the model to emit. On read, replaced by the element of the child box handler once
	 * that handler ends.
	 */
	private Element2 element 		= null;
	
	public OFDFormField(EDFDocument document, Element2 element) {
		this.setCurrentPrefix("http://www.ofdspec.org");
		this.document = document;
		this.element = element;
	}
	
	public Element2 getElement() {
		return element;
	}

	/** 覆盖父类 */
	@Override
	public void writeElement(Writer writer, int spaceLength) throws IOException {
		// Without a model, not even the Field tag is written.
		if(element == null) {
			return ;
		}
		
		// 1, start
		this.writeStartTag(writer, spaceLength, qualifiedName(FIELD_TAG));
		
		// 2, sub
		closeStartTag(writer, spaceLength);
		
		// element
		if(element instanceof TextBox) {
			// Subtypes are tested before the plain TextBox fallback, and likewise before the plain
			// ImageBox below, so each model gets its most specific handler. An element that is
			// neither a TextBox nor an ImageBox leaves the Field tag empty.
			if(element instanceof DateBox) {
				// Each handler gets a qualified tag name and this field as parent before it
				// writes, one level deeper than Field.
				OFDFormDateBox dateBox = new OFDFormDateBox(document, (DateBox) element);
				dateBox.setTagName(qualifiedName(OFDFormDateBox.DATE_BOX_TAG));
				dateBox.setParent(this);
				dateBox.writeElement(writer, spaceLength + 1);
			} else if(element instanceof NumberBox) {
				NumberBoxElement numBox = new NumberBoxElement(document, (NumberBox) element);
				numBox.setTagName(qualifiedName("NumberBox"));
				numBox.setParent(this);
				numBox.writeElement(writer, spaceLength + 1);
			} else if(element instanceof HolderBox) {
				HolderBoxElement holderBox = new HolderBoxElement(document, (HolderBox) element);
				holderBox.setTagName(qualifiedName("HolderBox"));
				holderBox.setParent(this);
				holderBox.writeElement(writer, spaceLength + 1);
			} else {
				TextBoxElement textBox = new TextBoxElement(document, (TextBox)element);
				textBox.setTagName(qualifiedName("TextBox"));
				textBox.setParent(this);
				textBox.writeElement(writer, spaceLength + 1);
			}
		}
		else if(element instanceof ImageBox) {
			if(element instanceof SealBox) { 
				OFDFormSealBox sealBox = new OFDFormSealBox(document, (SealBox)element);
				sealBox.setTagName(qualifiedName(OFDFormSealBox.SEAL_BOX_TAG));
				sealBox.setParent(this);
				sealBox.writeElement(writer, spaceLength + 1);
			} else if(element instanceof BarcodeBox) {
				OFDFormBarcodeBox barcodeBox = new OFDFormBarcodeBox(document, (BarcodeBox)element);
				barcodeBox.setTagName(qualifiedName(OFDFormBarcodeBox.BARCODE_BOX_TAG));
				barcodeBox.setParent(this);
				barcodeBox.writeElement(writer, spaceLength + 1);
			} else if(element instanceof OfdBox) {
				OFDFormOFDBox ofdBox = new OFDFormOFDBox(document, (OfdBox)element);
				ofdBox.setTagName(qualifiedName(OFDFormOFDBox.OFD_BOX_TAG));
				ofdBox.setParent(this);
				ofdBox.writeElement(writer, spaceLength + 1);
			} else {
				OFDFormImageBox imageBox = new OFDFormImageBox(document, (ImageBox)element);
				imageBox.setTagName(qualifiedName(OFDFormImageBox.IMAGE_BOX_TAG));
				imageBox.setParent(this);
				imageBox.writeElement(writer, spaceLength + 1);
			}
		}
		
		// 3, end
		writeEndTag(writer, spaceLength);
	}
	
	/** --------------------------------------------- */
	/** 覆盖父类 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		this.setCollectText(false);
		// The Field tag carries no attributes; only a trace line is logged.
		if(this.matchesName(FIELD_TAG, qName)) { // <Field>
			this.logger.trace("开始解析 Field...");
		}
		else if(this.matchesName("TextBox", qName)) { // <TextBox>
			// 创建新的子节点
			TextBoxElement textBox = new TextBoxElement(document, new TextBox());
			textBox.setParent(this);
			textBox.setTagName(qName);
			// The handler is pushed and then handed this start event directly, because the tag
			// that created it has already been dispatched here.
			this.getParser().pushHandler(textBox);
			textBox.startElement(uri, localName, qName, attributes);
		}
		else if(this.matchesName(OFDFormDateBox.DATE_BOX_TAG, qName)) {
			OFDFormDateBox dateBox = new OFDFormDateBox(document, new DateBox());
			dateBox.setParent(this);
			dateBox.setTagName(qName);
			this.getParser().pushHandler(dateBox);
			dateBox.startElement(uri, localName, qName, attributes);
		}
		else if(this.matchesName("HolderBox", qName)) {
			HolderBoxElement holderBox = new HolderBoxElement(document, new HolderBox());
			holderBox.setParent(this);
			holderBox.setTagName(qName);
			this.getParser().pushHandler(holderBox);
			holderBox.startElement(uri, localName, qName, attributes);
		}
		else if(this.matchesName("NumberBox", qName)) {
			NumberBoxElement numBox = new NumberBoxElement(document, new NumberBox());
			numBox.setParent(this);
			numBox.setTagName(qName);
			this.getParser().pushHandler(numBox);
			numBox.startElement(uri, localName, qName, attributes);
		}
		else if(this.matchesName(OFDFormImageBox.IMAGE_BOX_TAG, qName)) {
			// The tag name is set before startElement because the image-box handlers match their
			// start tag against getTagName().
			OFDFormImageBox imageBox = new OFDFormImageBox(document, new ImageBox());
			imageBox.setParent(this);
			imageBox.setTagName(qName);
			this.getParser().pushHandler(imageBox);
			imageBox.startElement(uri, localName, qName, attributes);
		}
		else if(this.matchesName(OFDFormBarcodeBox.BARCODE_BOX_TAG, qName)) {
			OFDFormBarcodeBox barcodeBox = new OFDFormBarcodeBox(document, new BarcodeBox());
			barcodeBox.setParent(this);
			barcodeBox.setTagName(qName);
			this.getParser().pushHandler(barcodeBox);
			barcodeBox.startElement(uri, localName, qName, attributes);
		}
		else if(this.matchesName(OFDFormOFDBox.OFD_BOX_TAG, qName)) {
			OFDFormOFDBox ofdBox = new OFDFormOFDBox(document, new OfdBox());
			ofdBox.setParent(this);
			ofdBox.setTagName(qName);
			this.getParser().pushHandler(ofdBox);
			ofdBox.startElement(uri, localName, qName, attributes);
		}
		else if(this.matchesName(OFDFormSealBox.SEAL_BOX_TAG, qName)) {
			OFDFormSealBox sealBox = new OFDFormSealBox(document, new SealBox());
			sealBox.setParent(this);
			sealBox.setTagName(qName);
			this.getParser().pushHandler(sealBox);
			sealBox.startElement(uri, localName, qName, attributes);
		}
	}
	
	/** 覆盖父类 */
	public void onChildEnd(XmlNodeHandler child) {
		// A child that is not an OFDFormBox leaves element unchanged. If a Field held two boxes,
		// the later one would win.
		if(child instanceof OFDFormBox) {
			OFDFormBox form = (OFDFormBox)child;
			element = form.element;
		}
		
		super.onChildEnd(child);
	}

}
