/*
 * Maps one outline node, and through nested handlers its sub nodes, between the SAX stream and an
 * EdfNode3. While parsing, the handler builds its node from the attributes of its own start tag
 * and spawns a child handler for each sub-node tag. When a child ends, the child's node is added
 * under this one. While writing, it emits the node's attributes, leaving out defaults, then writes
 * each child through a new handler using the sub-node tag.
 */
package ralleza.office.io.edf.drawing;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode3;
import office.dom.edf.EdfValueConverter;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//版:大纲节点
public class OutlineNodeHandler extends ralleza.office.io.XmlPart{
	private EDFDocument document;
	private EdfNode3 outline = null;
	public static final String OUTLINE_NODE_TAG = "版:大纲节点_FE77";
	public static final String TITLE_ATTR = "标题_FDF6";
	public static final String FONT_REF_ATTR = "字体引用_FDF7";
	public static final String LINK_REF_ATTR = "链接引用_FDF8";
	public static final String COLOR_ATTR = "颜色_FDF9";
	public static final String SIZE_ATTR = "字号_FDFA";
	public static final String BOLD_ATTR = "粗体_FDFB";
	public static final String ITALIC_ATTR ="斜体_FDFC";
	public static final String TRIGGER_ATTR = "触发类型_FDFD";
	public static final String SUB_NODE_TAG = "版:子节点_FDFE";
	/**
	 * Lets a sub-node handler tell its own start tag from nested sub-node tags with the same name.
	 * Once this is cleared, a matching tag falls through to the sub-node branch and gets a child
	 * handler instead of replacing this node.
	 */
	private boolean firstOutline=true;
	public OutlineNodeHandler(EdfNode3 outline,EDFDocument document)
	{
		this.outline = outline;
		this.document = document;
	}
	public EdfNode3 getOutline()
	{
		return this.outline;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		setCollecting(false);
		OutlineNodeHandler n = null;
		if(getElementName().equals(qName) && firstOutline)
		{
			if(getStrict())System.out.println(this.getClass().getSimpleName()+"开始解析大纲节点"+qName);
			outline = new EdfNode3();
			// Only top level nodes are added to the document; sub nodes are attached to their
			// parent in onChildEnd.
			if(OUTLINE_NODE_TAG.equals(this.getElementName()))
			{
				document.addOutline(outline);//加入文档大纲
			}
			// Attributes are stored on the node as follows: title as text, colour as fill style,
			// size as font size, bold in the locked flag, italic in the hidden flag, and trigger
			// type in the level through parseEventType.
			String title = attributes.getValue(TITLE_ATTR);
			if(title!=null)outline.setText(title);
			String font = attributes.getValue(FONT_REF_ATTR);
			if(font!=null)outline.setFont(document.getFontByRef(font));
			String link = attributes.getValue(LINK_REF_ATTR);
			if(link!=null)
			{
				//添加超链接引用。
				ElementContainer linkContainer = document.getSuperLinkContainer();
				// A link reference is ignored when the document has no hyperlink container.
				if(linkContainer!=null)
				{
					outline.addItem(linkContainer.findByName(link));
				}
			}
			String color =attributes.getValue(COLOR_ATTR);
			if(color!=null)outline.setFillStyle(Color2.parseColor(color));
			String size =attributes.getValue(SIZE_ATTR);
			if(size!=null)outline.setFontSize(Float.valueOf(size));
			String bold = attributes.getValue(BOLD_ATTR);
			if(bold!=null)outline.setLocked(Boolean.parseBoolean(bold));
			String italic =attributes.getValue(ITALIC_ATTR);
			if(italic!=null)outline.setHidden(Boolean.parseBoolean(italic));
			String trigger = attributes.getValue(TRIGGER_ATTR);
			if(trigger!=null)outline.setLevel(EdfValueConverter.parseEventType(trigger));
			firstOutline = false;
		}else if(SUB_NODE_TAG.equals(qName))
		{
			// The child starts with no node; its own startElement call below creates one, which
			// onChildEnd later adds under this node.
			n = new OutlineNodeHandler(null,document);
			n.setParent(this);
			n.setElementName(qName);
			getManager().addHandler(n);
			n.startElement(uri, localName, qName, attributes);
		}
	}
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if(child instanceof OutlineNodeHandler)
		{
			OutlineNodeHandler subHandler = (OutlineNodeHandler)child;
			outline.addChild(subHandler.getOutline());
		}
		super.onChildEnd(child);
	}
	@Override
	public void writeElement(Writer out, int depth) throws IOException {
		writeElementStart(out, depth, getElementName());
		// A handler built without a node falls back to the document's first outline.
		if(outline==null)outline = document.getOutline(0);
		writeStringAttribute(out, TITLE_ATTR, outline.getText());
		writeStringAttribute(out, FONT_REF_ATTR, outline.getFont().getDisplayName());
		// Only the first item is written, and it must be a Hyperlink or the cast fails.
		if(outline.getItems()!=null&&outline.getItems().size()>0)
		{
			Hyperlink link = (Hyperlink)outline.getItems().get(0);//只取第一个。
			writeStringAttribute(out, LINK_REF_ATTR, link.getName());
		}
		// Each optional attribute is skipped when it holds its default (default colour, size 12,
		// false, false, level 2) unless enabled is set. For example, a node with size 12, level 2
		// and both flags false writes no size, bold, italic or trigger attribute.
		if(!outline.getFillStyle().equals(Color2.DEFAULT_COLOR) || enabled)
		writeStringAttribute(out, COLOR_ATTR, outline.getFillStyle().getHexValue());
		if(outline.getFontSize()!=12||enabled)
		writeDoubleAttribute(out, SIZE_ATTR, outline.getFontSize());
		if(outline.isLocked()||enabled)
		writeBooleanAttribute(out, BOLD_ATTR, outline.isLocked());
		if(outline.isHidden()||enabled)
		writeBooleanAttribute(out, ITALIC_ATTR, outline.isHidden());
		if(outline.getLevel()!=2||enabled)//非默认值
		writeLongAttribute(out, TRIGGER_ATTR, outline.getLevel());
		writeCloseOpenTag(out,depth);
		OutlineNodeHandler n;
		// Children are written recursively, each as a sub-node element one level deeper.
		for(int i=0;i<outline.getChildCount();i++)
		{
			EdfNode3 o = outline.getChild(i);
			n = new OutlineNodeHandler(o,document);
			n.setElementName(SUB_NODE_TAG);
			n.writeElement(out, depth+1);
		}
		writeElementEnd(out,depth);
	}

}
