/*
 * Handles a label element backed by a TextShape model. It reads and writes no label-specific
 * attributes and passes element handling on to FormElementBase.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.TextShape;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LabelElement extends FormElementBase {
	public static final String TAG_NAME = "表单:标签";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";

	public static final String ATTR_RELATED_OBJECT = "表单:关联对象";
	public static final String ATTR_MULTI_LINE = "表单:是否多行";
	public static final String ATTR_LINK_ADDRESS = "表单:连接地址";
	public static final String ATTR_REQUIRED = "表单:是否为必输项";

	private TextShape label;
	private AbstractContainer parent;

	public LabelElement(AbstractContainer parent, TextShape label) {
		super(label);
		this.label = label;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			// With no model supplied, a new TextShape is created, added to the parent container
			// and made the base class's model; parent must then be non-null.
			if (label == null) {
				label = new TextShape();
				parent.addElement(label);
				model = label;
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		super.writeXml(writer, indent);
		writeElementEnd(writer, indent);
	}

	/**
	 * Writes no attributes of its own.
	 */
	@Override
	public void writeAttributes(Writer writer) throws IOException {
	}

}
