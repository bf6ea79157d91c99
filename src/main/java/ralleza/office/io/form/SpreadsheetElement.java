/*
 * Parses and writes one spreadsheet form element backed by a TextControl, whose ToolbarControl
 * holds three string properties read from and written to matching attributes. As with the other
 * form handlers, the model is created and added to the container only when none was passed in. The
 * write output carries no child elements, only the tag, fixed attributes and whatever the base
 * class writes.
 */
package ralleza.office.io.form;

import java.io.Writer;

import org.xml.sax.Attributes;

public class SpreadsheetElement extends FormElementBase{
	public static final String spreadsheetTag ="表单:电子表格";
	public static final String locId = "m0001";
	public static final String attrListName = "属性";
	
	public static final String toolbarTag = "表单:工具栏";
	public static final String jarListTag = "表单:JAR列表";
	public static final String mainClassTag = "表单:调用主类";
	
	private ralleza.office.dom.form.TextControl spreadsheet;
	private ralleza.office.dom.form.AbstractContainer container;
	
	public SpreadsheetElement(ralleza.office.dom.form.AbstractContainer container,ralleza.office.dom.form.TextControl spreadsheet) {
		super(spreadsheet);
		this.spreadsheet = spreadsheet;
		this.container = container;
	}

	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes) throws org.xml.sax.SAXException{
		if(getElementName().equals(qName)){
			if(isDebug()) System.out.println(this.getClass().getSimpleName() + "开始节点"+ qName);
			// super(spreadsheet) got null here, so the inherited model is reassigned to the newly
			// created control.
			if(spreadsheet == null) {
				spreadsheet = new ralleza.office.dom.form.TextControl();
				container.addElement(spreadsheet);
				model = spreadsheet;
			}
			ralleza.office.dom.form.ToolbarControl props = spreadsheet.getToolbarControl();
			String attr = null;
			// Values are stored as given with no parsing, so no attribute can make this step
			// throw.
			attr = attributes.getValue(toolbarTag);
			if (attr != null) props.setToolbarName(attr);
			attr = attributes.getValue(jarListTag);
			if (attr != null) props.setJarList(attr);
			attr = attributes.getValue(mainClassTag);
			if (attr != null) props.setMainClass(attr);
		}
		super.startElement(uri,localName,qName,attributes);
	}
	@Override
	public void write(Writer out,int indent) throws java.io.IOException{
		writeStartTag(out,indent,spreadsheetTag);
		writeAttribute(out,"uof:locID", locId);
		writeAttribute(out,"uof:attrList", attrListName);
		super.write(out, indent);
		writeEndTag(out,indent);
	}
	// writes only the properties that have been set
	@Override
	public void writeAttributes(Writer out) throws java.io.IOException{
		// An attribute is emitted only when its key was set, so a control read from a tag without
		// 表单:JAR列表 writes no such attribute back.
		ralleza.office.dom.form.ToolbarControl props = spreadsheet.getToolbarControl();
		Integer tag = null;
		tag = Integer.valueOf(ralleza.office.dom.form.ToolbarControl.toolbarKey);
		if(props.hasProperty(tag)) writeAttribute(out,toolbarTag, props.getToolbarName());
		tag = Integer.valueOf(ralleza.office.dom.form.ToolbarControl.jarListKey);
		if(props.hasProperty(tag)) writeAttribute(out,jarListTag, props.getJarList());
		tag = Integer.valueOf(ralleza.office.dom.form.ToolbarControl.mainClassKey);
		if(props.hasProperty(tag)) writeAttribute(out,mainClassTag, props.getMainClass());
	}
}
