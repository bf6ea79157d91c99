/*
 * Reads and writes the ds:SignedInfo part of a signature and shares a Signature2 with its parent.
 * On its own tag it makes sure the Signature2 exists. For an EDF document, it attaches the
 * signature as the definition of the appearance shape found by the Id attribute. Child tags set
 * the canonicalization and signature-method fields. Each ds:Reference is parsed by a pushed
 * ReferenceElement, whose result onChildEnd adds to the signature. writeIndent writes the Id, the
 * two algorithm elements and one ds:Reference per stored reference.
 */
package ralleza.office.io.uof2;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape;
import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SignedInfoElement extends XmlPart implements WpXmlConstants {
	
	public static final String signedInfoTag = "ds:SignedInfo";
	public static final String idAttr = "Id";
	public static final String canonicalizationTag = "ds:CanonicalizationMethod";
	public static final String signatureMethodTag = "ds:SignatureMethod";
	public static final String algorithmAttr = "Algorithm";
	public static final String signatureValueTag = "ds:SignatureValue";
	public static final String keyInfoTag = "ds:KeyInfo";
	public static final String x509DataTag = "ds:X509Data";
	public static final String x509CertificateTag = "ds:X509Certificate";
	
	/**
	 * DocumentSignatureElement passes its own Signature2 here, so values set by this handler
	 * appear in the parent's model.
	 */
	private Signature2 signedInfo;
	private UofDocument container;
	
	public SignedInfoElement(Signature2 signedInfo, UofDocument container) {
		this.signedInfo = signedInfo;
		this.container = container;
	}
	
	public Signature2 getSignedInfo() {
		return this.signedInfo;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(getElementName().equalsIgnoreCase(qName)) {
			if(super.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析" + qName);
			}
			if(this.signedInfo == null) {
				this.signedInfo = new Signature2();
			}
			String signedInfoId = attributes.getValue(idAttr);
			// The shape lookup happens only for EDF documents with an Id; in other cases the
			// signature stays unlinked from any shape.
			if(signedInfoId != null && container instanceof EDFDocument) {
				EdfShape annoAppearanceByRef = 
				((EDFDocument)container).getAnnoAppearanceByRef(signedInfoId);
				if(annoAppearanceByRef != null) {
					annoAppearanceByRef.getProperties().setDefinition(signedInfo);
				}
			}
		}else {
			if(canonicalizationTag.equalsIgnoreCase(qName)) {
				String signatureId = attributes.getValue(algorithmAttr);
				if(signatureId != null) {
					// The canonicalization Algorithm is stored in the signatureId field, and
					// writeIndent writes it back from there into ds:CanonicalizationMethod.
					this.signedInfo.setSignatureId(signatureId);
				}
			}else if(signatureMethodTag.equalsIgnoreCase(qName)) {
				//签名类型
				String signatureMethod = attributes.getValue(algorithmAttr);
				if(signatureMethod != null) {
					// The ds:SignatureMethod algorithm is kept as the signature type and written
					// back from there.
					this.signedInfo.setSignatureType(signatureMethod);
				}
			}else if("ds:Reference".equalsIgnoreCase(qName)) {
				//ds_Reference
				ReferenceElement reference = new ReferenceElement(null, container);
				reference.setParent(this);
				reference.setElementName(qName);
				super.getManager().pushHandler(reference);
				reference.startElement(uri, localName, qName, attributes);
			}else if(signatureValueTag.equalsIgnoreCase(qName)) {
				// Text is collected here the same way DocumentSignatureElement does it, and it is
				// stored at endElement.
				super.setCollecting(true);
			}else if(x509CertificateTag.equalsIgnoreCase(qName)) {
				//X509数字证书内容
				super.setCollecting(true);
			}
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only ReferenceElement children contribute. References are appended as their end events
		// arrive, so they keep document order for the write loop.
		if(child instanceof ReferenceElement) {
			Reference2 reference = ((ReferenceElement) child).getReference();
			if(reference != null) {
				this.signedInfo.addReference(reference);
			}
		}
		// The base class is still notified for every child, whether it is a reference or not.
		super.onChildEnd(child);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(signatureValueTag.equals(qName)) {
			//签名值
			String text = super.getCollectedText();
			if(text != null) {
				// As in DocumentSignatureElement, the signature value text is kept in
				// certificateId.
				this.signedInfo.setCertificateId(text);
			}
		}if(x509CertificateTag.equals(qName)) {
			String text = super.getCollectedText();
			if(text != null) {
				this.signedInfo.setSignatureMethod(text);
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, signedInfoTag);
		// The Id names the appearance shape that carries this signature, the shape startElement
		// looks up again by it; it is empty when no shape carries it.
		EdfShape anno = container instanceof EDFDocument ? ((EDFDocument)container).getAnnoAppearanceOf(signedInfo) : null;
		writeStringAttribute(writer, idAttr, anno == null ? null : anno.getIdentifier());
		closeOpenTagWithNewline(writer, indent);
		writeElementStart(writer, indent + 1, canonicalizationTag);
		// The stored signatureId field holds the canonicalization algorithm that was read, so it
		// goes back into the same attribute.
		writeStringAttribute(writer, algorithmAttr, signedInfo.getSignatureId());
		writeElementEnd(writer, indent + 1);
		//签名算法
		writeElementStart(writer, indent + 1, signatureMethodTag);
		writeStringAttribute(writer, algorithmAttr, signedInfo.getSignatureType());
		writeElementEnd(writer, indent + 1);
		//ds_Reference
		for(Reference2 reference : signedInfo.getReferences()) {
			// Each stored reference is written by its own ReferenceElement one level deeper, in
			// list order.
			ReferenceElement referenceElement = new ReferenceElement(reference, container);
			referenceElement.setParent(this);
			referenceElement.writeIndent(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}

	
	
}
