/*
 * Reads and writes the automatic-numbering set wrapper (uof:自动编号集). On read it only spawns an
 * AutoNumberIo for each 字:自动编号 child, and each child registers its own ListDefinition in the
 * document. On write it walks the document's resource container and serializes the ListDefinition
 * entries found among its secondary elements.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ListDefinition;
import ralleza.office.io.XmlNodeHandler;

/**
 * 对应<uof:自动编号集 uof:locID="u0042" >节点
 */
public class AutoNumberSetIo extends XmlNodeHandler implements XmlNames {

	
	public static final String AUTO_NUMBER_SET_ELEMENT = "uof:自动编号集";
	public static final String AUTO_NUMBER_SET_LOC_ID = "u0042";
	
	public AutoNumberSetIo(UofDocument document){
		this.document = document;
	}
	
	private UofDocument document = null;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + "'" + getElementName() + "'");
			}
		}
		else if (AutoNumberIo.AUTO_NUMBER_ELEMENT.equalsIgnoreCase(qName)) {
			// Built with the document, so the child takes the read path and adds the definition it
			// creates to the document's resource container; this handler keeps nothing itself.
			AutoNumberIo io = new AutoNumberIo(document);
			
			io.setParent(this);
			io.setElementName(qName);
			
			// Pushed and then handed the same start event, so the child sees its own opening
			// element and builds its definition right away.
			this.getManager().pushHandler(io);
			
			io.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void writeIndent(Writer w, int indent) throws IOException {
		// Expects the document to hold the resource container already, since its methods are
		// called here with no null check.
		UOFResourceCollection autoNumberContainer = document.getResourceContainer(NamedNode.class);
		List items = autoNumberContainer.getNumberingStyles();
		
		// The wrapper tag is written only when getNumberingStyles is non-empty, while the loop
		// below walks getSecondaryElements, so the opening and closing here must stay under the
		// same test to keep the output balanced.
		if(!items.isEmpty()){
			writeElementStart(w, indent, AUTO_NUMBER_SET_ELEMENT);
			writeStringAttribute(w, "uof:locID", AUTO_NUMBER_SET_LOC_ID);
			closeOpenTagWithNewline(w,indent);
		}
	   
		//each ListDefinition is written as a <字:自动编号> element
		for(int i=0;i<autoNumberContainer.getSecondaryElements().size();i++){
			NamedNode autoNumber = autoNumberContainer.getSecondaryElements().get(i);
			// Entries of other NamedNode kinds in the list are skipped and produce no output.
			if(autoNumber instanceof ListDefinition){
				ListDefinition listDefinition = (ListDefinition)autoNumber;
				AutoNumberIo autoNumberIo = new AutoNumberIo(listDefinition);
				
				autoNumberIo.setParent(this);
				autoNumberIo.writeIndent(w, indent);
			}	
		}
  
		if(!items.isEmpty()){
			writeElementEnd(w,indent);
		}	       
	}
	
}
