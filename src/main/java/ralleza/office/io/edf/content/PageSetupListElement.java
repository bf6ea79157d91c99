/*
 * Wraps the document's page setups in a single list element. On parse it hands each page setup
 * child to a new PageSetupElement with no page, so that handler creates the page and registers it
 * in the document. On write it walks every resource container and emits only the entries that are
 * office.dom.edf.PageSetupElement.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageSetupListElement extends XmlNodeHandler implements XmlWritable {

	public static final String pageSetupListTag = "版:页面设置集";
	public static final String pageSetupListLocId = "f0007";
	
	private EDFDocument document;
	
	public PageSetupListElement(EDFDocument document){
		this.document = document;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		super.setCollecting(false);
		
		if (getElementName().equals(qName)) {
			/** 进入当前的节点 */
			if(this.getStrict()==true)
				System.out.println(this.getClass().getSimpleName()+"开始解析"+qName);
			
		} else if("版:页面设置".equals(qName)){
			// Passing null makes the child create its own page from the identifier attribute.
			// Calling startElement right after the push lets the child read this start tag's
			// attributes.
			PageSetupElement pageSetupElement = new PageSetupElement(null,this.document);
			pageSetupElement.setParent(this);
			pageSetupElement.setElementName(qName);
			getManager().pushHandler(pageSetupElement);
			pageSetupElement.startElement(uri, localName, qName, attributes);
		}

	}
	
	@Override
	public void write(Writer writer, int depth) throws IOException {
		
		
		List containerList =document.getResourceContainers();
		// The wrapper depends only on there being at least one container, so it is written even
		// when no container holds a page setup, which gives an empty list element.
		if(containerList.size()>0){
			writeElementStart (writer, depth, pageSetupListTag);
			writeStringAttribute (writer, "uof:locID", pageSetupListLocId);
			closeOpenTagWithNewline(writer, depth);
			for(Iterator iter =containerList.iterator();iter.hasNext();){
				UOFResourceCollection resContainer =(UOFResourceCollection)iter.next();
				for(int i = 0;i<resContainer.getElementList().size();i++){
					NamedNode namedNode = (NamedNode)resContainer.getElementList().get(i) ;
					if(namedNode instanceof office.dom.edf.PageSetupElement){
						office.dom.edf.PageSetupElement pageSetup = (office.dom.edf.PageSetupElement) namedNode;
						PageSetupElement pageSetupElem = new PageSetupElement(pageSetup,this.document);
						pageSetupElem.setParent(this);
						pageSetupElem.write(writer, depth+1);
					}
				}
			}
			
			writeElementEnd (writer, depth);
		}
	}
	

}
