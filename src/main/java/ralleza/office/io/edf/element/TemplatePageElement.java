/*
 * Reads and writes a page file, made up of the Page element with its ID and template reference,
 * its PageArea, a PageRes reference and its Content. Both directions rely on one DocumentContent.
 * When reading, the resource file named by PageRes fills it before ContentParser reads the content
 * against it. When writing, ContentParser serializes the content with it first, and
 * ResourceSerializer then writes it to PageRes.xml in the folder given by setPageFolder.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.EDFPage;
import office.dom.edf.Watermark;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.util.XmlUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 页面(或模板页)内容文件的解析序列化. A page file holds the page area, the page's own resources
 * (written beside it as PageRes.xml) and its content layers:
 * Page ::= { [Template], [PageArea], [PageRes], Content }
 */
public class TemplatePageElement extends EDFBasePkgParser {
	public static final String PAGE_ELEMENT = "Page";
	private static final String ID_ATTR = "ID";
	private static final String TEMPLATE_ATTR = "Template";
	private static final String PAGE_RES_ELEMENT = "PageRes";
	private static final String PAGE_RES_FILE = "PageRes.xml";

	private EDFPage page;

	/**
	 * This template is used when the Page element has no Template attribute of its own; it may
	 * stay null.
	 */
	private Watermark pageTemplate;

	public TemplatePageElement(EDFPage page, OpcPackage pkg) {
		super(pkg);
		this.page = page;
	}

	public void setPageTemplate(Watermark pageTemplate) {
		this.pageTemplate = pageTemplate;
	}

	/** The folder of the page file: an entry folder when reading, a real folder when writing. */
	public void setPageFolder(String pageFolder) {
		setPath(pageFolder);
	}

	public void readTemplatePage(Element element) {
		parseElement(element);
	}

	public Element writeTemplatePage(Document document) {
		return toElement(document);
	}

	/**
	 * Reads a page file. The page resources are read before the content that refers to them; a
	 * template of the element replaces the one of the page set.
	 */
	public void parseElement(Element element) {
		if (!PAGE_ELEMENT.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		if (element.hasAttribute(ID_ATTR)) {
			page.setIdentifier(element.getAttribute(ID_ATTR));
		}
		// A Template attribute replaces this default; if its lookup returns null, no template is
		// added at all.
		Watermark template = pageTemplate;
		if (element.hasAttribute(TEMPLATE_ATTR)) {
			template = getDocument().getTemplateByRef(element.getAttribute(TEMPLATE_ATTR));
		}
		if (template != null) {
			page.addTemplate(template);
		}
		// Holds the page's own resources; ContentParser gets the same object so that the content
		// can refer to them.
		DocumentContent content = new DocumentContent();
		Element contentElement = null;
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			if (PageAreaElement.PAGE_AREA_ELEMENT.equalsIgnoreCase(child.getNodeName())) {
				PageAreaElement area = new PageAreaElement(page.getPageAttributes());
				area.setDocument(getDocument());
				area.readPageArea(child);
			} else if (PAGE_RES_ELEMENT.equalsIgnoreCase(child.getNodeName())) {
				try {
					// The PageRes text is a path resolved against the page folder, in the form
					// toElement writes, such as "PageRes.xml".
					Document res = XmlUtils.parseDocument(readEntryStream(resolvePath(child.getTextContent().trim())));
					ResourceSerializer resources = new ResourceSerializer(content, getEntryReader());
					resources.setPath(getDirectory());
					resources.setDocument(getDocument());
					resources.setHandler(getHandler());
					resources.readResources(res.getDocumentElement());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (ContentParser.TAG_CONTENT.equals(child.getNodeName())) {
				// The Content element is only kept here and parsed after the loop, so resources
				// are read first whatever order the children come in; if there are several, the
				// last one wins.
				contentElement = child;
			}
		}
		if (contentElement != null) {
			ContentParser parser = new ContentParser(page, content);
			parser.setDocument(getDocument());
			parser.setHandler(getHandler());
			parser.parse(contentElement);
		}
	}

	/**
	 * Writes the page element; the resources that its content needs go to PageRes.xml in the page
	 * folder.
	 */
	public Element toElement(Document document) {
		Element root = document.createElement(PAGE_ELEMENT);
		if (page.getIdentifier() != null) {
			root.setAttribute(ID_ATTR, page.getIdentifier());
		}
		// Only the first of the page's templates is referenced, and only when it has an ID.
		if (page.getTemplateCount() > 0 && page.getTemplate(0).getIdentifier() != null) {
			root.setAttribute(TEMPLATE_ATTR, page.getTemplate(0).getIdentifier());
		}
		PageAreaElement area = new PageAreaElement(page.getPageAttributes());
		area.setDocument(getDocument());
		root.appendChild(area.writePageArea(document));
		DocumentContent content = new DocumentContent();
		try {
			ContentParser parser = new ContentParser(page, content);
			parser.setDocument(getDocument());
			parser.setHandler(getHandler());
			// The content is serialized before the resources, and with the same DocumentContent
			// that ResourceSerializer then writes out.
			Element contentElement = parser.serialize(document);

			ResourceSerializer resources = new ResourceSerializer(content, getEntryReader());
			resources.setPath(getDirectory());
			resources.setDocument(getDocument());
			resources.setHandler(getHandler());
			// The file is written to the disk path resolved from the page folder.
			OutputStream out = new BufferedOutputStream(new FileOutputStream(resolvePath(PAGE_RES_FILE)));
			try {
				XmlUtils.writeNodeToStream(out, resources.writeResources(document));
			} finally {
				out.close();
			}
			Element pageRes = document.createElement(PAGE_RES_ELEMENT);
			// With enabled set, the reference carries a leading "./".
			pageRes.setTextContent(enabled ? "./" + PAGE_RES_FILE : PAGE_RES_FILE);
			// Children follow the Page grammar: PageArea, then PageRes, then Content.
			root.appendChild(pageRes);
			root.appendChild(contentElement);
		} catch (Exception e) {
			// Any failure, including I/O on PageRes.xml, aborts the whole page, with the page ID
			// in the message.
			throw new IllegalStateException("can not write page " + page.getIdentifier(), e);
		}
		return root;
	}
}
