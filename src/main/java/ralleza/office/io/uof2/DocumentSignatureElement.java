/*
 * Reads and writes a document signature element as a SAX handler. On its own start tag it makes
 * sure a Signature2 exists. A ds:SignedInfo child is handed to a pushed SignedInfoElement that
 * fills the same Signature2. Text of ds:SignatureValue and ds:X509Certificate is collected and
 * stored at their end tags. writeIndent rebuilds the element from that Signature2: it nests a
 * freshly built SignedInfoElement and, unless the root reports an export, adds the signature value
 * and key blocks.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//签名节点解析
public class DocumentSignatureElement extends XmlPart implements WpXmlConstants {
	
	public static final String idAttr = "Id";
	public static final String canonicalizationTag = "ds:CanonicalizationMethod";
	public static final String signatureMethodTag = "ds:SignatureMethod";
	public static final String algorithmAttr = "Algorithm";
	public static final String signatureValueTag = "ds:SignatureValue";
	public static final String keyInfoTag = "ds:KeyInfo";
	public static final String x509DataTag = "ds:X509Data";
	public static final String x509CertificateTag = "ds:X509Certificate";
	
	/**
	 * Model filled while parsing and read while writing; it can start as null and is then created
	 * on the first own start tag.
	 */
	private Signature2 signature;
	private UofDocument container;
	
	public DocumentSignatureElement(Signature2 signature, UofDocument container) {
		this.signature = signature;
		this.container = container;
	}
	
	public Signature2 getSignature() {
		return this.signature;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(getElementName().equalsIgnoreCase(qName)){
			if(getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
			if(this.signature == null) {
				this.signature = new Signature2();
			}
			attributes.getValue(idAttr);
			
		}else {
			// The child is pushed onto the manager and then given this same start event, so it
			// reads its own Id attribute. It shares the signature object, so its values land in
			// the same model.
			if(SignedInfoElement.signedInfoTag.equalsIgnoreCase(qName)) {
				SignedInfoElement signedInfo = new SignedInfoElement(signature, container);
				signedInfo.setParent(this);
				signedInfo.setElementName(qName);
				super.getManager().pushHandler(signedInfo);
				signedInfo.startElement(uri, localName, qName, attributes);
			}else if(signatureValueTag.equalsIgnoreCase(qName)) {
				// Collecting is switched on so the element text is gathered for endElement to
				// read.
				super.setCollecting(true);
			}else if(x509CertificateTag.equalsIgnoreCase(qName)) {
				//X509数字证书内容
				super.setCollecting(true);
			}
		}
	}
	
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		super.onChildEnd(child);
	}


	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(signatureValueTag.equals(qName)) {
			//签名值
			String text = super.getCollectedText();
			if(text != null) {
				// The signature value text is kept in the certificateId field, and writeIndent
				// reads it back from there for ds:SignatureValue.
				this.signature.setCertificateId(text);
			}
		}if(x509CertificateTag.equals(qName)) {
			String text = super.getCollectedText();
			if(text != null) {
				// Certificate text goes into the signatureMethod field; writeIndent emits it from
				// there as ds:X509Certificate content.
				this.signature.setSignatureMethod(text);
			}
		}
		// The base class end handling runs only after the collected text has been read above.
		super.endElement(uri, localName, qName);
	}


	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		
		//签名节点
		writeElementStart(writer, indent, getElementName());
		//签名ID
		writeStringAttribute(writer, idAttr, signature.getSignatureId());
		closeOpenTagWithNewline(writer, indent);
		
		// A new SignedInfoElement over the same Signature2 writes ds:SignedInfo one level deeper.
		SignedInfoElement signedInfoElement = new SignedInfoElement(signature, container);
		signedInfoElement.writeIndent(writer, indent + 1);
		// When the root document reports an export, only ds:SignedInfo is written, and the value
		// and key blocks are left out.
		if(!getRoot().getExported()) {
			
			writeElementStart(writer, indent + 1, signatureValueTag);
			writeText(writer, this.signature.getCertificateId());
			writeElementEnd(writer, indent + 1);
			//公钥
			/**ds_KeyInfo**/
			writeElementStart(writer, indent + 1, keyInfoTag);
			//X509数据
			/**X509Data**/
			writeElementStart(writer, indent + 1, x509DataTag);
			//X509证书内容
			/**X509Certificate**/
			writeElementStart(writer, indent + 1, x509CertificateTag);
			// All three nested key elements are opened at the same indent + 1 level.
			writeText(writer, this.signature.getSignatureMethod());
			// These three calls close the key-info nesting opened above.
			writeElementEnd(writer, indent + 1);
			writeElementEnd(writer, indent + 1);
			writeElementEnd(writer, indent + 1);
		}
		
		writeElementEnd(writer, indent);
	}

}
