/*
 * Reads the required and read-only flags of a text box from its start tag and writes the box's
 * element back with those flags. When no box was given, the start tag creates one under the
 * parent. Reading and writing share the box's attribute map, and a flag is written only when its
 * key is in that map, so a flag that was never read or set is left out.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.PasswordField;
import ralleza.office.dom.form.TextStyle;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a single-line text box (表单:文本框).
 */
public class TextBoxHandler extends FormElementBase {
	public static final String TAG_NAME = "表单:文本框";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";
	public static final String ATTR_REQUIRED = "表单:是否为必输项";
	public static final String ATTR_READ_ONLY = "表单:是否只读";

	private TextBox textBox;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public TextBoxHandler(AbstractContainer parent, TextBox textBox) {
		super(textBox);
		this.textBox = textBox;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			// A handler built with no box is a reading handler: the box is made here and attached
			// to the parent, and model points at it from here on.
			if (textBox == null) {
				textBox = new TextBox();
				parent.addElement(textBox);
				model = textBox;
			}
			PasswordField attrs = textBox.getTextAttributes();
			String value = atts.getValue(ATTR_REQUIRED);
			if (value != null) {
				// Boolean.valueOf gives true only for "true" in any letter case; values such as
				// "1" or "yes" give false.
				attrs.setMustInput(Boolean.valueOf(value).booleanValue());
			}
			value = atts.getValue(ATTR_READ_ONLY);
			if (value != null) {
				attrs.setReadOnly(Boolean.valueOf(value).booleanValue());
			}
		}
		// Every tag, matching or not, is passed on, so the base handler sees the same events as
		// this one.
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		// Whatever the base writer emits falls between this element's fixed locID and attrList
		// attributes and its end tag.
		super.writeXml(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		PasswordField attrs = textBox.getTextAttributes();
		// Presence in the map, not the flag's value, decides whether each attribute is written.
		if (attrs.containsKey(Integer.valueOf(PasswordField.MUST_INPUT_KEY))) {
			writeBooleanAttribute(writer, ATTR_REQUIRED, attrs.isMustInput());
		}
		if (attrs.containsKey(Integer.valueOf(TextStyle.READ_ONLY_KEY))) {
			writeBooleanAttribute(writer, ATTR_READ_ONLY, attrs.isReadOnly());
		}
	}
}
