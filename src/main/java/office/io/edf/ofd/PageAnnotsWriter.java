/*
 * Handles a single page's annotations wrapped in an Annotations root. On reading, a Page element
 * binds an EdfRoot to the page named by PageID and hands the element on to a PageAnnotHandler. On
 * writing, it emits the XML declaration and the Annotations root and delegates the page content
 * one level deeper.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfRoot;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OFD文档中注释内容页写入类，此类主要针对文档中某个页面进行操作。
 */
public class PageAnnotsWriter extends BaseOfdHandler {
	
	/**
	 * 元素标签名称
	 */
	private static final String ANNOTATIONS_TAG = "Annotations";
	private static final String PAGE_TAG = "Page";
	private static final String PAGE_ID_ATTR = "PageID";	
	
	/**
	 * 内部属性
	 */
	private EDFDocument document;
	private EdfRoot page = null;	
	
	public PageAnnotsWriter(EDFDocument document, EdfRoot page) {
		super();
		super.setCurrentPrefix("http://www.ofdspec.org");
		this.document = document;
		this.page = page;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(matchesName(ANNOTATIONS_TAG, qName)) {
			logger.trace("开始解析'" + qName + "'");
		}else if(matchesName(PAGE_TAG, qName)) {
			// The root is created only if none was supplied, so repeated Page elements all feed
			// the same root, which ends up bound to the last page's body.
			if(page == null) {
				page = new EdfRoot();
			}
			String pageRef = getAttribute(attributes, PAGE_ID_ATTR);			
			EDFPage body = document.getPageByRef(pageRef);
			page.setBody(body);
			PageAnnotHandler pageHandler = new PageAnnotHandler(document, page);
			pageHandler.setParent(this);
			pageHandler.setElementName(qName);
			// The PageAnnotHandler receives this Page start tag itself, then gets the rest of the
			// subtree through the manager.
			super.getManager().add(pageHandler);
			pageHandler.startElement(uri, localName, qName, attributes);			
		} 
	}
	
	@Override
	public void writeIndent(Writer writer, int writeMode) throws IOException {

		if(page == null) {
			return; 
		}
		int childCount = page.getChildrenCount();
		if(childCount < 1) {
			return;
		}
		writeElementStart(writer, writeMode, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		closeOpenTagWithNewline(writer, writeMode);
		writeElementStart(writer, writeMode, super.qualifyLocal(ANNOTATIONS_TAG));		
		final String attr = getNamespaceDeclarations();
		if(attr.length() > 0) {
			writeRawAttribute(writer, attr);
		}
		closeOpenTagWithNewline(writer, writeMode);		
		PageAnnotHandler pageHandler = new PageAnnotHandler(document, page);
		pageHandler.setParent(this);
		pageHandler.setElementName(PAGE_TAG);
		// Called at writeMode + 1, so when this writer runs at mode 0 the nested handler skips its
		// own XML declaration and namespace attributes.
		pageHandler.writeIndent(writer, writeMode + 1);			
		writeElementEnd(writer, writeMode);		
	}

}
