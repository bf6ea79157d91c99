/*
 * Reads and writes a footnote block. When parsing, the handler fills a FootnoteContainer. Its own
 * start tag sets the container's style from an attribute. Each paragraph or table child goes to a
 * new Paragraph or Table handler pushed onto the manager, so the nested events reach it. When
 * writing, it emits the style attribute if set, then writes each paragraph or table child one
 * indent level deeper. Both directions use the shared note field.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.FootnoteContainer;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Footnote extends XmlPart implements  WpXmlConstants{
	
	public final static String ELEMENT_NAME="字:脚注_4159";
	
	public final static String ATTR_CITATION_STYLE="引文体_4157";
	public final static String PARAGRAPH="字:段落_4155";
	public final static String TABLE="字:文字表_4156";
	
	private FootnoteContainer note=null;
	
	private UofDocument document;
	
	public Footnote(FootnoteContainer footnote,UofDocument document){
		this.note=footnote;
		this.document=document;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		// The footnote's own tag creates a container if the constructor was given null. The
		// attribute is resolved as a style reference and stored in the container's settings.
		if(getElementName().equalsIgnoreCase(qName)){
			if(super.getStrict()){
				System.out.println(this.getClass().getSimpleName()+"开始解析'"+getElementName()+"'");
			}		
			if(this.note==null){
				this.note=new FootnoteContainer();
			}
			String tmp=attributes.getValue(Footnote.ATTR_CITATION_STYLE);
			if(tmp!=null){
				note.getSettings().setStyle(document.getStyleByRef(tmp));
			}
			return;
		}
		
		
		
		// Pushing the handler before forwarding the start tag lets it see its own tag and then
		// receive the nested events. Content goes into the footnote container.
		if(Footnote.PARAGRAPH.equalsIgnoreCase(qName)){
			Paragraph para=new Paragraph(note,document);
			para.setParent(this);
			para.setElementName(qName);
			getManager().push(para);
			para.startElement(uri, localName, qName, attributes);
			return;
		}
		// Tags other than the footnote, a paragraph or a table are ignored.
		if(Footnote.TABLE.equalsIgnoreCase(qName)){
			Table table=new Table(note,document);
			table.setParent(this);
			table.setElementName(qName);
			getManager().push(table);//关键部分
			table.startElement(uri, localName, qName, attributes);
			return;
		}
		
		
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		writeElementStart(w, tabs, Footnote.ELEMENT_NAME);	
			//全局设置
			if(note.getSettings().isSet(Integer.valueOf(-3))){
				writeStringAttribute(w, Footnote.ATTR_CITATION_STYLE, note.getSettings().getStyle().getStyleId());
			}		
	

			// Children other than paragraphs and tables are not written.
			for(int i=0;i<note.getChildrenCount();++i){
				DocumentNode node=note.getChildAt(i);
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
