/*
 * Reads and writes a check box: the common control attributes plus whether it is selected. A
 * missing box is created at its own start tag and becomes the model before the selected flag, and
 * then the common attributes, are read. Writing puts the selected flag on the start tag only when
 * the box's attribute map holds it.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.CheckBoxAttributes;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a check box (表单:多选框).
 */
public class CheckBoxHandler extends FormElementBase {
	public static final String TAG_NAME = "表单:多选框";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";
	public static final String ATTR_SELECTED = "表单:是否选中";

	private CheckBoxControl checkBox;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public CheckBoxHandler(AbstractContainer parent, CheckBoxControl checkBox) {
		super(checkBox);
		this.checkBox = checkBox;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (checkBox == null) {
				checkBox = new CheckBoxControl();
				parent.addElement(checkBox);
				model = checkBox;
			}
			String value = atts.getValue(ATTR_SELECTED);
			if (value != null) {
				// Boolean.valueOf yields true only for "true" in any letter case, so "TRUE"
				// selects the box while "1" or "yes" clears it.
				checkBox.getCheckBoxAttributes().setSelected(Boolean.valueOf(value).booleanValue());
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
		CheckBoxAttributes attrs = checkBox.getCheckBoxAttributes();
		// Checking for the key rather than the value keeps an unset flag off the output, so a box
		// read without the attribute is written back without it.
		if (attrs.containsKey(Integer.valueOf(CheckBoxAttributes.selectedKey))) {
			writeBooleanAttribute(writer, ATTR_SELECTED, attrs.isSelected());
		}
	}
}
