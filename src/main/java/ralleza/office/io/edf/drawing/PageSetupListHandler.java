/*
 * Reads and writes the collection of page setup resources. Parsing hands each page setup child to
 * a new PageSetupHandler that has no element, so that handler creates and registers the resource
 * itself. Writing scans every resource container of the document and writes each PageSetupElement
 * it finds. The order is container order, then list order, all between the collection's start and
 * end tags.
 */
package ralleza.office.io.edf.drawing;

import office.dom.edf.EDFDocument;
import office.dom.edf.PageSetupElement;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageSetupListHandler extends XmlPart {
	private EDFDocument document;

	public static final String ruleSetListTag = "规则:页面设置集_FD0A";
	public static final String pageSetupTag = "规则:页面设置_FD0B";
	
	public PageSetupListHandler(EDFDocument document) {
		this.document = document;
	}

	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getTagName().equals(qName)) {
			if (isDebugEnabled()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
		}
		// 页面设置
		else if (pageSetupTag.equals(qName)) {
			// Passing null makes PageSetupHandler build the element from the identifier attribute;
			// the direct startElement call delivers the opening tag to it.
			PageSetupHandler pageSetup = new PageSetupHandler(document,null);
			pageSetup.setParent(this);
			pageSetup.setElementName(qName);
			super.getManager().addHandler(pageSetup);
			pageSetup.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, PageSetupListHandler.ruleSetListTag);
		this.closeOpenTagWithNewline(writer, indent);
		for (UOFResourceCollection c : this.document.getResourceContainers()) {
			List list = c.getElementList();
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					NamedNode resource = (NamedNode) list.get(i);
					 // Containers may hold other NamedNode types, which are skipped. An element
					 // that is not a NamedNode fails the cast with ClassCastException.
					 if (resource instanceof PageSetupElement) {
						PageSetupElement pageSetup = (PageSetupElement) resource;
						PageSetupHandler page = new PageSetupHandler(document,pageSetup);
						page.setParent(this);
						page.writeElement(writer,indent+1);
					}
				}
			}
		}
		writeElementEnd(writer, indent);
	}

}
