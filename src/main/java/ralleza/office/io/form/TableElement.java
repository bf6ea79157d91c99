/*
 * Parses and writes a form table element whose model is a TableNode with an AutoResizeControl
 * style. Its own opening tag creates the node when none was supplied and reads one boolean
 * attribute. A nested table-row tag is delegated to a pushed TableRowElement whose row model is
 * appended to the node. On output, the tag and its fixed attributes come first, then each row one
 * level deeper.
 */
package ralleza.office.io.form;

import java.io.Writer;

import org.xml.sax.Attributes;

public class TableElement extends FormElementBase{
	public static final String tableTag ="表单:表格";
	public static final String locId = "m0001";
	public static final String attrListName = "属性";
	
	public static final String autoResizeTag = "表单:自动大小调整";
	public static final String columnWidthSetTag = "表单:列宽集";
	public static final String columnWidthSetLocId = "m0001";
	public static final String columnWidthTag = "表单:列宽";
	public static final String columnWidthLocId = "m0001";
	
	private ralleza.office.dom.form.TableNode table;
	private ralleza.office.dom.form.AbstractContainer container;
	
	public TableElement(ralleza.office.dom.form.AbstractContainer container,ralleza.office.dom.form.TableNode table) {
		super(table);
		this.table = table;
		this.container = container;
	}
	
	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes) throws org.xml.sax.SAXException{
		// Called on every start event, including nested row tags, before the tag name is checked.
		super.setCollectText(false);
		if(getElementName().equals(qName)){
			if(isDebug()) System.out.println(this.getClass().getSimpleName() + "开始节点"+ qName);
			if(table == null) {
				table = new ralleza.office.dom.form.TableNode();
				container.addElement(table);
				// Needed because super(table) received null, so the base class's model would
				// otherwise stay null.
				model = table;
			}
			ralleza.office.dom.form.AutoResizeControl props = table.getStyle();
			String attr = null;
			attr = attributes.getValue(autoResizeTag);
			// Any value other than "true" in any letter case stores false.
			if (attr != null) props.setAutoResize(Boolean.valueOf(attr).booleanValue());
		}
		else if ("表单:表格行".equals(qName)){
			ralleza.office.dom.form.TableRow orgRow = new ralleza.office.dom.form.TableRow();
			TableRowElement row = new TableRowElement(orgRow);
			row.setParent(this);
			row.setElementName(qName);
			// Pushing before forwarding routes the row's later events to the row handler, and the
			// forwarded call lets it read its own opening tag.
			getReader().pushHandler(row);
			row.startElement(uri,localName,qName,attributes);
			table.addChild(orgRow, null);
		}
		super.startElement(uri,localName,qName,attributes);
	}
	
	@Override
	public void endElement(String uri,String localName,String qName)throws org.xml.sax.SAXException{
			// Adds no behaviour of its own and passes every end event straight to the base class.
			super.endElement(uri, localName, qName);
	}
	
	@Override
	public void write(Writer out,int indent) throws java.io.IOException{
		writeStartTag(out,indent,tableTag);
		writeAttribute(out,"uof:locID", locId);
		writeAttribute(out,"uof:attrList", attrListName);
		super.write(out, indent);
		// Every child must be a TableRow, or the cast throws ClassCastException.
		for(int i=0;i<table.getChildrenCount();i++){
			TableRowElement row = new TableRowElement((ralleza.office.dom.form.TableRow)table.getChildAt(i));
			row.write(out,indent+1);
		}
		writeEndTag(out,indent);
	}
	// writes only the properties that have been set
	@Override
	public void writeAttributes(Writer out) throws java.io.IOException{
		ralleza.office.dom.form.AutoResizeControl props = table.getStyle();
		Integer tag = null;
		// Emits the single attribute only when the auto-resize key has been set in the style.
		tag = Integer.valueOf(ralleza.office.dom.form.AutoResizeControl.autoResizeKey);
		if(props.hasProperty(tag)) writeAttribute(out,autoResizeTag, props.isVisible());
	}	
}
