/*
 * Reads nested OFD outline entries into a tree of EdfNode3 objects and writes such a tree back as
 * XML. The first OutlineElem start tag a handler sees fills its own node, which is created if none
 * was given. Each later OutlineElem start belongs to a nested entry and gets a new child handler
 * registered with the manager; Action tags likewise get an ActionHandler. When a child handler
 * ends, onChildEnd attaches its result to this node: an action as an item, a nested outline as a
 * child node. writeIndent recurses the other way, creating one handler per child node.
 */
package office.io.edf.ofd;

import office.dom.edf.EdfNode3;
import office.dom.edf.EDFDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OutlineElement
 */
public class OutlineElement extends BaseOfdHandler {
	/**
	 * 常量 OutlineElem
	 */
	public final static String outlineElemTag = "OutlineElem";
	
	/**
	 * 属性 Title
	 */
	private final static String titleAttr = "Title";
	/**
	 * 属性 Count
	 */
	private final static String countAttr = "Count";
	/**
	 * 属性 Expanded
	 */
	private final static String expandedAttr = "Expanded";
	
	/**
	 * OutlineNode
	 */
	private EdfNode3 outline = null;
	/**
	 * EDFDocument
	 */
	private EDFDocument document = null;
	/**
	 * OutlineElement是否开始
	 */
	private boolean rootStarted = false;
	
	/**
	 * 创建 OutlineElement,接收参数:描述文件,第一个Outline可以为空
	 * 
	 * @param document EDFDocument
	 * @param outline OutlineNode
	 */
	public OutlineElement(EDFDocument document, EdfNode3 outline) {
		this.document = document;
		this.outline = outline;
		
		setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(this.matchesName(outlineElemTag, qName)) {
			// rootStarted separates this handler's own tag from nested ones. The child receives
			// the same start event at once, so it fills its own node before further events reach
			// it.
			if(rootStarted) {
				OutlineElement element = new OutlineElement(this.document, null);
				element.setElementName(qName);
				element.setParent(this);
				getManager().addChild(element);
				element.startElement(uri, localName, qName, attributes);
			} else {
				if(this.outline == null) {
					this.outline = new EdfNode3();
				}
				String title = super.getAttribute(attributes, titleAttr);
				if(isNotEmpty(title)) {
					this.outline.setText(title);
				}
				String count = super.getAttribute(attributes, countAttr);
				String expanded = super.getAttribute(attributes, expandedAttr);
				if(isNotEmpty(expanded)) {
					// Boolean.valueOf gives true only for "true", ignoring case; "1" or "yes" set
					// expanded to false.
					this.outline.setExpanded(Boolean.valueOf(expanded).booleanValue());
				}
				rootStarted = true;
			}
		} else if(this.matchesName("Action", qName)) {
			ActionHandler handler = new ActionHandler(this.document, null);
			handler.setElementName(qName);
			handler.setParent(this);
			getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		
	}

	@Override
	public void onChildEnd(XmlNodeHandler handler) {
		if(handler instanceof ActionHandler) {
			office.dom.edf.Hyperlink action = ((ActionHandler) handler).getAction();
			// Actions are kept as items of the node in the order their handlers end, and nested
			// outlines become child nodes in the same way.
			this.outline.addItem(action);
		} else if(handler instanceof OutlineElement) {
			OutlineElement outline = (OutlineElement) handler;
			this.outline.addChild(outline.getOutline());
		}
		super.onChildEnd(handler);
	}

	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException {
		writeElementStart(writer, indentLevel, qualifyLocal(outlineElemTag));
		// Expanded is written only when true; false is expressed by leaving the attribute out.
		if(this.outline.isExpanded()) {
			writeBooleanAttribute(writer, qualifyByMode(expandedAttr, 1), this.outline.isExpanded());
		}
		if(this.outline.getText() != null) {
			writeStringAttribute(writer, qualifyByMode(titleAttr, 1), this.outline.getText());
		}
		closeOpenTagWithNewline(writer, indentLevel);
		
		List items = this.outline.getItems();
		// A non-null item list produces an Actions wrapper even when the list is empty. Each
		// action is written by its own ActionHandler two levels deeper.
		if(items != null) {
			writeElementStart(writer, indentLevel + 1, qualifyLocal("Actions"));
			closeOpenTagWithNewline(writer, indentLevel + 1);
			
			Iterator it = items.iterator();
			office.dom.edf.Hyperlink action = null;
			for(; it.hasNext();) {
				action = (office.dom.edf.Hyperlink) it.next();
				ActionHandler acth = new ActionHandler(this.document, action);
				acth.writeIndent(writer, indentLevel + 2);
			}
			writeElementEnd(writer, indentLevel + 1);
		}
		
		int count = this.outline.getChildCount();
		if(count > 0) {
			// Each child node is written through a fresh handler one level deeper, so the written
			// nesting follows the tree depth.
			for(int i = 0; i < count; i++) {
				EdfNode3 child = this.outline.getChild(i);
				OutlineElement out = new OutlineElement(this.document, child);
				out.writeIndent(writer, indentLevel + 1);
			}
		}
		
		writeElementEnd(writer, indentLevel);
	}

	/**
	 * @return OutlineNode
	 */
	public EdfNode3 getOutline() {
		return this.outline;
	}
	
}
