/*
 * Reads and writes one slide of a presentation, or with the notes flag its notes page. On parsing,
 * the handler's own element sets up the Page and its PageFormat2 from attributes. Nested elements
 * are handed to registered child handlers: AnchorHandler for anchored shapes, FillSerializer for
 * the background, TransitionSerializer for the transition, another SlideSerializer for slide notes
 * and AnimationSequenceHandler for sequences. The background fill comes back through onChildEnd,
 * while the other children write straight into the shared Page or PageFormat2. writeIndent emits
 * attributes, then anchors, background, animation sequences and transition, in that order.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.BoundedShape;
import ralleza.office.dom.page.ElementGroup;
import ralleza.office.dom.page.Page;
import ralleza.office.dom.page.PageFormat2;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SlideSerializer extends XmlNodeHandler implements AnimationAttributeNames {
	public static final String slideTagName = "演:幻灯片";
	public static final String slideLocId = "p0040";
	public static final String slideAttrList = "名称 标识符 母版引用 页面版式引用 显示 显示背景 显示背景对象";
	public static final String masterRefTag = "演:母版引用";
	public static final String pageFormatRefTag = "演:页面版式引用";

	public static final String showTag = "演:显示";
	public static final String showBackgroundTag = "演:显示背景";
	public static final String showBackgroundObjectsTag = "演:显示背景对象";

	public static final String slideNotesTag = "演:幻灯片备注";
	public static final String notesLocId = "p0054";

	public static final String notesMasterRefAttr = "备注母版引用";
	public static final String notesMasterRefTag = "演:备注母版引用";

	public static final String backgroundTag = "演:背景";
	public static final String backgroundLocId = "p0057";

	public static final String animationTag = "演:动画";
	public static final String animationLocId = "p0042";

	// 页面信息
	private Page page;

	// 文档信息
	private PGDocument document;

	/**
	 * Always the format of the current page; reassigned wherever page is replaced so the two stay
	 * in step.
	 */
	private PageFormat2 pageProperties;

	/**
	 * True only for the handler created for the slide notes element.
	 */
	private boolean notes;

	public SlideSerializer(Page page, PGDocument document) {
		this.page = page;
		this.document = document;
		if (page != null) {
			this.pageProperties = page.getPageFormat();
		}
	}

	public SlideSerializer(Page page, PGDocument document, boolean notes) {
		this(page, document);

		this.notes = notes;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点"
						+ qName);
			}

			if (page == null) {
				page = new Page();
				this.pageProperties = page.getPageFormat();

				document.addChild(page, null);
			}
			// A new note Page gets the current page as its parent page and then replaces it,
			// so anchors and sequences that follow attach to the note page.
			if (notes) {
				// 只有备注处理
				Page note = new Page();
				note.setParentPage(page);
				page = note;
				this.pageProperties = page.getPageFormat();
			}

			// The notes master reference is read only when a document is given.
			if (document != null) {
				String s = attributes.getValue(notesMasterRefTag);
				if (s != null) {
					pageProperties.setDescription(s);
				}
			}

			String s = attributes.getValue("演:标识符");
			if (s != null) {
				pageProperties.setIdentifier(s);
			}

			s = attributes.getValue("演:名称");
			if (s != null) {
				pageProperties.setName(s);
			}

			// Master and page format references are resolved by name through the document and the
			// returned object is stored; the reference text itself is not kept.
			s = attributes.getValue(masterRefTag);
			if (s != null) {
				pageProperties.setBorderStyle(document.getMasterByName(s));
			}

			s = attributes.getValue(pageFormatRefTag);
			if (s != null) {
				pageProperties.setTemplate(document.getPageFormatByName(s));
			}

			// The three show flags are kept in the header, footer and border visibility fields,
			// and writeIndent writes them back from the same fields; parseBoolean stores true only
			// for true in any letter case, so 1 or yes stores false.
			s = attributes.getValue(showTag);
			if (s != null) {
				pageProperties.setHeaderEnabled(Boolean.parseBoolean(s));
			}

			s = attributes.getValue(showBackgroundTag);
			if (s != null) {
				pageProperties.setFooterEnabled(Boolean.parseBoolean(s));
			}

			s = attributes.getValue(showBackgroundObjectsTag);
			if (s != null) {
				pageProperties.setBorderVisible(Boolean.parseBoolean(s));
			}
		} else if ("uof:锚点".equals(qName)) {
			// 挂接处理
			AnchorHandler anchor = new AnchorHandler(null, this.document);
			anchor.setParent(this);
			anchor.setElementName(qName);

			// Registered so the anchor's nested elements go to it; startElement is called directly
			// because this event has already reached this handler.
			getManager().register(anchor);

			anchor.startElement(uri, localName, qName, attributes);

			// The shape is added at the start tag, before the anchor's content is parsed;
			// writeIndent later casts every child back to BoundedShape.
			this.page.addChild(new BoundedShape(anchor.getAnchor()), null);
		} else if (backgroundTag.equals(qName)) {
			// 背景对象
			FillSerializer aso = new FillSerializer(null, document);
			aso.setParent(this);
			aso.setElementName(qName);

			getManager().register(aso);

			aso.startElement(uri, localName, qName, attributes);
		} else if ("演:切换".equals(qName)) {
			// 切换效果
			TransitionSerializer ts = new TransitionSerializer(pageProperties, document);
			// The transition handler writes straight into this page's PageFormat2, so onChildEnd
			// has nothing to copy back for it.
			ts.setParent(this);
			ts.setElementName(qName);

			getManager().register(ts);

			ts.startElement(uri, localName, qName, attributes);
		} else if (slideNotesTag.equals(qName)) {
			// The nested handler shares this page and, with the notes flag, swaps in a new note
			// page on its own element start; this handler's page is not changed.
			SlideSerializer ss = new SlideSerializer(page, document, true);
			ss.setParent(this);
			ss.setElementName(qName);

			getManager().register(ss);

			ss.startElement(uri, localName, qName, attributes);
		} else if (animationTag.equals(qName)) {
			// No child handler is registered for the animation element; its content is handled
			// only where a 演:序列 start reaches the branch below.
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点"
						+ qName + "不处理");
			}
		} else if ("演:序列".equals(qName)) {
			// The sequence handler receives the current page, which is the note page when notes is
			// set.
			AnimationSequenceHandler ids = new AnimationSequenceHandler(page,
					document);
			ids.setParent(this);
			ids.setElementName(qName);

			getManager().register(ids);

			ids.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only the background handler hands a result back; its fill becomes the page background.
		if (child instanceof FillSerializer) {
			FillSerializer aso = (FillSerializer) child;
			this.pageProperties.setBackground(aso.getFill());
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// Requires page and pageProperties to be set, either by the constructor or by parsing.
		writeElementStart(writer, indent, slideTagName);

		writeStringAttribute(writer, "uof:locID", slideLocId);
		writeStringAttribute(writer, "uof:attrList", slideAttrList);

		// 对于所有属性，使用判断hasAttribute
		if (pageProperties.hasAttribute(1074003968)) {
			writeStringAttribute(writer, "演:标识符", pageProperties.getIdentifier());
		}

		if (pageProperties.hasAttribute(1074003969)) {
			writeStringAttribute(writer, "演:名称", pageProperties.getName());
		}

		// The master reference is taken from the resolved master object, mirroring how
		// startElement stored it.
		if (pageProperties.containsKey(1074003970)) {
			writeStringAttribute(writer, masterRefTag, pageProperties.getBorderStyle().getReference());
		}

		// The page format reference is written only when PageFormatSerializer writes the template,
		// so it never points at nothing.
		if (pageProperties.hasAttribute(1074003971)
				&& PageFormatSerializer.isWritten(pageProperties.getTemplate())) {
			writeStringAttribute(writer, pageFormatRefTag, pageProperties.getTemplate().getDescription());
		}

		if (pageProperties.hasAttribute(1074003972)) {
			writeBooleanAttribute(writer, showTag, pageProperties.isHeaderEnabled());
		}

		if (pageProperties.hasAttribute(1074003973)) {
			writeBooleanAttribute(writer, showBackgroundTag, pageProperties.isFooterEnabled());
		}

		if (pageProperties.hasAttribute(1074003974)) {
			writeBooleanAttribute(writer, showBackgroundObjectsTag, pageProperties.isBorderVisible());
		}

		closeOpenTagWithNewline(writer, indent);

		// Every child must be a BoundedShape, as startElement adds them; any other child type
		// raises ClassCastException here.
		for (int i = 0; i < page.getChildrenCount(); i++) {
			BoundedShape obj = (BoundedShape) page.getChildAt(i);
			AnchorHandler anchor = new AnchorHandler(obj.getData(), this.document);
			anchor.writeIndent(writer, indent + 1);
		}
		
		if (pageProperties.hasAttribute(1074003975)) {
			writeElementStart(writer, indent + 1, backgroundTag);
			writeStringAttribute(writer, "uof:locID", backgroundLocId);
			closeOpenTagWithNewline(writer, indent + 1);

			// The background fill is written one level deeper than the background element.
			FillSerializer fs = new FillSerializer(pageProperties.getBackground(), this.document);
			fs.writeIndent(writer, indent + 2);

			writeElementEnd(writer, indent);
		}

		// Each drawing entry is cast to ElementGroup and written as one sequence inside a single
		// animation element; an empty list writes no animation element.
		if (!page.getDrawings().isEmpty()) {
			writeElementStart(writer, indent + 1, animationTag);
			writeStringAttribute(writer, "uof:locID", animationLocId);
			closeOpenTagWithNewline(writer, indent + 1);

			for (int i = 0; i < page.getDrawings().size(); i++) {
				AnimationSequenceHandler dis = new AnimationSequenceHandler((ElementGroup) page.getDrawings().get(i), this.document);
				dis.writeIndent(writer, indent + 2);
			}

			writeElementEnd(writer, indent);
		}
		
		// The transition is written when any of the four keys that TransitionSerializer itself
		// checks is set; with none set, no transition element appears.
		if (pageProperties.hasAttribute(1074003977) ||
				pageProperties.hasAttribute(1074003976) ||
				pageProperties.hasAttribute(1074003978) ||
				pageProperties.hasAttribute(1074003990)) {
			TransitionSerializer ts = new TransitionSerializer(pageProperties, this.document);
			ts.writeIndent(writer, indent + 2);
		}

		writeElementEnd(writer, indent);
	}
}
