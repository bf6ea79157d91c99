/*
 * Reads and writes the OFD annotation index, which maps each page to the part that holds its
 * annotations. During parsing, each Page element's PageID and FileLoc are captured. When the Page
 * ends, an EdfRoot overlay is attached to the referenced page, registered in the container and
 * filled by parsing that part through PageAnnotHandler. Annot elements found inline are instead
 * grouped per current page into roots created on demand. Writing emits the index from the
 * document's annotation container and then writes every listed page part.
 */
package office.io.edf.ofd;

import office.dom.edf.DocProperties;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfRoot;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OFD静态注释列表解析类，此类负责解析注释信息。
 */
public class AnnotationsHandler extends BaseOfdHandler {
	
	/**
	 * 元素标签名称
	 */
	protected static final String ANNOTATIONS_TAG = "Annotations";
	private static final String PAGE_TAG = "Page";
	private static final String PAGE_ID_ATTR = "PageID";
	private static final String FILE_LOC_TAG = "FileLoc";
	
	/**
	 * 内部属性
	 */
	private EDFDocument document;
	/**
	 * fileLoc and pageId hold the state of the Page element being parsed; they are reset at each
	 * Page start and read when that Page ends or when an inline Annot finishes.
	 */
	private String fileLoc = null;
	private String pageId = null;
	private EdfContainer container = null;	
	/**
	 * Created lazily on the first inline Annot and keyed by PageID, so several Annot elements
	 * under one Page share a single root.
	 */
	private Map<String, EdfRoot> annotsByPage = null;
	
	public AnnotationsHandler(EdfContainer container, EDFDocument document) {
		super.setCurrentPrefix("http://www.ofdspec.org");
		super.setElementName(ANNOTATIONS_TAG);
		this.document = document;
		this.container = container;
		super.setDataPackage(document.getDataPackage());
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting is switched off at every start tag, so only text directly inside FileLoc is
		// gathered.
		super.setCollecting(false);
		if(matchesName(ANNOTATIONS_TAG, qName)) {
			logger.trace("开始解析 '" + qName + "'");
		}else if(matchesName(PAGE_TAG, qName)) {
			
			// Clearing fileLoc means a Page without a FileLoc child does not reuse the previous
			// page's location and gets no part loaded.
			this.fileLoc = null;
			this.pageId = getAttribute(attributes, PAGE_ID_ATTR);
			
		} else if(matchesName(FILE_LOC_TAG, qName)) {
			// 启动数据收集器
			super.setCollecting(true);
		}else if(matchesName("Annot", qName)) {
			// Inline Annot elements get their own DocProperties and are pushed onto the handler
			// manager, which routes the rest of that subtree to the child; the finished result
			// comes back through onChildEnd.
			DocProperties appearace = new DocProperties();
			AnnotHandler annotHandler = new AnnotHandler(document, appearace); 
			annotHandler.setParent(this);
			annotHandler.setElementName(qName);
			super.getManager().add(annotHandler);
			annotHandler.startElement(uri, localName, qName, attributes);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if(matchesElement(FILE_LOC_TAG, qName)) {

			this.fileLoc = super.getCollectedText();
			
		}else if(matchesElement(PAGE_TAG, qName)) {
			if(fileLoc != null) {
				// The page is looked up by the PageID captured at the Page start. The root is
				// linked to that page as an overlay and added to the container before the part is
				// read, so it stays reachable even if reading fails.
				EDFPage body = document.getPageByRef(pageId);				
				EdfRoot rootNode = new EdfRoot();
				rootNode.setBody(body);
				body.addOverlay(rootNode);
				rootNode.setFileLoc(escapeXml(fileLoc));
				container.addItem(rootNode);
				PageAnnotHandler pageHandler = new PageAnnotHandler(document, rootNode);
				pageHandler.setDataPackage(super.getOpcPackage());
				pageHandler.setParent(this);
				try {
					// Any failure reading the part is logged and swallowed; the root then stays
					// attached but is never marked loaded.
					super.readPart(fileLoc, pageHandler);					
					
					rootNode.setLoaded(true);					
					
				} catch (Exception e) {
					logger.error("解析注释页" + fileLoc + "时失败", e);
				}
			}
		}else if(matchesElement("Annot", qName)) {
			
		}

		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler childNode) {
		if(childNode instanceof AnnotHandler) {
			AnnotHandler handler = (AnnotHandler)childNode;
			if(annotsByPage == null) {
				annotsByPage = new HashMap<String, EdfRoot>();
			}
			EdfRoot rootNode = annotsByPage.get(pageId);
			EdfContainer2 annot = handler.getAnnot().getOwner();
			// A new root for this page gets a location next to the page's own entry. For an entry
			// "Doc_0/Pages/Page_0/Content.xml", the text up to the last '/' plus "/Annotation.xml"
			// gives "Doc_0/Pages/Page_0/Annotation.xml". The entry name must contain a '/'.
			if(rootNode == null) {				
				EDFPage body = document.getPageByRef(pageId);
				rootNode = new EdfRoot();
				rootNode.setFileLoc(body.getEntryName().substring(0, body.getEntryName().lastIndexOf("/")) + "/Annotation.xml");
				rootNode.setBody(body);
				body.addOverlay(rootNode);
				
				annotsByPage.put(pageId, rootNode);
				// The container is flagged modified because this root was built in memory rather
				// than read from a part.
				container.setModified(true);
				container.addItem(rootNode);
			}			
			rootNode.appendChild((DocumentNode) annot);	
		}
		super.onChildEnd(childNode);
	}
	
	@Override
	public void writeIndent(Writer writer, int writeMode) throws IOException {

		if(document == null) {
			return; 
		}		
		// The index is written from the document's annotation container, not from the container
		// given to the constructor.
		EdfContainer list = document.getAnnotPageContainer();
		if(list == null) {
			// 此文档不存在注释页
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
		
		List<EdfRoot> children = list.getItems();
		if(children != null && !children.isEmpty()) {
			for(EdfRoot rootNode : children) {
				writeElementStart(writer, writeMode + 1, super.qualifyLocal(PAGE_TAG));
				writeStringAttribute(writer, PAGE_ID_ATTR, rootNode.getIdentifier());
				closeOpenTagWithNewline(writer, writeMode + 1);
				writeElementStart(writer, writeMode + 2, super.qualifyLocal(FILE_LOC_TAG));
				String entryName = resolveEntryName(rootNode.getFileLoc());
				writeText(writer, entryName);
				writeElementEnd(writer, writeMode + 2);
				writeElementEnd(writer, writeMode + 1);	
			}
		}
		
		// The Annotations element is closed before any page part is written, so each writePart
		// call produces a separate entry rather than nested content.
		writeElementEnd(writer, writeMode);		
		if(children != null && !children.isEmpty()) {
			for(EdfRoot rootNode : children) {
				PageAnnotHandler pageHandler = new PageAnnotHandler(document, rootNode);
				pageHandler.setDataPackage(super.getOpcPackage());
				pageHandler.setParent(this);
				String entryName = resolveEntryName(rootNode.getFileLoc());
				super.writePart(entryName, pageHandler);
				// After a page part is written, its root is marked unmodified.
				rootNode.setModified(false);
			}
		}
	}
	
}
