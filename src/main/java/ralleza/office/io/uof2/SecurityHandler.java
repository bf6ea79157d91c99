/*
 * Parses and writes the document security element. During parsing, each signature info element is
 * handed to a SignatureElement pushed on the handler stack, and ordered signature text is
 * collected. Writing declares the security namespaces and emits one child per signature in the
 * document's signature group. If a signer is set, only that signer's signatures are emitted. An
 * empty element is written when there is no group or it holds no signatures.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SecurityHandler extends XmlPart implements WpXmlConstants{
	public static final String SECURITY_TAG = "安全:安全_F800";
	public static final String RULE_TAG = "安全:规则_F801";
	public static final String ENCRYPT_TAG = "安全:加密_F80A";
	public static final String ORDERED_SIGNATURE_TAG = "安全:有序签名_F80C";
	public static final String SIGNATURE_INFO_TAG = "安全:签章_F80F";
	
	public static final String NAMESPACE = "http://schemas.uof.org/cn/2009/security";
	public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String SCHEMA_LOCATION = "http://schemas.uof.org/cn/2009/security  安全.xsd";
	
	private UofDocument document=null;
	private OpcPackage dataPackage=null;
	public SecurityHandler(UofDocument document) {
		this.document=document;
		// The package is fetched once here and passed only to the signature readers created during
		// parsing.
		this.dataPackage=document.getDataPackage();
	}
	/**
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getTagName().equalsIgnoreCase(qName)) {
			if(isDebug())
				System.out.println(getClass().getSimpleName()+"开始解析");
		} else if (RULE_TAG.equalsIgnoreCase(qName)) {
		}else if (ENCRYPT_TAG.equalsIgnoreCase(qName)) {
		} else if (ORDERED_SIGNATURE_TAG.equalsIgnoreCase(qName)) {
			super.setTextCollecting(true);
		}else if(SIGNATURE_INFO_TAG.equalsIgnoreCase(qName)){
			// A null signature is passed, so the reader works from the parsed content instead of
			// an existing signature.
			SignatureElement handler = new SignatureElement(null,this.document,dataPackage);
			handler.setParent(this);
			handler.setTagName(qName);
			getHandlerStack().push(handler);
			handler.startElement(uri,localName,qName,atts);
		}
	}
	/**
	 * @throws SAXException 
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (ORDERED_SIGNATURE_TAG.equalsIgnoreCase(qName)) {
			// The text is read before the superclass handles the end event.
			String seq=getText();
		}
		super.endElement(uri,localName,qName);
	}
	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		writeStartTag(writer, level, SECURITY_TAG);
		
		writeAttribute(writer,"xmlns",NAMESPACE);
		writeAttribute(writer,"xmlns:xsi", XSI_NAMESPACE);
		writeAttribute(writer,"xsi:schemaLocation",SCHEMA_LOCATION);
		
		SignatureGroup container=document.getSignInfoContainer();
		// closeEmptyTag ends the element right after its namespace attributes, so no end tag is
		// needed.
		if(container!=null && !(container.getSignatures().size()==0)){
			closeStartTag(writer,level);
			
			for (int i=0;i<container.getSignatures().size();i++) {
				// with a signer set, only that signer's entries are written
				String signer=getSigner();
				if(signer==null){
				SignatureElement handler=new SignatureElement(container.getSignatures().get(i),document,null);
				handler.setParent(this);
				handler.writeElement(writer,level+1);
				}else if(container.getSignatures().get(i).getSignerName().equals(signer)){
				SignatureElement handler=new SignatureElement(container.getSignatures().get(i),document,null);
				handler.setParent(this);
				handler.writeElement(writer,level+1);
				}
			}	
			
	
			writeEndTag(writer,level);
		}else{
			closeEmptyTag(writer,level);
		}
	}
	/**
	 * A null value disables filtering in writeElement.
	 */
	private String signer=null;
	public String getSigner() {
		return signer;
	}
	public void setSigner(String signer) {
		this.signer = signer;
	}
	
}
