/*
 * Reads and writes the root Document element of the package. On read it walks the root's children
 * and dispatches them. CommonData goes to CommonDataElement, the first page set under Pages to
 * PageSetSerializer, and each Outlines child to an OutlineParser whose result is appended to the
 * document's outlines; temporary package resources are cleared afterwards. On write it emits
 * CommonData, Pages, Outlines and CustomTags in that order. It resets the document's unit ID
 * counter first and, at the end, writes the highest issued ID into CommonData's MaxUnitID.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode3;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.office.util.XmlUtils;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DocumentParser extends EDFBasePkgParser {

	private static final String TAG_DOCUMENT = "Document";

	private static final String TAG_PAGES = "Pages";

	private static final String TAG_OUTLINES = "Outlines";

	private static final String TAG_CUSTOM_TAGS = "CustomTags";

	public DocumentParser(EDFDocument doc, OpcPackage opcPackage) {
		super(opcPackage);
		super.setDocument(doc);
	}

	public void parse(Element element) {
		// A root with any other name, compared case-sensitively, is reported on standard error and
		// nothing is read. This early return also skips the temporary-resource cleanup at the end.
		if (!TAG_DOCUMENT.equals(element.getNodeName())) {
			System.err.println("错误的文档定义，在文件中找不到根节点<Document>");
			return;
		}
		Element child = null;
		Node node = element.getFirstChild();
		while (node != null) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				child = (Element) node;
				if ("CommonData".equalsIgnoreCase(child.getNodeName())) {
					// The start time is always taken, but the elapsed time is printed only when
					// DebugFlags.verbose is set.
					long startTime = System.currentTimeMillis();
					CommonDataElement common = new CommonDataElement(getDocument(), getEntryReader());
					common.setHandler(getHandler());
					common.setDocument(getDocument());
					common.setPath(getDirectory());
					common.readCommonData(child);
					if (DebugFlags.verbose) {
						System.out.println(this.getClass().getSimpleName() + "---解析文档资源耗时"
								+ (System.currentTimeMillis() - startTime) + "毫秒");
					}
				} else if (TAG_PAGES.equalsIgnoreCase(child.getNodeName())) {
					long startTime = System.currentTimeMillis();
					PageSetSerializer pageSetParser = new PageSetSerializer(getEntryReader());
					pageSetParser.setHandler(getHandler());
					pageSetParser.setDocument(getDocument());
					// Only the first element child of Pages is parsed. Text nodes before the page
					// set, such as whitespace, are skipped.
					pageSetParser.setPath(getDirectory());
					Node pageNode = child.getFirstChild();
					while (pageNode != null && pageNode.getNodeType() != Node.ELEMENT_NODE) {
						pageNode = pageNode.getNextSibling();
					}
					pageSetParser.parseElement((Element) pageNode);
					if (DebugFlags.verbose) {
						System.out.println(this.getClass().getSimpleName() + "---解析文档内容耗时"
								+ (System.currentTimeMillis() - startTime) + "毫秒");
					}
				} else if (TAG_OUTLINES.equalsIgnoreCase(child.getNodeName())) {

					// Each element child of Outlines is parsed into a new EdfNode3 and appended in
					// document order; non-element children are skipped.
					Node subChild = child.getFirstChild();
					Element subElement = null;
					while (subChild != null) {
						if (subChild.getNodeType() == Node.ELEMENT_NODE) {
							subElement = (Element) subChild;
							EdfNode3 outline = new EdfNode3();

							OutlineParser outlineElement = new OutlineParser(outline);
							outlineElement.setHandler(getHandler());
							outlineElement.setDocument(getDocument());
							outlineElement.parse(subElement);

							getDocument().addOutline(outline);
						}
						subChild = subChild.getNextSibling();
					}

				} else if (TAG_CUSTOM_TAGS.equalsIgnoreCase(child.getNodeName())) {
					System.out.println(this.getClass().getSimpleName() + "//TODO 解析自定义标签");
				}
			}
			node = node.getNextSibling();
		}
		// 包内部临时资源清理
		getDocument().clearTempResouse();
	}

	public Element serialize(Document doc) {
		// A null output document is replaced by a fresh one, so the method can also build a
		// standalone Document root.
		if (doc == null) {
			try {
				doc = XmlUtils.newDocument();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
		Element root = doc.createElement(TAG_DOCUMENT);

		// The counter is reset before any child serializer runs, because those serializers draw
		// unit IDs from it; ContentParser does so for each CellContent. Without the reset, IDs
		// would continue from the previous save.
		getDocument().getEDFDocAttribute().setNextUnitId(0L);

		// 资源索引序列化
		CommonDataElement commonData = new CommonDataElement(getDocument(), super.getEntryReader());
		commonData.setHandler(getHandler());
		commonData.setDocument(getDocument());
		commonData.setSaveOptions(saveOptions);
		commonData.setPath(getDirectory());
		// CommonData is written first, but its MaxUnitID is known only after pages and outlines
		// have taken their IDs, so it is filled in just before returning. For example, if IDs 0 to
		// 41 were issued, the counter ends at 42 and MaxUnitID becomes 41. The CommonData element
		// must contain a MaxUnitID element for that step to succeed.
		Element commonDataElement = commonData.writeCommonData(doc);
		root.appendChild(commonDataElement);
		// 版面内容序列化
		Element pageSet = doc.createElement(TAG_PAGES);
		PageSetSerializer pageSetParser = new PageSetSerializer(super.getEntryReader());
		pageSetParser.setHandler(getHandler());
		pageSetParser.setDocument(getDocument());
		pageSetParser.setSaveOptions(saveOptions);
		pageSetParser.setPath(getDirectory());
		// The page set is nested inside a Pages wrapper, which matches the reader: it parses the
		// first element child of Pages.
		pageSet.appendChild(pageSetParser.toElement(doc));
		root.appendChild(pageSet);

		// 大纲序列化
		if (getDocument().getOutlineCount() > 0) {
			Element outlines = doc.createElement(TAG_OUTLINES);
			for (int i = 0; i < getDocument().getOutlineCount(); i++) {
				EdfNode3 outline = getDocument().getOutline(i);
				OutlineParser outlineParser = new OutlineParser(outline);
				outlineParser.setHandler(getHandler());
				outlineParser.setDocument(getDocument());
				outlines.appendChild(outlineParser.serialize(doc));
			}
			root.appendChild(outlines);
		}

		// 文档自定义标签序列化
		if (getDocument().hasCustemTag()) {
			Element custemTags = doc.createElement(TAG_CUSTOM_TAGS);
			root.appendChild(custemTags);
		}

		// 回写最大ID

		((Element) commonDataElement.getElementsByTagName("MaxUnitID").item(0))
				.setTextContent((getDocument().getEDFDocAttribute().getNextUnitId() - 1L) + "");

		return root;
	}
}
