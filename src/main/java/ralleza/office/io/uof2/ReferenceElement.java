/*
 * Reads and writes one ds:Reference entry of a signature as a Reference2. The URI attribute of its
 * own tag gives the referenced file. ds:Transform and ds:DigestMethod supply algorithm attributes,
 * and the collected ds:DigestValue text becomes the message digest. writeIndent writes these
 * fields back as a URI, one transform, a digest method and a digest value.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.uof.XmlNames;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Serves as the child handler of SignedInfoElement, which reads the finished Reference2 through
 * getReference when this handler ends.
 */
public class ReferenceElement extends XmlNodeHandler implements XmlNames{
	
	public static final String referenceTag = "ds:Reference";
	public static final String uriAttr = "URI";
	public static final String digestMethodTag = "ds:DigestMethod";
	public static final String transformsTag = "ds:Transforms";
	public static final String transformTag = "ds:Transform";
	public static final String algorithmAttr = "Algorithm";
	public static final String xPathTag = "ds:XPath";
	public static final String maxIdTag = "ds:MaxId";
	public static final String digestValueTag = "ds:DigestValue";
	
	private Reference2 reference;
	
	public ReferenceElement(Reference2 reference, UofDocument uofDocument) {
		this.reference = reference;
	}
	
	public Reference2 getReference() {
		return this.reference;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(getElementName().equalsIgnoreCase(qName)) {
			if(getStrict()){
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
			// A handler created with null, as SignedInfoElement does when parsing, builds its own
			// Reference2 here.
			if(this.reference == null) {
				this.reference = new Reference2();
			}
			String refFile = attributes.getValue(uriAttr);
			if(refFile != null) {
				//签名内容所在文件
				/**路径标识内容**/
				this.reference.setRefFile(refFile);
			}
		}else {
			// The canonicalization comes from the Algorithm attribute of ds:Transform, so with
			// several transforms the last one read replaces the earlier ones.
			if(transformTag.equalsIgnoreCase(qName)) {
				//规范化算法
				String Algorithm = attributes.getValue(algorithmAttr);
				if(Algorithm != null) {
					this.reference.setCanonicalization(Algorithm);
				}
			}else if(xPathTag.equalsIgnoreCase(qName)) {
				//ds:XPath
				super.setCollecting(true);
			}else if(maxIdTag.equalsIgnoreCase(qName)) {
				//ds:MaxId
				super.setCollecting(true);
			}else if(digestValueTag.equalsIgnoreCase(qName)) {
				//摘要值
				super.setCollecting(true);
			}else if(digestMethodTag.equalsIgnoreCase(qName)) {
				//摘要算法值
				String digestMethod = attributes.getValue(algorithmAttr);
				if(digestMethod != null) {
					this.reference.setDigestMethod(digestMethod);
				}
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(xPathTag.equalsIgnoreCase(qName)) {
			//路径
			String xPathText = super.getCollectedText();
			if(xPathText != null) {
			}
		}else if(maxIdTag.equalsIgnoreCase(qName)) {
			//ds:MaxId
			String maxId = super.getCollectedText();
			if(maxId != null) {
			}
		}else if(digestValueTag.equalsIgnoreCase(qName)) {
			//摘要值
			String digestValue = super.getCollectedText();
			if(digestValue != null) {
				// Only a present digest text is stored; a missing one leaves the earlier value in
				// place.
				this.reference.setMessageDigest(digestValue);
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		
		// Writing needs a non-null reference, which SignedInfoElement supplies from the
		// signature's reference list.
		writeElementStart(writer, indent, referenceTag);
		//文件路徑
		writeStringAttribute(writer, uriAttr, reference.getRefFile());
		closeOpenTagWithNewline(writer, indent);
		// Exactly one ds:Transform is written, holding the stored canonicalization value, however
		// many were read.
		writeElementStart(writer, indent + 1, transformsTag);
		writeElementStart(writer, indent + 2, transformTag);
		//規範化算法
		writeStringAttribute(writer, algorithmAttr, reference.getCanonicalization());
		closeOpenTagWithNewline(writer, indent + 2);
		writeElementEnd(writer, indent + 2);
		writeElementEnd(writer, indent + 1);
		writeElementStart(writer, indent + 1, digestMethodTag);
		//摘要算法
		writeStringAttribute(writer, algorithmAttr, reference.getDigestMethod());
		// ds:DigestMethod is written as a self-closed element carrying only its Algorithm
		// attribute.
		writeSelfClose(writer, indent + 1);
		writeElementStart(writer, indent + 1, digestValueTag);
		writeText(writer, reference.getMessageDigest());
		writeElementEnd(writer, indent + 1);
		writeElementEnd(writer, indent);
	}

	
	
}
