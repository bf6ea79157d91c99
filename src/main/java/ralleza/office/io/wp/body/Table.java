/*
 * Converts a word-processing table between the document model and XML. Parsing builds the table on
 * its own start tag and attaches it to a parent container when one was given. It then pushes
 * handlers for the properties element, each row, and revision start and end tags. When the table
 * element closes, the columns are normalized. Writing emits the properties and then each row
 * through TableRowHandler. The first constructor supplies an existing table to write; the second
 * supplies a parent that a parsed table is added to.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Table extends XmlPart implements WpXmlConstants {

	// 表格节点
	public final static String ELEMENT_NAME="字:文字表_416C";
	public final static String ATTR_ID="标识符_4169";
		
	private ralleza.office.dom.wordprocessing.Table table=null;
	private ChildVisitor parent=null;
	
	private UofDocument document=null;
	
	/**
	 * When true, writeIndent opens with this handler's element name instead of ELEMENT_NAME, so
	 * the table can be written under another tag.
	 */
	private boolean useCurrentTag=false;

	public Table(UofDocument document,ralleza.office.dom.wordprocessing.Table table)
	{
		this.table=table;
		this.document=document;
	}
	
	public Table(ChildVisitor document,UofDocument document2)
	{
		this.document=document2;
		this.parent=document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		super.setCollecting(false);

		if(getElementName().equalsIgnoreCase(qName)){
			if(table==null){
				table=new ralleza.office.dom.wordprocessing.Table();
				// A new table holds one empty row; the rows read take its place.
				table.removeChildAt(0);
				// A parsed table starts at level 0.
				table.setLevel(0);
				// Without a parent, the parsed table is reachable only through getTable.
				if(parent!=null)
					parent.addChild(table);
			}
			
			if(super.getStrict()){
				System.out.println(this.getClass().getSimpleName()+"开始解析'"+getElementName()+"'");
			}		
			return;
		}

		if("字:文字表属性_41CC".equalsIgnoreCase(qName)){
			// The handler writes straight into the table's own properties object, so parsed values
			// land in the table.
			TableProperties tp=new TableProperties(table.getProperties(), document);
			tp.setParent(this);
			tp.setElementName(qName);
			getManager().push(tp);
			tp.startElement(uri, localName, qName, attributes);
			return;
		}
		if(TableRowHandler.ELEMENT_NAME.equalsIgnoreCase(qName)){
			// Each row handler adds to this table.
			TableRowHandler row=new TableRowHandler(table,document);
			row.setParent(this);
			row.setElementName(qName);
			getManager().push(row);
			row.startElement(uri, localName, qName, attributes);
			return;
		}
		
		if("字:修订开始_421F".equalsIgnoreCase(qName)){
			// Revision handlers get no revision object; on reading they act only through the
			// document.
			RevisionHandler revStart=new RevisionHandler(null,document);
			revStart.setParent(this);
			revStart.setElementName(qName);
			getManager().push(revStart);
			revStart.startElement(uri, localName, qName, attributes);
			return;
		}	
		if("字:修订结束_4223".equalsIgnoreCase(qName)){
			RevisionEnd revEnd=new RevisionEnd(null,document);
			revEnd.setParent(this);
			revEnd.setElementName(qName);
			getManager().push(revEnd);
			revEnd.startElement(uri, localName, qName, attributes);
			return;
		}

	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		if(useCurrentTag){
			writeElementStart(w, tabs,this.getElementName());
		}else{
			writeElementStart(w, tabs,ELEMENT_NAME);
		}
		closeOpenTagWithNewline(w,tabs);
		
		//一定要处理属性
		if(table.getProperties()!=null){
		TableProperties tp=new TableProperties(table.getProperties(),document);
		tp.writeIndent(w, tabs+1);
		}

		for(int i=0;i<table.getChildrenCount();++i){
			Element2 row=(Element2)table.getChildAt(i);
			// Children that are not TableRow are skipped when writing.
			if(row instanceof TableRow){
				TableRowHandler rh=new TableRowHandler((TableRow)row,document);
				rh.setParent(this);
				rh.writeIndent(w, tabs+1);
				continue;
			}
		} 

		writeElementEnd(w, tabs);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child){
		
		if(child instanceof Paragraph){
			// 段落的最后一个文字串沿用前一个文字串的属性
			ralleza.office.dom.wordprocessing.Paragraph para=((Paragraph)child).getParagraph();
			int len=para.getChildrenCount();
			// This applies only when the paragraph has at least two children, and every child read
			// is assumed to be a Run. With three runs, run 1's attributes are copied into run 2.
			if(len>1){
				Run run=(Run)para.getChildAt(len-2);
				Run last=(Run)para.getChildAt(len-1);
				last.getAttributes().copyFrom(run.getAttributes());
			}
		}


		super.onChildEnd(child);

	}

@Override
public void endElement(String uri, String localName, String qName)
	throws SAXException {
	super.endElement(uri, localName, qName);
	// Columns are normalized only when the closing tag equals ELEMENT_NAME. A table read under
	// another tag name is left as read.
	if(ELEMENT_NAME.equalsIgnoreCase(qName)&&table!=null){
		table.normalizeColumns();
	}
	return;
}


/**
 * Returns null until the start tag has been read, when the handler was built with the parent
 * constructor.
 */
public ralleza.office.dom.wordprocessing.Table getTable() { return table ; }


/**
 * @param useCurrentTag the useCurrentTag to set
 */
public void setUseCurrentTag(boolean useCurrentTag) {
	this.useCurrentTag = useCurrentTag;
}



}
