/*
 * Reads and writes an endnote block of the word-processing body. When parsing, the handler fills a
 * WPBlockNode. Its own start tag sets the block's style from an attribute. Each paragraph or table
 * child tag goes to a new Paragraph or Table handler, which is pushed onto the manager so it
 * receives the events that follow. When writing, it emits the style attribute if one is set, then
 * writes each paragraph or table child one indent level deeper. Both directions work on the shared
 * endnote field.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.WPBlockNode;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Endnote extends XmlPart implements WpXmlConstants{

public final static String ELEMENT_NAME="字:尾注_415A";
	
	public final static String ATTR_CITATION_STYLE="引文体_4157";
	public final static String PARAGRAPH="字:段落_4155";
	public final static String TABLE="字:文字表_4156";

	private WPBlockNode endnote=null;
	private UofDocument document;

	public Endnote(WPBlockNode endnote,UofDocument document){
		this.endnote=endnote;
		this.document=document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		// The endnote's own tag creates a node if the constructor was given null. The attribute
		// value is resolved as a style reference through the document.
		if(getElementName().equalsIgnoreCase(qName)){
			if(super.getStrict()){
				System.out.println(this.getClass().getSimpleName()+"开始解析'"+getElementName()+"'");
			}		
			if(this.endnote==null){
				this.endnote=new WPBlockNode();
			}
			String tmp=attributes.getValue(Endnote.ATTR_CITATION_STYLE);
			if(tmp!=null){
				endnote.createAttributes().setStyle(document.getStyleByRef(tmp));
			}
			return;
		}



		// The child handler is pushed before the start tag is forwarded to it, so it sees its own
		// tag first and then owns the nested events. Content is added under the endnote node.
		if(Endnote.PARAGRAPH.equalsIgnoreCase(qName)){
			Paragraph para=new Paragraph(endnote,document);
			para.setParent(this);
			para.setElementName(qName);
			getManager().push(para);
			para.startElement(uri, localName, qName, attributes);
			return;
		}
		// Any tag other than the endnote, a paragraph or a table is ignored without a handler.
		if(Endnote.TABLE.equalsIgnoreCase(qName)){
			Table table=new Table(endnote,document);
			table.setParent(this);
			table.setElementName(qName);
			getManager().push(table);//关键部分
			table.startElement(uri, localName, qName, attributes);
			return;
		}
		

	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		writeElementStart(w, tabs, Endnote.ELEMENT_NAME);	
			//全局设置
			if(endnote.createAttributes().isSet(Integer.valueOf(-3))){
				writeStringAttribute(w, Endnote.ATTR_CITATION_STYLE, endnote.createAttributes().getStyle().getStyleId());
			}		
	

			// Children that are neither paragraphs nor tables are skipped when writing.
			for(int i=0;i<endnote.getChildrenCount();++i){
				DocumentNode node=endnote.getChildAt(i);
				if(node instanceof ralleza.office.dom.wordprocessing.Paragraph){
					Paragraph para=new Paragraph(document, (ralleza.office.dom.wordprocessing.Paragraph) node);
					para.writeIndent(w, tabs+1);
				}

				if(node instanceof ralleza.office.dom.wordprocessing.Table){
					Table table=new Table(document,(ralleza.office.dom.wordprocessing.Table)node);
					table.writeIndent(w, tabs+1);
				}
			}
			writeElementEnd(w, tabs);
	}

}
