/*
 * Parses and writes one repeat-table element of a form document through SAX callbacks. When its
 * own opening tag arrives, it creates and registers a RepeatTable in the container if none was
 * given, then copies each recognized attribute into the table's AddItemControl. A nested table-row
 * tag hands parsing to a new TableRowElement and appends that row's model to the table. On output,
 * write emits the start tag, its fixed attributes and any set properties, then every child row one
 * level deeper, then the end tag.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.ValueConverter;

import java.io.Writer;

import org.xml.sax.Attributes;

public class RepeatTableElement extends FormElementBase{
	public static final String repeatTableTag ="表单:重复表";
	/**
	 * Written verbatim as uof:locID and uof:attrList on every output, whatever the input held.
	 */
	public static final String locId = "m0001";
	public static final String attrListName = "属性";
	
	public static final String columnCountTag = "表单:列数";
	public static final String rowCountTag = "表单:行数";
	public static final String borderTypeTag = "表单:边界类型";
	public static final String loopAreaHeightTag = "表单:循环域高";
	public static final String titleAreaHeightTag = "表单:标题域高";
	public static final String maxRowsTag = "表单:最大行数";
	public static final String allowPagingTag = "表单:是否允许分页";
	public static final String repeatRequiredTag = "表单:是否需要重复";
	public static final String showTitleTag = "表单:显示标题";
	public static final String relatedHeaderTag = "表单:关联表头";
	public static final String expressionTag = "表单:表达式";
	public static final String addItemTag = "表单:添加项标签";
	
	/**
	 * Null when the handler is built for reading; startElement creates the node on the first
	 * matching tag.
	 */
	private ralleza.office.dom.form.RepeatTable table;
	private ralleza.office.dom.form.AbstractContainer container;
	
	public RepeatTableElement(ralleza.office.dom.form.AbstractContainer container,ralleza.office.dom.form.RepeatTable table) {
		super(table);
		this.table = table;
		this.container = container;
	}

	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes) throws org.xml.sax.SAXException{
		if(getElementName().equals(qName)){
			if(isDebug()) System.out.println(this.getClass().getSimpleName() + "开始节点"+ qName);
			// super(table) received null in this case, so the inherited model is reassigned to
			// keep the base class pointing at the new node.
			if(table == null) {
				table = new ralleza.office.dom.form.RepeatTable();
				container.addElement(table);
				model = table;
			}
			// Each attribute that is present overwrites one property; absent attributes leave the
			// existing value untouched.
			ralleza.office.dom.form.AddItemControl props = table.getTableProperties();
			String attr = null;
			attr = attributes.getValue(columnCountTag);
			// Integer.valueOf throws NumberFormatException for non-numeric text, so an attribute
			// value such as "3x" aborts the parse of this element, while "3" stores 3 through
			// setSizeMode.
			if (attr != null) props.setSizeMode(Integer.valueOf(attr).intValue());
			attr = attributes.getValue(rowCountTag);
			if (attr != null) props.setAlignMode(Integer.valueOf(attr).intValue());
			attr = attributes.getValue(borderTypeTag);
			if (attr != null) props.setLineStyle(ValueConverter.parseBorderType(attr));
			attr = attributes.getValue(loopAreaHeightTag);
			if (attr != null) props.setSpacing(Integer.valueOf(attr).intValue());
			attr = attributes.getValue(titleAreaHeightTag);
			if (attr != null) props.setPaddingTop(Integer.valueOf(attr).intValue());
			attr = attributes.getValue(maxRowsTag);
			if (attr != null) props.setPaddingBottom(Integer.valueOf(attr).intValue());
			attr = attributes.getValue(allowPagingTag);
			// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1"
			// stores false rather than failing.
			if (attr != null) props.setVisible(Boolean.valueOf(attr).booleanValue());
			attr = attributes.getValue(repeatRequiredTag);
			if (attr != null) props.setLocked(Boolean.valueOf(attr).booleanValue());
			attr = attributes.getValue(showTitleTag);
			if (attr != null) props.setEnabled(Boolean.valueOf(attr).booleanValue());			
			attr = attributes.getValue(relatedHeaderTag);
			if (attr != null) props.setItemText(attr);
			attr = attributes.getValue(expressionTag);
			if (attr != null) props.setItemLabel(attr);
			attr = attributes.getValue(addItemTag);
			if (attr != null) props.setItemName(attr);
		}
		else if ("表单:表格行".equals(qName)){
			ralleza.office.dom.form.TableRow orgRow = new ralleza.office.dom.form.TableRow();
			TableRowElement row = new TableRowElement(orgRow);
			row.setParent(this);
			row.setElementName(qName);
			// The row handler is pushed before the start event is forwarded, so later events
			// inside the row go to it, and forwarding lets it process its own opening tag and
			// attributes.
			getReader().pushHandler(row);
			row.startElement(uri,localName,qName,attributes);
			table.addChild(orgRow, null);
		}
		// Reached for every tag, including the row tag already forwarded above.
		super.startElement(uri,localName,qName,attributes);
	}
	@Override
	public void write(Writer out,int indent) throws java.io.IOException{
		writeStartTag(out,indent,repeatTableTag);
		writeAttribute(out,"uof:locID", locId);
		writeAttribute(out,"uof:attrList", attrListName);
		super.write(out, indent);
		// Each child is cast to TableRow, so a child of any other type makes write throw
		// ClassCastException.
		for(int i=0;i<table.getChildrenCount();i++){
			TableRowElement row = new TableRowElement((ralleza.office.dom.form.TableRow)table.getChildAt(i));
			row.write(out,indent+1);
		}
		writeEndTag(out,indent);
	}
	// writes only the properties that have been set
	@Override
	public void writeAttributes(Writer out) throws java.io.IOException{
		ralleza.office.dom.form.AddItemControl props = table.getTableProperties();
		Integer tag = null;
		// Properties are written in this fixed order regardless of input order, and each attribute
		// name matches the one startElement reads into the same setter, so a parsed table writes
		// back under the same names.
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.sizeMode);
		if(props.hasProperty(tag)) writeAttribute(out,columnCountTag, props.getSizeMode());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.alignMode);
		if(props.hasProperty(tag)) writeAttribute(out,rowCountTag, props.getAlignMode());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.lineStyle);
		if(props.hasProperty(tag)) writeAttribute(out,borderTypeTag, ValueConverter.formatBorderType(props.getLineStyle()));
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.spacing);
		if(props.hasProperty(tag)) writeAttribute(out,loopAreaHeightTag, props.getSpacing());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.paddingTop);
		if(props.hasProperty(tag)) writeAttribute(out,titleAreaHeightTag, props.getPaddingTop());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.paddingBottom);
		if(props.hasProperty(tag)) writeAttribute(out,maxRowsTag, props.getPaddingBottom());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.visible);
		if(props.hasProperty(tag)) writeAttribute(out,allowPagingTag, props.getVisible());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.locked);
		if(props.hasProperty(tag)) writeAttribute(out,repeatRequiredTag, props.getLocked());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.enabled);
		if(props.hasProperty(tag)) writeAttribute(out,showTitleTag, props.getEnabled());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.itemText);
		if(props.hasProperty(tag)) writeAttribute(out,relatedHeaderTag, props.getItemText());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.itemLabel);
		if(props.hasProperty(tag)) writeAttribute(out,expressionTag, props.getItemLabel());
		tag = Integer.valueOf(ralleza.office.dom.form.AddItemControl.itemName);
		if(props.hasProperty(tag)) writeAttribute(out,addItemTag, props.getItemName());
	}	
}
