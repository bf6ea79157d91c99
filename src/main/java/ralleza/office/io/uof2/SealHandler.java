/*
 * Parses and writes a seal element that ties a SealStamp to an anchored object in a word
 * processing document. The seal tag creates the stamp if needed and resolves the anchor reference.
 * The signature child is parsed by a DocumentSignatureElement pushed on the handler stack. When
 * that child ends, its signature becomes the anchor's seal and is added to the document's
 * signature group. The path element's text is resolved and stored on the anchor's seal.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.uof.ObjectContainer;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.dom.wordprocessing.AbstractWPNode;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SealHandler extends XmlPart implements WpXmlConstants{
	public static final String SEAL_TAG = "安全:印章_F810";
	public static final String ANCHOR_REF_ATTR = "锚点引用";
	public static final String PATH_TAG2 = "安全:路径_F812";
	
	public static final String SIGNATURE_TAG="安全:签名_F811";
	
	private SealStamp signature;
	private ObjectContainer anchor;
	private UofDocument document=null;
	
	/**
	 * @param anchor
	 * @param signature
	 * @param document
	 * @param opcPackage
	 */
	public SealHandler(ObjectContainer anchor,SealStamp signature,UofDocument document,OpcPackage opcPackage) {
		super();
		this.anchor=anchor;
		this.signature=signature;
		this.document=document;
		// An empty base path is set before any resolvePath call made while handling the path
		// element.
		setBasePath("");
	}

	/**
	 * @throws SAXException 
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (SEAL_TAG.equalsIgnoreCase(qName)) {
			if(isDebug())
				System.out.println(getClass().getSimpleName()+"开始解析"+qName);
			if (signature == null) {
				signature = new SealStamp();
			}
			String refId = attributes.getValue(ANCHOR_REF_ATTR);
			if (refId != null) {
				// The document is cast to WPDocument, so a non-word-processing document raises
				// ClassCastException here. The seal is attached only when the node is an anchor
				// character whose anchor is an ObjectContainer.
				AbstractWPNode node = ((WPDocument) document).findElementById(refId);
				if(node instanceof ControlChar.AnchorChar){
					ControlChar.AnchorChar anchorChar=(ControlChar.AnchorChar)node;
					if(anchorChar.getAnchor() instanceof ObjectContainer){	
						anchor = (ObjectContainer)anchorChar.getAnchor();
						anchor.setSeal(signature);
					}
				}
			}
		}else  if (SIGNATURE_TAG.equalsIgnoreCase(qName)) {
			DocumentSignatureElement handler = new DocumentSignatureElement(signature,document);
			handler.setParent(this);
			handler.setTagName(qName);
			getHandlerStack().push(handler);
			handler.startElement(uri,localName,qName,attributes);
		}else if(PATH_TAG2.equalsIgnoreCase(qName)){
			super.setTextCollecting(true);
		}		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The end tag is matched case-sensitively, unlike the start tag. The path is read before
		// the superclass handles the end event.
		if(PATH_TAG2.equals(qName)){
			String directory=getText();
			if(directory!=null && !directory.equals("")){
				directory=resolvePath(directory);			
				// getSeal() returns the seal attached earlier, either from the seal tag or from a
				// finished signature child.
				if(anchor!=null)
					anchor.getSeal().setPath(directory);
			}		
		}
		super.endElement(uri,localName,qName);
	}
	
	/**
	 * @see ralleza.office.io.XmlPart#onChildEnd(ralleza.office.io.XmlNodeHandler)
	 */
	@Override
	public void onChildEnd(XmlNodeHandler childCallBack) {
		// Popping the finished child returns later events to this handler.
		getHandlerStack().pop();
		if(childCallBack instanceof DocumentSignatureElement){
			SealStamp signature=(SealStamp) ((DocumentSignatureElement)childCallBack).getSignature();
			if(anchor!=null)
				anchor.setSeal(signature);
			
			SignatureGroup container=document.getSignInfoContainer();
			// The signature group is created on the first signature and reused for later ones.
			if (container == null) {
				container = document.createSignInfoContainer();
			}
			container.addSignature(signature);
		}
	}

	@Override
	public void writeElement(Writer writer, int level) throws IOException {

		writeStartTag(writer, level, SEAL_TAG);
		// In non-compact mode the anchor reference attribute is written empty and a path child is
		// added. Compact mode omits both.
		if (!getCompact()) {
			writeAttribute(writer, ANCHOR_REF_ATTR, "");
			closeStartTag(writer, level);
		} else {
			closeStartTag(writer, level);
		}
		
		DocumentSignatureElement handler = new DocumentSignatureElement(signature,document);
		handler.setTagName(SIGNATURE_TAG);
		handler.setParent(this);
		handler.writeElement(writer,level+1);
		
		if (!getCompact()) {
			String path ="";
			writeStartTag(writer, level+1, PATH_TAG2);
			// Because path is empty, the text is the current-directory prefix alone, for example
			// "./" where the separator is '/'.
			writeText(writer, "."+File.separator+path);
			writeEndTag(writer, level+1);
		}	
		writeEndTag(writer, level);
			
	}

}
