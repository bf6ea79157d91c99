/*
 * Reads and writes one page template, the 演:页面版式 element of a presentation document. When parsing,
 * the handler's own element creates a template and adds it to the document if none was given. Its
 * identifier and name attributes, the nested layout type and any anchored graphics then fill that
 * template, and anchors are handed to a registered AnchorHandler. Writing emits the same fields in
 * the same element layout, each graphic item again through AnchorHandler. SlideSerializer calls
 * isWritten so that a slide refers only to a template this class actually writes.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.PageTemplate;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageFormatSerializer extends XmlNodeHandler implements
		AnimationAttributeNames {
	public static final String pageFormatTag = "演:页面版式";
	public static final String pageFormatLocId = "p0018";
	public static final String pageFormatAttrList = "标志符 名称";

	public static final String layoutTag = "演:布局";
	public static final String layoutLocId = "p0129";

	public static final String layoutAttrList = "类型";

	// 页面模板
	private PageTemplate pageFormat;

	/**
	 * Receives the templates created during parsing and is passed on to each AnchorHandler.
	 */
	private PGDocument document;

	public PageFormatSerializer(PageTemplate pageFormat, PGDocument document) {
		this.pageFormat = pageFormat;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点"
						+ qName);
			}

			// With no template given, the element start creates one; the layout and anchor
			// branches below use pageFormat without a null check, so they rely on this element
			// having been seen first.
			if (pageFormat == null) {
				pageFormat = new PageTemplate();
				document.addPageFormat(pageFormat);
			}

			// The identifier is stored as the description and the name as the source id;
			// writeIndent reads them back from those same fields, so both attributes round-trip.
			String s = attributes.getValue("演:标识符");
			if (s != null) {
				pageFormat.setDescription(s);
			}

			s = attributes.getValue("演:名称");
			if (s != null) {
				pageFormat.setSourceId(s);
			}
		} else if (layoutTag.equals(qName)) {
			// The layout type is kept in the template's name field, which writeIndent also checks
			// to decide whether to write the layout element.
			String s = attributes.getValue("演:类型");
			if (s != null) {
				pageFormat.setName(s);
			}
		} else if ("uof:锚点".equals(qName)) {
			// 挂接处理
			AnchorHandler anchor = new AnchorHandler(null, this.document);
			anchor.setParent(this);
			anchor.setElementName(qName);

			// Registered so the anchor's nested elements go to it; startElement is called directly
			// because this start event has already reached this handler, and the item is added to
			// the template before the anchor's content is parsed.
			getManager().register(anchor);

			anchor.startElement(uri, localName, qName, attributes);

			// 直接对页面模板增加图形对象
			pageFormat.addItem(anchor.getAnchor());
		}
	}

	/** A template without items, identifier or layout writes nothing at all. */
	static boolean isWritten(PageTemplate template) {
		return template.getItems().size() > 0 || template.getDescription() != null || template.getName() != null;
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// Example: a template with no items and a null description and name returns here, leaving
		// the writer untouched.
		if (!isWritten(pageFormat)) {
			return;
		}

		writeElementStart(writer, indent, pageFormatTag);
		writeStringAttribute(writer, "uof:locID", pageFormatLocId);
		writeStringAttribute(writer, "uof:attrList", pageFormatAttrList);
		// Unlike the name below, the identifier is written without a null check.
		writeStringAttribute(writer, "演:标识符",
				pageFormat.getDescription());
		if (pageFormat.getSourceId() != null) {
			writeStringAttribute(writer, "演:名称", pageFormat.getSourceId());
		}
		closeOpenTagWithNewline(writer, indent);

		if (pageFormat.getName() != null) {
			writeElementStart(writer, indent + 1, layoutTag);
			writeStringAttribute(writer, "uof:locID", layoutLocId);
			writeStringAttribute(writer, "uof:attrList", layoutAttrList);
			writeStringAttribute(writer, "演:类型", pageFormat.getName());
			writeElementEnd(writer, indent);
		}

		if (!pageFormat.getItems().isEmpty()) {
			for (int i = 0; i < pageFormat.getItems().size(); i++) {
				// Each item is cast to GraphicObject, so every item in the template must be one.
				AnchorHandler anchor = new AnchorHandler((GraphicObject) pageFormat.getItems().get(i), this.document);
				anchor.writeIndent(writer, indent + 1);
			}
		}

		writeElementEnd(writer, indent);
	}

}
