/*
 * Reads a list control and its items and writes them back. The list's own start tag creates the
 * control when none was given. Each sub-item tag then adds its text attribute as one item, in
 * document order. On writing, the items follow as sub-item elements after the list's start tag has
 * been closed.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.ListControl;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a list (表单:列表_FF92) with its items in the second form format.
 */
public class ListHandler extends ElementHandler {
	public static final String TAG_NAME = "表单:列表_FF92";
	public static final String SUB_ITEM_TAG = "表单:子项目";
	public static final String TEXT_ATTR = "表单:文本";

	private ListControl list;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public ListHandler(AbstractContainer parent, ListControl list) {
		super(list);
		this.list = list;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (list == null) {
				list = new ListControl();
				parent.addElement(list);
				node = list;
			}
		} else if (SUB_ITEM_TAG.equals(qName)) {
			// Sub-item tags arrive as children of the list, after its own tag has ensured the
			// control exists; a sub-item without a text attribute adds nothing.
			String text = atts.getValue(TEXT_ATTR);
			if (text != null) {
				list.addItem(text);
			}
		}
		// For a sub-item tag, ElementHandler.startElement returns at once because the tag is not
		// the list's own.
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		super.writeElement(writer, indent);
		// The items come after super.writeElement has closed the list's start tag, so they nest
		// inside the list element, one per item in list order.
		for (int i = 0; i < list.getItems().size(); i++) {
			writeElementStart(writer, indent + 1, SUB_ITEM_TAG);
			writeStringAttribute(writer, TEXT_ATTR, list.getItems().get(i));
			writeElementEnd(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
	}
}
