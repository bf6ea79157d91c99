/*
 * Handles the signature container element, which holds either a document signature or a seal.
 * While parsing, it creates a DocumentSignatureElement or a SealHandler for the matching child
 * tag, pushes it on the handler manager and forwards the start event. When writing, it emits a
 * fixed ID and delegates to one of the two, chosen by whether the Signature2 is a SealStamp.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SignatureElement extends XmlPart implements WpXmlConstants {
	
	public static final String signatureTag = "安全:签章_F80F";
	public static final String idAttr = "ID_F80E";
	public static final String documentSignatureTag = "安全:文档签名_F80B";
	public static final String sealTag = "安全:印章_F810";
	public static final String anchorTag = "锚点引用";
	private Signature2 signature;
	//关联文档
	private UofDocument container = null;
	/**
	 * Package passed to SealHandler during parsing; writing passes null in its place.
	 */
	private OpcPackage sealPackage = null;
	
	public SignatureElement(Signature2 signature, UofDocument container, OpcPackage sealPackage) {
		this.signature = signature;
		this.container = container;
		this.sealPackage = sealPackage;
	}
	
	public Signature2 getSignature() {
		return this.signature;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Its own tag is matched against the fixed signatureTag constant here rather than against
		// getElementName.
		if(signatureTag.equalsIgnoreCase(qName)){
			if(getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
		}else {
			if(documentSignatureTag.equalsIgnoreCase(qName)) {
				DocumentSignatureElement documentSignatureWriter = 
						new DocumentSignatureElement(null, container);
				documentSignatureWriter.setParent(this);
				documentSignatureWriter.setElementName(qName);
				super.getManager().pushHandler(documentSignatureWriter);
				
				documentSignatureWriter.startElement(uri, localName, qName, attributes);
			}else if(sealTag.equalsIgnoreCase(qName)) {
				// When parsing, SealHandler gets null for its first two arguments and receives the
				// container and the seal package.
				SealHandler seal = new SealHandler(null, null, container, sealPackage);
				seal.setParent(this);
				seal.setElementName(qName);
				super.getManager().pushHandler(seal);
				
				seal.startElement(uri, localName, qName, attributes);
			}
		}
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, signatureTag);
		// The ID attribute is the literal signature_0 on every write.
		writeStringAttribute(writer, idAttr, "signature_0");
		closeOpenTagWithNewline(writer, indent);
		// With no signature, only an empty container element is written.
		if(this.signature != null) {
			// A SealStamp is written through SealHandler as a seal; any other Signature2 becomes a
			// document signature.
			if(this.signature instanceof SealStamp) {
				SealStamp seal = (SealStamp) this.signature;
				SealHandler sealHandler = new SealHandler(null, seal, container, null);
				sealHandler.setElementName(sealTag);
				sealHandler.setParent(this);
				sealHandler.writeIndent(writer, indent + 1);
			}else {
				DocumentSignatureElement documentSignatureWriter = 
						new DocumentSignatureElement(signature, container);
				documentSignatureWriter.setElementName(documentSignatureTag);
				documentSignatureWriter.setParent(this);
				documentSignatureWriter.writeIndent(writer, indent + 1);
			}
		}
		writeElementEnd(writer, indent);
	}	
}
