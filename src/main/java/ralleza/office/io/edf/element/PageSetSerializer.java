/*
 * Reads a page-set element into pages of a document and writes pages back out. Parsing walks child
 * elements in order. Each Page child names, through its base location, a package entry holding
 * that page's content, which TemplatePageElement parses into a new page appended to the document.
 * A nested page set is parsed by a new instance that inherits the current template. Writing
 * creates one folder and one content file per page and returns the page-set element listing them.
 * A template set with setPageTemplate applies unless the element names its own through the
 * Template attribute.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.EDFPage;
import office.dom.edf.Watermark;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.util.XmlUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 将DOM对象解析成XML的基本类
 */
public class PageSetSerializer extends EDFBasePkgParser {
	
	/**
	 * 标签名称
	 */
	public static final String PAGE_SET_TAG = "PageSet";

	/**
	 * 页面数量属性名称
	 */
	private static final String COUNT_ATTR = "Count";

	/**
	 * 模板属性名称
	 */
	private static final String TEMPLATE_ATTR = "Template";

	/**
	 * 页面内容位置属性名称
	 */
	private static final String BASE_LOC_ATTR = "BaseLoc";

	/**
	 * ID属性名称
	 */
	private static final String ID_ATTR = "ID";

	/**
	 * 页面模板
	 */
	private Watermark pageTemplate = null;

	/**
	 * @param pageTemplate 要设置的 pageTemplate
	 */
	public void setPageTemplate(Watermark pageTemplate) {
		this.pageTemplate = pageTemplate;
	}

	public PageSetSerializer(OpcPackage pkg) {
		super(pkg);
	}

	/**
	 * 解析元素，并将页面加入文档
	 * @param element 待解析元素
	 */
	public void parseElement(Element element) {
		//标签的名称
		if (!PAGE_SET_TAG.equals(element.getNodeName())) {
			return;
		}

		// The element's Template reference replaces the inherited template, and the result goes to
		// both pages and nested sets.
		Watermark templateInPageSet = this.pageTemplate;

		//读取Template
		if (element.hasAttribute(TEMPLATE_ATTR)) {
			String template_ref = element.getAttribute(TEMPLATE_ATTR);
			templateInPageSet = getDocument().getTemplateByRef(template_ref);
		}

		//页面数量
		int pageCount = 0;

		if (element.hasAttribute(COUNT_ATTR)) {
			// Without Count the expected number is 0, so any page read triggers the mismatch
			// message at the end.
			pageCount = Integer.valueOf(element.getAttribute(COUNT_ATTR));
		}

		//记录原来的页面数量
		int pageNumberOldc = getDocument().getChildrenCount();

		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element pageXml = (Element) node;

			// Child tag names are matched ignoring case, while the set itself must match PageSet
			// exactly.
			if ("Page".equalsIgnoreCase(pageXml.getNodeName())) {
				long begintTime=System.currentTimeMillis();
				String page_loc = resolvePath(pageXml.getAttribute(BASE_LOC_ATTR));

				// A failure on one page is printed and skipped, so that page isn't added and the
				// remaining pages still load. This includes a location with no slash, where
				// lastIndexOf gives -1 and substring throws.
				try {
					begintTime=System.currentTimeMillis();
					Document content_doc = XmlUtils.parseDocument(readEntryStream(page_loc));

					//页面目录
					String pageFolder = page_loc.substring(0, page_loc.lastIndexOf("/"));

					EDFPage newEDFPage = new EDFPage();
					if (pageXml.hasAttribute(ID_ATTR)) {
						newEDFPage.setIdentifier(pageXml.getAttribute(ID_ATTR));
					}

					// The times printed below count from this reset.
					begintTime=System.currentTimeMillis();

					TemplatePageElement parser = new TemplatePageElement(newEDFPage, getEntryReader());
					parser.setPageTemplate(templateInPageSet);
					parser.setPageFolder(pageFolder);
					parser.setDocument(getDocument());
					parser.parseElement(content_doc.getDocumentElement());

					// Pages are appended in element order, so document order follows the XML.
					getDocument().add(newEDFPage);

					if(DebugFlags.printTiming){
						System.out.println(page_loc+"---获取页面文档耗时"+(System.currentTimeMillis()-begintTime)+"毫秒--"+getClass().getSimpleName());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				if(DebugFlags.printTiming){
					System.out.println(page_loc+"---解析页面总共耗时"+(System.currentTimeMillis()-begintTime)+"毫秒"+getClass().getSimpleName()+page_loc);
				}
			} else if ("PageSet".equalsIgnoreCase(pageXml.getNodeName())) {
				PageSetSerializer pageSetParser = new PageSetSerializer(getEntryReader());
				pageSetParser.setHandler(getHandler());
				pageSetParser.setDocument(getDocument());
				pageSetParser.setPageTemplate(templateInPageSet);
				pageSetParser.parseElement(pageXml);
			}
		}

		// This measures the document's growth, so it includes pages added by nested sets. Example:
		// Count 3 with one failed page gives 2 and prints the message.
		int duration = getDocument().getChildrenCount() - pageNumberOldc;
		if (pageCount != duration) {
			System.err.println(getClass().getSimpleName() + "---期望读出" + pageCount + "个页面对象,但结果不符");
		}
	}

	/**
	 * 输出对象为XML对象
	 * @param document XML的Document对象
	 * @return 返回XML元素
	 */
	public Element toElement(Document document) {
		Element pageSetElement = document.createElement(PAGE_SET_TAG);
		// Count is the document's total page count.
		pageSetElement.setAttribute(COUNT_ATTR, getDocument().getChildrenCount() + "");

		for (int i = 0; i < getDocument().getChildrenCount(); i++) {
			if(handler!=null){
				// Progress is reported before and after each page with 1-based numbers, e.g. step
				// 1 of 4 twice for the first page.
				handler.stepBegin(i+1, getDocument().getChildrenCount(), "正在序列化第"+(i+1)+"/"+getDocument().getChildrenCount()+"页....");
			}


			try {
				// Page i goes to folder Page_i resolved against the package path, e.g. the third
				// page to Page_2/Content.xml.
				File file=new File(resolvePath("Page_" + i));
				file.mkdirs();
				EDFPage newpage = (EDFPage) getDocument().getChildAt(i);
				//写入页面元素
				TemplatePageElement pageElement = new TemplatePageElement(newpage, getEntryReader());
				pageElement.setDocument(getDocument());
				pageElement.setPageFolder(file.getAbsolutePath());
				FileOutputStream out=new FileOutputStream(file.getAbsolutePath()+File.separator+"Content.xml");
				OutputStream bufferout=new BufferedOutputStream(out);
				// The page element is built with the same Document as the set element but streamed
				// to its own file; closing the buffered stream also closes the file stream.
				XmlUtils.writeNodeToStream(bufferout, pageElement.toElement(document));
				bufferout.close();

				//编辑目录
				Element pageElement2 = document.createElement("Page");
				pageElement2.setAttribute(ID_ATTR, newpage.getId());
				// The enabled flag only decides whether the base location gets a leading "./".
				if(enabled){
				pageElement2.setAttribute(BASE_LOC_ATTR,"./Page_" + i + "/Content.xml");
				}else{
					pageElement2.setAttribute(BASE_LOC_ATTR,"Page_" + i + "/Content.xml");
				}


				pageSetElement.appendChild(pageElement2);

			} catch (Exception ex) {
				// Unlike parsing, any failure here stops serialization by being rethrown
				// unchecked.
				throw new RuntimeException(ex);
			}
			if(handler!=null){
				handler.stepBegin(i+1, getDocument().getChildrenCount(), "第"+(i+1)+"/"+getDocument().getChildrenCount()+"页序列化完毕!");
			}

		}
		return pageSetElement;
	}
	
	
}
