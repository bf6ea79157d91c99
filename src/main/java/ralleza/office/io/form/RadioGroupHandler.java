/*
 * Reads and writes one radio-button group element of a form. While SAX parsing, startElement
 * copies the group name and the selected flag from the element's attributes into the
 * RadioControl's group properties. If no control was supplied, it first creates one and adds it to
 * the container. On output, writeXml writes the element with fixed locID and attrList attributes,
 * and writeAttributes writes the name and the selected flag only when the properties report them
 * as set.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RadioGroupProperties;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RadioGroupHandler extends FormElementBase
{
	public static final String ELEMENT_NAME = "表单:单选框";

	public static final String LOC_ID = "m0001";

	public static final String ATTR_LIST_NAME = "属性";

	public static final String NAME_ATTR = "表单:组名称";

	public static final String SELECTED_ATTR = "表单:是否选择";

	public static final String WIDTH_ATTR = "表单:显示长度";

	public static final String VALUE_ATTR = "表单:控件数值";

	private RadioControl radioGroup;

	private AbstractContainer document;

	public RadioGroupHandler(AbstractContainer document, RadioControl el)
	{
		super(el);

		this.radioGroup = el;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs)
			throws SAXException
	{
		// 创建RadioControl作为容器

		if (getElementName().equals(qName)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}

			// With a null control from the constructor, a new one is created, added to the
			// container and made the base class's model, so later base-class handling works on it.
			if (radioGroup == null) {
				radioGroup = new RadioControl();
				document.addElement(radioGroup);
				model = radioGroup;
			}

			RadioGroupProperties prop = radioGroup.getGroupProperties();

			String name = attrs.getValue(NAME_ATTR);

			if (name != null) {
				prop.setGroupName(name);
			}

			String selected = attrs.getValue(SELECTED_ATTR);

			if (selected != null) {
				// Boolean.valueOf gives true only for "true" in any letter case, so a value such
				// as "1" or "yes" sets the flag to false.
				prop.setSelected(Boolean.valueOf(selected).booleanValue());
			}
		}

		// The base class is called for every element, not only for this handler's own element.
		super.startElement(uri, localName, qName, attrs);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException
	{
		writeElementStart(writer, indent, ELEMENT_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST_NAME);
		// The base class's output goes after the two fixed attributes and before the element is
		// closed.
		super.writeXml(writer, indent);

		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException
	{
		RadioGroupProperties prop = radioGroup.getGroupProperties();

		// ids of the group name and the selected flag
		if (prop.hasAttribute(Integer.valueOf(RadioGroupProperties.GROUP_NAME_KEY))) {
			writeStringAttribute(writer, NAME_ATTR, prop.getGroupName());
		}

		if (prop.hasAttribute(Integer.valueOf(RadioGroupProperties.SELECTED_KEY))) {
			writeBooleanAttribute(writer, SELECTED_ATTR, prop.isSelected());
		}
	}
}
