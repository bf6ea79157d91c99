/*
 * Reads and writes a drop-down list: the common control attributes plus whether an entry is
 * required. When no list was given, one is created at its own start tag, added to the parent
 * container and set as the model. The required flag is then read, followed by the common
 * attributes in the base class. On writing, the flag appears only if it was ever set.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.ComboBoxAttributes;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a drop-down list (表单:下拉列表).
 */
public class ComboBoxHandler extends FormElementBase {
	public static final String TAG_NAME = "表单:下拉列表";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";
	public static final String ATTR_REQUIRED = "表单:是否为必输项";

	private ComboBox comboBox;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public ComboBoxHandler(AbstractContainer parent, ComboBox comboBox) {
		super(comboBox);
		this.comboBox = comboBox;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (comboBox == null) {
				comboBox = new ComboBox();
				parent.addElement(comboBox);
				model = comboBox;
			}
			String value = atts.getValue(ATTR_REQUIRED);
			if (value != null) {
				// Only "true" in any letter case gives a required list; "yes", "1" or an empty
				// value all give false.
				comboBox.getComboAttributes().setMustInput(Boolean.valueOf(value).booleanValue());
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

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		ComboBoxAttributes attrs = comboBox.getComboAttributes();
		// The key test, not the flag's value, decides the output, so an explicit false is still
		// written while a never-set flag is left out.
		if (attrs.containsKey(Integer.valueOf(ComboBoxAttributes.ID_MUST_INPUT))) {
			writeBooleanAttribute(writer, ATTR_REQUIRED, attrs.isMustInput());
		}
	}
}
