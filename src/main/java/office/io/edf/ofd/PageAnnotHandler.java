/*
 * Reads and writes a page's annotation content: the PageAnnot element, whose Annot children become
 * the children of an EdfRoot. Each Annot is parsed by an AnnotHandler, and when it ends its
 * appearance container is appended to the root. Writing turns each child back into an Annot
 * element through an AnnotHandler built from that child's properties.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfRoot;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 注释内容页解析处理器
 */
public class PageAnnotHandler extends BaseOfdHandler {
	
	protected static final String PAGE_ANNOT_TAG = "PageAnnot"; 
	
	/**
	 * 内部属性
	 */
	private EDFDocument document;
	
	/**
	 * 内容根节点
	 */
	private EdfRoot page = null;
	
	public PageAnnotHandler(EDFDocument document, EdfRoot page) {
		super.setElementName(PAGE_ANNOT_TAG);
		super.setCurrentPrefix("http://www.ofdspec.org");
		this.document = document;
		this.page = page;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		super.setCollecting(false);
		
		if(matchesName(PAGE_ANNOT_TAG, qName)) {
			logger.trace("开始解析 '" + qName + "'");
		} else if(matchesName("Annot", qName)) {
			
			AnnotHandler appearanceHandler = new AnnotHandler(document, null); 
			appearanceHandler.setParent(this);
			appearanceHandler.setElementName(qName);
			super.getManager().add(appearanceHandler);
			appearanceHandler.startElement(uri, localName, qName, attributes);
			
		}

	}
	
	@Override
	public void onChildEnd(XmlNodeHandler childNode) {
		// The root passed to the constructor must not be null when parsing, since every finished
		// Annot is appended to it.
		if(childNode instanceof AnnotHandler) {
			AnnotHandler handler = (AnnotHandler)childNode;
			EdfContainer2 ap = handler.getAppearance();
			page.appendChild((DocumentNode) ap);
		}
		super.onChildEnd(childNode);
	}

	@Override
	public void writeIndent(Writer writer, int writeMode) throws IOException {

		if(page == null) {
			return; 
		}
		int childCount = page.getChildrenCount();
		// A root with no children writes nothing at all, not even an empty PageAnnot element.
		if(childCount < 1) {
			return;
		}
			
		// Mode 0 means this output is a part of its own, so only then are the XML declaration and
		// namespace declarations written; at deeper modes the element is nested inside another
		// document.
		if(writeMode == 0) {
			writeElementStart(writer, writeMode, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
			closeOpenTagWithNewline(writer, writeMode);
		}		

		writeElementStart(writer, writeMode, super.qualifyLocal(PAGE_ANNOT_TAG));
		if(writeMode == 0) {
			final String attr = getNamespaceDeclarations();
			if(attr.length() > 0) {
				writeRawAttribute(writer, attr);
			}
		}
		closeOpenTagWithNewline(writer, writeMode);
		
		for(int i = 0; i < childCount; i++) {
			// Every child is cast to EdfContainer2, and null children are skipped.
			EdfContainer2 container =  (EdfContainer2) page.getChildAt(i);
			if(container == null) {
				continue;
			}
			AnnotHandler annotHandler = new AnnotHandler(document, container.getDocProperties());
			annotHandler.setElementName(qualifyLocal("Annot"));
			annotHandler.writeIndent(writer, writeMode + 1);			
		}
		
		this.writeElementEnd(writer, writeMode);
	}

	public EdfRoot getPage() {
		return page;
	}

}
