/*
 * Reads a Security element into the document's signature container and writes that container back
 * as a Security element. Each serializer is bound to one EDFDocument: its data package goes to the
 * base parser, and the document itself is set at construction. Reading creates the container when
 * the document has none and appends one Signature2 per element child through SignatureElement.
 * Writing walks the container's list in order and appends each written signature.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.util.XmlUtils;

import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 数据签名单元输出器
 */
public class SecuritySerializer extends EDFBasePkgParser{

    private static final String SECURITY_TAG = "Security";
    private static final String SIGN_ID_ATTR = "ID";
    
    public SecuritySerializer(EDFDocument edf){
        super(edf.getDataPackage());
        super.setDocument(edf);
    }
    
    public void readSecurity(Element e){
        if(!SECURITY_TAG.equalsIgnoreCase(e.getNodeName())) return;
        
        // The ID is read only for the debug line; writeSecurity always writes 1 instead.
        String signID = e.getAttribute(SIGN_ID_ATTR);
        if(DebugFlags.DEBUG) System.out.println("忽略掉安全设置的ID" + signID);
        
        SignatureGroup signInfoContainer = getDocument().getSignInfoContainer();
		if(signInfoContainer == null) signInfoContainer = getDocument().createSignInfoContainer();
		
        // Every element child is read as a signature, whatever its tag name; text and comment
        // nodes are skipped.
        for(Node n = e.getFirstChild();n != null;n = n.getNextSibling()){
            if(n.getNodeType() != Node.ELEMENT_NODE) continue;
            if(n.getNodeType() != Node.ELEMENT_NODE) continue;
            
            Element e1 = (Element)n;
            
            Signature2 signInfo = new Signature2();
            SignatureElement element = new SignatureElement(signInfo);
            element.setHandler(getHandler());
			element.setDocument(getDocument());
            element.readSignature(e1);
            
            signInfoContainer.addSignature(signInfo);
        }
    }
    
    public Element writeSecurity(Document doc){
    	// A null document is replaced by a new one from XmlUtils, so callers may pass null.
    	if(doc == null){
    		try {
				doc = XmlUtils.newDocument2();
			} catch (ParserConfigurationException e) {
			
			}
    	}
        Element signInfosElement = doc.createElement(SECURITY_TAG);
        signInfosElement.setAttribute(SIGN_ID_ATTR, "1");//默认为1
        
        SignatureGroup signInfoContainer = getDocument().getSignInfoContainer();
		// With no container or no list, the Security element is returned holding only its ID.
		if(signInfoContainer != null){
		    List signInfos = signInfoContainer.getSignatures();
		    if(signInfos != null){
			    for(int i=0;i<signInfos.size();i++){
			        Signature2 signInfo = (Signature2)signInfos.get(i);
			        
			        SignatureElement element = new SignatureElement(signInfo);
						element.setHandler(getHandler());
						element.setDocument(getDocument());
			        signInfosElement.appendChild(element.writeSignature(doc));
			    }
		    }
		}
        
        return signInfosElement;
    }
}
