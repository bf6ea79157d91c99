/*
 * Carries a form drop-down list between SAX parsing and XML output. The list's own element sets
 * index, selected text, required and inputable on the combo box's attribute set, creating and
 * registering the combo box when none was supplied. Each child-item element becomes a
 * FlaggedNameValue appended to the options, so options must come after the list element opens.
 * writeElement writes the element, then the base content, then one child item per option in list
 * order, while writeAttributes writes only the attributes that are present.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.FlaggedNameValue;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
*   下拉列表
*
*   属性:
*   - 表单:索引值_FF81
*   - 表单:选择表示值_FF82
*   - 表单:填充类型_FF83
*   - 表单:排序字段_FF84
*   - 表单:数值_FF85
*   - 表单:条件_FF86
*   - 表单:显示长度_FF88
*   - 表单:是否只读_FF8B
*   - 表单:是否为必输项_FF8C
*   - 表单:可输入_FF8D
*
*   子元素:
*   - 表单:子项目_FF8E
 */
public class DropdownHandler extends ElementHandler {
	public static final String DROPDOWN_KEY  = "表单:下拉列表_FF80";
	public static final String INDEX_VALUE_KEY  = "表单:索引值_FF81";
	public static final String SELECTED_TEXT_KEY  = "表单:选择表示值_FF82";
	public static final String FILL_TYPE_KEY  = "表单:填充类型_FF83";
	public static final String SORT_FIELD_KEY  = "表单:排序字段_FF84";
	public static final String NUMERIC_VALUE_KEY  = "表单:数值_FF85";
	public static final String CONDITION_KEY  = "表单:条件_FF86";
	public static final String DISPLAY_LENGTH_KEY  = "表单:显示长度_FF88";
	public static final String READONLY_KEY  = "表单:是否只读_FF8B";
	public static final String REQUIRED_KEY  = "表单:是否为必输项_FF8C";
	public static final String INPUTABLE_KEY  = "表单:可输入_FF8D";
	public static final String CHILD_ITEM_KEY  = "表单:子项目_FF8E";
	public static final String TEXT_KEY  = "表单:文本_FF8F";
	public static final String VALUE_KEY  = "表单:值_FF90";
	public static final String SELECTED_KEY  = "表单:是否选中_FF91";
	private ralleza.office.dom.form.ComboBox dropdown;
	private ralleza.office.dom.form.AbstractContainer form ;

	public DropdownHandler(ralleza.office.dom.form.AbstractContainer form,ralleza.office.dom.form.ComboBox dropdown){
		super(dropdown);
		this.dropdown = dropdown;
		this.form = form;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)){
			if ( this.getStrict() ) System.out.println(getClass().getSimpleName()+"开始节点"+qName);
			// A missing control is created, added to the form and stored in node. Any later child
			// items are then added to this new combo box.
			if ( dropdown==null ) {
				dropdown = new ralleza.office.dom.form.ComboBox();
				form.addElement(dropdown);
				this.node = dropdown;
			}
			ralleza.office.dom.form.ComboBoxAttributes comboAttributes = dropdown.getComboAttributes();
			String temp;

			temp = attributes.getValue(DropdownHandler.INDEX_VALUE_KEY);
			if(temp != null){
				// Integer.valueOf accepts only decimal integer text. For example, "2" sets index
				// 2, while "two" throws NumberFormatException out of startElement.
				comboAttributes.setIndex(Integer.valueOf(temp).intValue());
			}
			temp = attributes.getValue(DropdownHandler.SELECTED_TEXT_KEY);
			if(temp != null){
				comboAttributes.setSelectedValue(temp);
			}
			temp = attributes.getValue(DropdownHandler.REQUIRED_KEY);
			if(temp != null){
				// Required and inputable become true only for a case-insensitive "true". Any other
				// present value sets them to false.
				comboAttributes.setMustInput(Boolean.valueOf(temp).booleanValue());
		   	}
			temp = attributes.getValue(DropdownHandler.INPUTABLE_KEY);
			if(temp != null){
				comboAttributes.setEnter(Boolean.valueOf(temp).booleanValue());
		   	}
		}else if (DropdownHandler.CHILD_ITEM_KEY.equals(qName)){
			// Each option starts with null text and value, and only attributes present on the
			// child item fill them in. The selected flag is changed only if its attribute is
			// present.
			FlaggedNameValue option = new ralleza.office.dom.form.FlaggedNameValue(null,null);
			String temp;
			temp = attributes.getValue(DropdownHandler.TEXT_KEY);
			if(temp != null){
				option.setName(temp);
			}
			temp = attributes.getValue(DropdownHandler.VALUE_KEY);
			if(temp != null){
				option.setValue(temp);
			}
			temp = attributes.getValue(DropdownHandler.SELECTED_KEY);
			if(temp != null){
				option.setSelected(Boolean.valueOf(temp).booleanValue());
			}
			// Options are appended in the order the child items appear, and writeElement writes
			// them back in that order.
			dropdown.addOption(option);
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		this.writeElementStart(writer, indent, DROPDOWN_KEY);
		super.writeElement(writer, indent);
		// One child-item element is written per option at indent+1, after the base content and
		// before the list element is closed.
		for(int i=0; i<dropdown.getOptions().size(); i++){
			ralleza.office.dom.form.FlaggedNameValue  option = dropdown.getOptions().get(i);
			super.writeElementStart(writer, indent+1, CHILD_ITEM_KEY);
			super.writeStringAttribute(writer, DropdownHandler.TEXT_KEY, option.getName());
			super.writeStringAttribute(writer, DropdownHandler.VALUE_KEY, option.getValue());
			// Every option gets text, value and selected attributes, even when its text or value
			// is still null.
			super.writeStringAttribute(writer, DropdownHandler.SELECTED_KEY, option.isSelected());
			super.writeElementEnd(writer, indent+1);
		}
		this.writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// Presence is checked by the Integer ids ID_INDEX, ID_VALUE, ID_MUST_INPUT and ID_ENTER,
		// so only attributes that were set are written.
		ralleza.office.dom.form.ComboBoxAttributes attributes = dropdown.getComboAttributes();
		// index
		if(attributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ComboBoxAttributes.ID_INDEX)))
			this.writeStringAttribute(writer, INDEX_VALUE_KEY, attributes.getIndex());
		// selected text
		if(attributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ComboBoxAttributes.ID_VALUE)))
			this.writeStringAttribute(writer, SELECTED_TEXT_KEY, attributes.getSelectedValue());
		// required
		if(attributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ComboBoxAttributes.ID_MUST_INPUT)))
			this.writeStringAttribute(writer, REQUIRED_KEY, attributes.isMustInput());
		// inputable
		if(attributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ComboBoxAttributes.ID_ENTER)))
			this.writeStringAttribute(writer, INPUTABLE_KEY, attributes.isEnter());
	}
}
