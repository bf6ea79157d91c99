/*
 * Parses the signature set element by handing each digital signature child to a new
 * SignatureInfoHandler, then adds each finished Signature2 to the document's signature group.
 * writeIndent writes the set element with one signature element for each signature in that group,
 * in list order.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SignatureSetHandler extends XmlPart {
	public static final String TAG_NAME = "uof:签名集";
	public static final String LOC_ID = "u0171";
	private  UofDocument document = null;
	public SignatureSetHandler(UofDocument document) {
		 this.document = document;
	}
 
	
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		// Collection is switched off at every start tag, so text between signature elements is not
		// gathered.
		super.setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ qName);
			}
		} else if ("uof:数字签名".equalsIgnoreCase(qName)) {
			SignatureInfoHandler parser = new SignatureInfoHandler(null, this.document);
			parser.setParent(this);
			parser.setElementName(qName);
			this.getManager().pushHandler(parser);
			 // Forwarding the start tag lets the child create its Signature2 and resolve its
			 // object reference before its body is parsed.
			 parser.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler childNode) {
		if (childNode instanceof SignatureInfoHandler) {
			SignatureInfoHandler info = (SignatureInfoHandler)childNode;
			if (null != info.getSignInfo()) {
				SignatureGroup siCont = document.getSignInfoContainer();
				// The group is created on the first finished signature, so parsing a set with no
				// signatures leaves the document without a group.
				if (null == siCont) {
					siCont = document.createSignInfoContainer();
				}
				siCont.addSignature(info.getSignInfo());
			}
		}
		super.onChildEnd(childNode);
	}
	@Override
	public void writeIndent(Writer writer, int level)
            throws IOException {
	    writeElementStart(writer, level, TAG_NAME);
	    writeStringAttribute(writer, "uof:locID",LOC_ID);
	    this.closeOpenTagWithNewline(writer, level);
	    
	    SignatureGroup siCont = document.getSignInfoContainer();
	    // The set element is still written when the document has no signature group, which gives
	    // an empty set.
	    if (null != siCont) {
	    	List<Signature2> sigInfos = siCont.getSignatures();
	    	Iterator<Signature2> it = sigInfos.iterator();
			Signature2 info = null;
    		while(it.hasNext()){
    			info = it.next();
    			SignatureInfoHandler parser = new SignatureInfoHandler(info, this.document);
				parser.setParent(this);
				parser.writeIndent(writer, level + 1);
    		}
	    }
	    
		this.writeElementEnd(writer, level);
	}
}
