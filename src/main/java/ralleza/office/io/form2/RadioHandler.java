/*
 * Reads a radio button's group name and selected state from its start tag and writes them back.
 * When no control was given, the start tag creates one under the parent. Both values live in the
 * control's radio attribute map. On writing, each value is emitted only when its key is present,
 * so a value never read or set stays absent.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RadioGroupProperties;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a radio button (表单:单选框_FF6A) in the second form format.
 */
public class RadioHandler extends ElementHandler {
	public static final String TAG_NAME = "表单:单选框_FF6A";
	public static final String GROUP_NAME_ATTR = "表单:组名";
	public static final String SELECTED_ATTR = "表单:是否选中";

	private RadioControl radio;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public RadioHandler(AbstractContainer parent, RadioControl radio) {
		super(radio);
		this.radio = radio;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (radio == null) {
				radio = new RadioControl();
				parent.addElement(radio);
				// node must hold the new control before super.startElement runs, because
				// ElementHandler reads the common attributes only when node is non-null.
				node = radio;
			}
			RadioGroupProperties attrs = radio.getRadioAttributes();
			String value = atts.getValue(GROUP_NAME_ATTR);
			if (value != null) {
				attrs.setGroupName(value);
			}
			value = atts.getValue(SELECTED_ATTR);
			if (value != null) {
				// Boolean.valueOf gives true only for "true" in any letter case; any other value,
				// such as "1", gives false.
				attrs.setSelected(Boolean.valueOf(value).booleanValue());
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		// Through ElementHandler's dispatch, this call writes the common attributes, then the
		// group and selected attributes, and closes the start tag.
		super.writeElement(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		RadioGroupProperties attrs = radio.getRadioAttributes();
		// Key presence decides output, so a radio read without a group name is written without
		// one.
		if (attrs.containsKey(Integer.valueOf(RadioGroupProperties.GROUP_NAME_KEY))) {
			writeStringAttribute(writer, GROUP_NAME_ATTR, attrs.getGroupName());
		}
		if (attrs.containsKey(Integer.valueOf(RadioGroupProperties.SELECTED_KEY))) {
			writeBooleanAttribute(writer, SELECTED_ATTR, attrs.isSelected());
		}
	}
}
