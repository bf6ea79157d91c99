/*
 * Parses one ds:Reference element into a Reference2 and writes it back. The reference's own start
 * tag creates the model and takes its URI. Transform and DigestMethod tags supply Algorithm
 * values, and DigestValue text is collected and stored at its closing tag. The enclosing signature
 * handler pushes this handler for each reference and reads getReference when it finishes.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SignatureReferenceHandler extends XmlPart {
	public static final String REFERENCE = "ds:Reference";	
	public static final String URI_ATTR = "URI";	
	public static final String DIGEST_METHOD= "ds:DigestMethod" ;	
	public static final String TRANSFORMS = "ds:Transforms";	
	public static final String TRANSFORM = "ds:Transform";	
	public static final String ALGORITHM_ATTR = "Algorithm";	
	public static final String XPATH = "ds:XPath";	
	public static final String MAX_ID = "ds:MaxId";	
	public static final String DIGEST_VALUE = "ds:DigestValue";	
	/**
	 * This is null until the reference's own start tag is seen, unless one was passed in;
	 * writeIndent dereferences it directly, so writing needs a non-null reference.
	 */
	private Reference2 reference;

	public SignatureReferenceHandler(Reference2 ref,
			UofDocument document) {
		this.reference = ref;
	}
	public Reference2 getReference(){
		return this.reference;	
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// This matches the element name the parent assigned before it forwarded this tag.
		if (this.getElementName().equalsIgnoreCase(qName)) {
			if(this.getStrict()){
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ qName);
			}
			if (null == this.reference) {
				this.reference = new Reference2();
			}
			String refFile = attributes.getValue(URI_ATTR);
			if (null != refFile) {
				this.reference.setRefFile(refFile);
			}
		} else if (TRANSFORM.equalsIgnoreCase(qName)) {
			String canon = attributes.getValue(ALGORITHM_ATTR);
			if (null != canon) {
				this.reference.setCanonicalization(canon);
			}
		} else if (DIGEST_METHOD.equalsIgnoreCase(qName)) {
			String digMethod = attributes.getValue(ALGORITHM_ATTR);
			if (null != digMethod) {
				this.reference.setDigestMethod(digMethod);
			}
		} else if (XPATH.equalsIgnoreCase(qName)) {
			this.setCollecting(true);
		} else if (MAX_ID.equalsIgnoreCase(qName)) {
			this.setCollecting(true);
		} else if (DIGEST_VALUE.equalsIgnoreCase(qName)) {
			this.setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (XPATH.equalsIgnoreCase(qName)) {
			String xpath = super.getCollectedText();
			if (null != xpath) {
			}
		} else if (MAX_ID.equalsIgnoreCase(qName)) {
			String maxId = super.getCollectedText();
			if (null != maxId) {

			}
		} else if (DIGEST_VALUE.equalsIgnoreCase(qName)) {
			String digVal = super.getCollectedText();
			if (null != digVal) {
				this.reference.setMessageDigest(digVal);
			}
		} 
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int level)
            throws IOException {
	    writeElementStart(writer, level, REFERENCE);
	    writeStringAttribute(writer, URI_ATTR,reference.getRefFile());
	    this.closeOpenTagWithNewline(writer, level);
		// 规范化过程 Transforms
	    writeElementStart(writer, level + 1, TRANSFORMS);
	    // Only one Transform is written, carrying the single stored canonicalization.
	    writeElementStart(writer, level + 2, TRANSFORM);
	    writeStringAttribute(writer, ALGORITHM_ATTR, reference.getCanonicalization());
	    this.writeElementEnd(writer, level + 2);
	    this.writeElementEnd(writer, level + 1);
	    // 算法
	    writeElementStart(writer, level + 1, DIGEST_METHOD);
	    // The digest method is read from its Algorithm attribute while parsing; when absent, the
	    // model's default is written.
	    writeStringAttribute(writer,ALGORITHM_ATTR, reference.getDigestMethod());
	    this.writeSelfClose(writer, level + 1);
	    //摘要值
	    writeElementStart(writer, level + 1, DIGEST_VALUE);
	    writeText(writer, reference.getMessageDigest());
	    this.writeElementEnd(writer, level + 1);
	    
	    this.writeElementEnd(writer, level);
	}

}
