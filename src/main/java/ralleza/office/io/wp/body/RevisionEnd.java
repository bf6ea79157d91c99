/*
 * Reads and writes the tag that ends a revision. Reading takes the start-reference attribute and
 * asks the document to remove the operation it names. Writing emits the same attribute from the
 * revision's label, so a written tag reads back as removing that operation. Unlike the other
 * handlers here, startElement does not reset the collecting flag.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RevisionEnd extends XmlPart implements WpXmlConstants{

	public final static String ELEMENT_NAME="字:修订结束_4223";
	public final static String ATTR_START_REF="开始标识引用_4224";
	
	private Operation revision;
	private UofDocument document;
	
	public RevisionEnd(Operation revison,UofDocument document){
		this.revision=revison;
		this.document=document;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(getElementName().equalsIgnoreCase(qName)){
			if(super.getStrict()){
				System.out.println(this.getClass().getSimpleName()+"开始解析'"+getElementName());
			}
			// The reference is the operation's label, the same value writeIndent writes. SAX gives
			// null when the attribute is absent.
			String rev=attributes.getValue(RevisionEnd.ATTR_START_REF);
			document.removeOperation(rev);
			return;
		}else{
			return;
		}
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		writeElementStart(w, tabs, RevisionEnd.ELEMENT_NAME);
		// Writing needs a revision. Table creates this handler with null, which only supports
		// reading.
		writeStringAttribute(w, RevisionEnd.ATTR_START_REF, this.revision.getLabel());		
		writeElementEnd(w, tabs);
	}

}
