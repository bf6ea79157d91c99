/*
 * Carries a form checkbox between SAX parsing and XML output. When its own element starts, it
 * reads the selected flag into the checkbox's attribute set, creating the control and adding it to
 * the container if none was supplied. On output it writes the element under the multi-checkbox
 * name and writes the selected attribute only when it has been set.
 */
package ralleza.office.io.form2;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
*   多选框
*
*   属性:
*   - 表单:是否选择_FF65
*   - 表单:显示长度_FF66
*   - 表单:是否只读_FF67
*   - 表单:组名称_FF68
*   - 表单:控件数值_FF69
 */
public class CheckboxHandler extends ElementHandler {
	public static final String MULTI_CHECKBOX_KEY = "表单:多选框_FF62";
	public static final String SELECTED_KEY = "表单:是否选择_FF65";
	public static final String DISPLAY_LENGTH_KEY = "表单:显示长度_FF66";
	public static final String READONLY_KEY = "表单:是否只读_FF67";
	public static final String GROUP_NAME_KEY = "表单:组名称_FF68";
	public static final String VALUE_KEY = "表单:控件数值_FF69";
	private ralleza.office.dom.form.CheckBoxControl checkbox;
	private ralleza.office.dom.form.AbstractContainer form ;

	public CheckboxHandler(ralleza.office.dom.form.AbstractContainer form,ralleza.office.dom.form.CheckBoxControl checkbox){
		super(checkbox);
		this.checkbox = checkbox;
		this.form = form;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)){
			if ( this.getStrict() ) System.out.println(getClass().getSimpleName()+"开始节点"+qName);
			// Without a supplied control, a new CheckBoxControl is created, attached to the form,
			// and put into the inherited node field. This keeps the base handler and this class
			// working on the same object.
			if ( checkbox==null ) {
				checkbox = new ralleza.office.dom.form.CheckBoxControl();
				form.addElement(checkbox);
				this.node = checkbox;
			}
			ralleza.office.dom.form.CheckBoxAttributes checkBoxAttributes = checkbox.getCheckBoxAttributes();
			String temp;
			temp = attributes.getValue(CheckboxHandler.SELECTED_KEY);
			if(temp != null){
				// Any text other than a case-insensitive "true" becomes false. For example, "True"
				// selects the box and "on" clears it.
				checkBoxAttributes.setSelected(Boolean.valueOf(temp).booleanValue());
			}
		}
		// Delegation happens for every element name, so child elements still reach the base
		// handler.
		super.startElement(uri, localName, qName, attributes);
	}
	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		this.writeElementStart(writer, indent, MULTI_CHECKBOX_KEY);
		super.writeElement(writer, indent);
		this.writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// The presence test uses the Integer id selectedKey, so an unselected box that was never
		// explicitly set produces no attribute.
		ralleza.office.dom.form.CheckBoxAttributes attributes = checkbox.getCheckBoxAttributes();
		// check state
		if(attributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.CheckBoxAttributes.selectedKey)))
			this.writeStringAttribute(writer, SELECTED_KEY, attributes.isSelected());
	}
}
