/*
 * Parses one digital signature element, whose body uses the ds: signature layout, into a
 * Signature2 and writes it back. The handler's own start tag creates the model and may attach it
 * to an annotation shape. Later child tags copy Algorithm attributes or switch on text collection,
 * and each ds:Reference goes to a pushed SignatureReferenceHandler whose result onChildEnd adds to
 * the signature. writeIndent rebuilds SignedInfo, the references, SignatureValue and KeyInfo from
 * the same model fields the parser filled.
 */
package ralleza.office.io.uof;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape;
import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SignatureInfoHandler extends XmlPart {

	public static final String TAG_NAME = "uof:数字签名";
	public static final String LOC_ID = "u0172";
	public static final String OBJ_REF_ATTR= "uof:对象引用";	
	//以下为签名数据规范中
	public static final String SIGNED_INFO = "ds:SignedInfo";	
	public static final String CANONICAL_METHOD = "ds:CanonicalizationMethod";	
	public static final String SIGNATURE_METHOD = "ds:SignatureMethod";	
	public static final String ALGORITHM_ATTR = "Algorithm";	
	public static final String SIGNATURE_VALUE = "ds:SignatureValue";	
	public static final String KEY_INFO = "ds:KeyInfo";	
	public static final String X509_DATA = "ds:X509Data";	
	public static final String X509_CERTIFICATE = "ds:X509Certificate";	
	/**
	 * This is created at the handler's own start tag when none was passed in; the child-tag
	 * branches and endElement use it without a null check, so that start tag must come first.
	 */
	private Signature2 signInfo;
	private UofDocument document;
	public SignatureInfoHandler(Signature2 signature, UofDocument document) {
		this.signInfo = signature;
		this.document = document;
	}

	public Signature2 getSignInfo(){
		return this.signInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// getElementName returns the name the parent set before pushing this handler, so the
		// parent must set it before forwarding the start tag.
		if (this.getElementName().equalsIgnoreCase(qName)) {
			if(this.getStrict()){
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ qName);
			}
			if (null == this.signInfo) {
				this.signInfo = new Signature2();
			}
			String objRef = attributes.getValue(OBJ_REF_ATTR);
			// The object reference only takes effect in an EDFDocument; an unknown reference or
			// another document type leaves the signature unattached.
			if (null != objRef && document instanceof EDFDocument) {
				EdfShape anno = ((EDFDocument)document).getAnnoAppearanceByRef(objRef);
				if (null != anno) {
					anno.getProperties().setDefinition(signInfo);
				}
			}
		} else if(CANONICAL_METHOD.equalsIgnoreCase(qName)) {
			String alg = attributes.getValue(ALGORITHM_ATTR);
			if (null != alg) {
				// The canonicalization Algorithm is kept in the signature id field, and
				// writeIndent writes it back from that field into the same element.
				this.signInfo.setSignatureId(alg);
			}
		} else if(SIGNATURE_METHOD.equalsIgnoreCase(qName)) {
			String alg = attributes.getValue(ALGORITHM_ATTR);
			if (null != alg) {
				this.signInfo.setSignatureType(alg);
			}
		} else if (SignatureReferenceHandler.REFERENCE.equalsIgnoreCase(qName)) {
			// The reference handler is pushed and then given the current start tag, because it
			// creates its Reference2 only when it sees its own element name.
			SignatureReferenceHandler parser = new SignatureReferenceHandler(null, this.document);
			parser.setParent(this);
			parser.setElementName(qName);
			this.getManager().pushHandler(parser);
			parser.startElement(uri, localName, qName, attributes);
		} else if (SIGNATURE_VALUE.equalsIgnoreCase(qName)) {
			// Text inside SignatureValue and X509Certificate is gathered by the base class and
			// read back in endElement.
			super.setCollecting(true);
		} else if (X509_CERTIFICATE.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		} 
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof SignatureReferenceHandler) {
			SignatureReferenceHandler refParser = (SignatureReferenceHandler)child;
			Reference2 ref = refParser.getReference();
			// A reference handler that never saw its own start tag returns null and adds nothing.
			if (null != ref) {
				this.signInfo.addReference(ref);
			}
		}
		super.onChildEnd(child);
	}

	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (SIGNATURE_VALUE.equalsIgnoreCase(qName)) {
			String certID = this.getCollectedText();
			// SignatureValue text is stored as the certificate id and certificate text through
			// setSignatureMethod; writeIndent reads the same fields back into those elements, so a
			// round trip keeps each value in place.
			if (null != certID) {
				this.signInfo.setCertificateId(certID);
			}
		} else if (X509_CERTIFICATE.equalsIgnoreCase(qName)) {
			String cert = this.getCollectedText();
			if (null != cert) {
				this.signInfo.setSignatureMethod(cert);
			}
		} 
		// The base endElement runs for every closing tag, after any collected text has been taken.
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int level)
            throws IOException {
	    writeElementStart(writer, level, TAG_NAME);
	    writeStringAttribute(writer, "uof:locID",LOC_ID);
	    // The object reference names the appearance shape that carries this signature, the shape
	    // startElement looks up again by this reference; it is empty when no shape carries it.
	    EdfShape anno = document instanceof EDFDocument ? ((EDFDocument)document).getAnnoAppearanceOf(signInfo) : null;
	    writeStringAttribute(writer, OBJ_REF_ATTR, anno == null ? null : anno.getIdentifier());
	    this.closeOpenTagWithNewline(writer, level);
	    
	    // 签名数据
	    writeElementStart(writer, level + 1, SIGNED_INFO);
	    this.closeOpenTagWithNewline(writer,level) ;
	    writeElementStart(writer, level + 1, CANONICAL_METHOD);
	    writeStringAttribute(writer, ALGORITHM_ATTR, signInfo.getSignatureId());
	    this.writeElementEnd(writer, level);
	    writeElementStart(writer, level + 1, SIGNATURE_METHOD);
        writeStringAttribute(writer, ALGORITHM_ATTR, signInfo.getSignatureType());
        this.writeElementEnd(writer, level); 
    	List<Reference2> refList = signInfo.getReferences();
        for (Reference2 ref: refList) {
            // Each stored Reference2 is written by a new reference handler wrapping it, one level
            // deeper.
            SignatureReferenceHandler parser = new SignatureReferenceHandler(ref,this.document);
            parser.setParent(this);
            parser.writeIndent(writer, level+1);
        }
        this.writeElementEnd(writer, level);
        writeElementStart(writer, level, SIGNATURE_VALUE);
        writeText(writer, this.signInfo.getCertificateId());
        this.writeElementEnd(writer, level);
        writeElementStart(writer, level, KEY_INFO);
        writeElementStart(writer, level, X509_DATA);
        writeElementStart(writer, level, X509_CERTIFICATE);
        writeText(writer, this.signInfo.getSignatureMethod());
        this.writeElementEnd(writer, level);
        this.writeElementEnd(writer, level);
        this.writeElementEnd(writer, level);
        
	    this.writeElementEnd(writer, level);
	}
	
}
