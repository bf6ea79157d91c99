/*
 * Parses a slide master element into a BorderStyle and serialises it back. If no master was
 * supplied, one is created on the own start tag and registered with the document before its
 * attributes are read. Anchors, the background fill and animation sequences are delegated to child
 * handlers pushed onto the manager. The background fill only reaches the master when its handler
 * ends, through onChildEnd. Writing emits the present attributes, then the anchors, the background
 * and the animation sequences.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.BorderStyle;
import ralleza.office.dom.page.ElementGroup;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 此类的使用说明:
 * <p>
 * 此类表示母版的处理类
 * 
 */
public class MasterHandler extends XmlNodeHandler implements XmlWritable {
	public static final String MASTER_TAG = "演:母版";
	public static final String MASTER_LOC_ID = "p0036";
	public static final String MASTER_ATTRS = "标识符 名称 类型 页面设置引用 配色方案引用 页面版式引用 文本式样引用";
	public static final String PAGE_SETUP_REF_TAG = "演:页面设置引用";
	public static final String COLOR_SCHEME_REF_TAG = "演:配色方案引用";

	public static final String PAGE_LAYOUT_REF_TAG = "演:页面版式引用";
	public static final String TEXT_STYLE_REF_TAG = "演:文本式样引用";
	public static final String BACKGROUND_TAG = "演:背景";
	public static final String BACKGROUND_LOC_ID = "p0057";
	public static final String ANIMATION_TAG = "演:动画";
	public static final String ANIMATION_LOC_ID = "p0042";

	private PGDocument document;
	/**
	 * May be null at construction and is filled in when the own element starts.
	 */
	private BorderStyle master;

	/**
	 * A null master is allowed; the document then receives the created master, so it must be
	 * non-null in that case.
	 */
	public MasterHandler(BorderStyle master, PGDocument document) {
		this.document = document;
		this.master = master;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			// The new master is added to the document before any attribute is read, so it is
			// registered even if every attribute is missing.
			if (master == null) {
				master = new BorderStyle();
				document.addMasters(master);
			}
			// Attributes are copied only when present; absent ones leave the master's existing
			// values.
			String value = attributes.getValue("演:标识符"); // 标识符
			if (value != null) {
				master.setId(value);
			}
			value = attributes.getValue("演:名称"); // 名称
			if (value != null) {
				master.setName(value);
			}
			value = attributes.getValue("演:类型"); // 类型
			if (value != null) {
				master.setType(value);
			}
			value = attributes.getValue(PAGE_SETUP_REF_TAG);
			if (value != null) {
				master.setPageSetupRef(value);
			}
			value = attributes.getValue(COLOR_SCHEME_REF_TAG);
			if (value != null) {
				master.setColorSchemeRef(value);
			}

			value = attributes.getValue(PAGE_LAYOUT_REF_TAG);
			if (value != null) {
				master.setPageLayoutRef(value);
			}
			value = attributes.getValue(TEXT_STYLE_REF_TAG);
			if (value != null) {
				master.setTextStyleRef(value);
			}
		} else if ("演:配色方案集".equals(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName + "不处理");
			}
		} else if ("演:配色方案".equals(qName)) {

		} else if ("uof:锚点".equals(qName)) {
			// The anchor is taken from the child and added to the master right after the start tag
			// is forwarded, not in onChildEnd.
			AnchorHandler lobj = new AnchorHandler(null, document);
			lobj.setParent(this);
			lobj.setElementName(qName);
			getManager().pushHandler(lobj);
			// 执行相应对象的处理
			lobj.startElement(uri, localName, qName, attributes);
			master.addAnchor(lobj.getAnchor());// 添加锚点对象到母版中
		} else if (BACKGROUND_TAG.equals(qName)) {
			// The fill handler starts with null; onChildEnd copies its fill into the master as the
			// background.
			FillSerializer lfi = new FillSerializer(null, document);
			lfi.setParent(this);
			lfi.setElementName(qName);
			getManager().pushHandler(lfi);
			lfi.startElement(uri, localName, qName, attributes);
		} else if (ANIMATION_TAG.equals(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName + "不处理");
			}
		}
		// 序列由单独的处理类解析
		else if ("演:序列".equals(qName)) {
			// The sequence handler receives the master directly and records the parsed sequences
			// itself.
			AnimationSequenceHandler slh = new AnimationSequenceHandler(master,
					document);
			slh.setParent(this);
			slh.setElementName(qName);
			getManager().pushHandler(slh);
			slh.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only a finished background fill is copied here; anchor and sequence children just reach
		// the superclass.
		if (child instanceof FillSerializer) {
			FillSerializer lfh = (FillSerializer) child;
			master.setBackground(lfh.getFill());
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, MASTER_TAG);
		writeStringAttribute(writer, "uof:locID", MASTER_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", MASTER_ATTRS);
		// Null values are skipped, so a master with only an id set writes just the locID, attrList
		// and id attributes.
		String value = master.getId();
		if (value != null) {
			writeStringAttribute(writer, "演:标识符", value);
		}

		value = master.getName();
		if (value != null) {
			writeStringAttribute(writer, "演:名称", value);
		}

		value = master.getType();
		if (value != null) {
			writeStringAttribute(writer, "演:类型", value);
		}
		value = master.getPageSetupRef();
		if (value != null) {
			writeStringAttribute(writer, PAGE_SETUP_REF_TAG, value);
		}

		value = master.getColorSchemeRef();
		if (value != null) {
			writeStringAttribute(writer, COLOR_SCHEME_REF_TAG, value);
		}

		value = master.getPageLayoutRef();
		if (value != null) {
			writeStringAttribute(writer, PAGE_LAYOUT_REF_TAG, value);
		}

		value = master.getTextStyleRef();
		if (value != null) {
			writeStringAttribute(writer, TEXT_STYLE_REF_TAG, value);
		}
		closeOpenTagWithNewline(writer, indent);
		// Each anchor is cast to GraphicObject and written one level deeper.
		for (int i = 0; i < master.getAnchors().size(); i++) {
			new AnchorHandler((GraphicObject) master.getAnchors().get(i), document).writeIndent(
					writer, indent + 1);
		}
		// 背景数据
		if (master.getBackground() != null) {
			writeElementStart(writer, indent + 1, BACKGROUND_TAG);
			writeStringAttribute(writer, "uof:locID", BACKGROUND_LOC_ID);
			closeOpenTagWithNewline(writer, indent + 1);
			new FillSerializer(master.getBackground(), document).writeIndent(writer, indent + 2);
			writeElementEnd(writer, indent);
		}
		// 动画数据
		if (!master.getAnimations().isEmpty()) {
			writeElementStart(writer, indent + 1, ANIMATION_TAG);
			writeStringAttribute(writer, "uof:locID", ANIMATION_LOC_ID);
			closeOpenTagWithNewline(writer, indent + 1);
			for (int i = 0; i < master.getAnimations().size(); i++) {
				new AnimationSequenceHandler((ElementGroup) master.getAnimations()
						.get(i), document).writeIndent(writer, indent + 2);
			}
			writeElementEnd(writer, indent);
		}
		writeElementEnd(writer, indent);
	}
}
