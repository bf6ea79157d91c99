/*
 * Parses 字:主体 into WPDocument sections with their paragraphs and tables, and writes them back.
 * Each 字:分节 start creates a Section, links the previous current section to it, makes it current
 * and adds it to the document. Later paragraphs and tables go into whichever section is current,
 * that is, the most recent preceding 字:分节. When a paragraph handler finishes, onChildEnd passes
 * character properties between the paragraph's last two runs and reports progress. Writing walks
 * the document's sections in order, writing each section element followed by its paragraphs and
 * tables.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 主体，对应于 字:主体 元素。
 * 目前并无此节点的属性集
 *
 */
public class MainBody extends XmlNodeHandler implements XmlNames{

	public static final String MAIN_BODY_TAG = "字:主体";
	
	public static final String locId = "t0016";
	
	private WPDocument document = null;
	
	/**
	 * Null until the first 字:分节 start; afterwards always the most recently added section.
	 */
	private Section currentSect = null;
	/**
	 * 
	 * @param doc WPDocument 类型的数据对象，解析出的分节都会添加到
	 * 该对象中
	 */

	public MainBody(WPDocument doc){
		document = doc;
	}
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		super.setCollecting(false);
		//遇到本元素自身
		if(getElementName().equalsIgnoreCase(qName)){
			
			if(getStrict()){

				System.out.println(this.getClass().getSimpleName()+"开始解析'"+
						getElementName()+"'");
			}
		}
		
		else if("字:分节".equalsIgnoreCase(qName)){
			//每个新分节开始时通知域集
			document.getFieldSet().beginSection();
			// A fresh Section for each 字:分节; its handler fills it while this method chains it and
			// adds it to the document.
			ralleza.office.dom.wordprocessing.Section newSect = new ralleza.office.dom.wordprocessing.Section();
			ralleza.office.io.wp.uof.Section sectHandler = new ralleza.office.io.wp.uof.Section(newSect, document);
			sectHandler.setParent(this);
			sectHandler.setElementName(qName);
			
			getManager().pushHandler(sectHandler);
			//解析的深度增加
			sectHandler.startElement(uri, localName, qName, atts);
			//设置当前分节点
			if(currentSect != null)
				currentSect.setTail(newSect, null);
			// The previous section's tail is pointed at the new one before it becomes current; for
			// the first section nothing is linked.
			currentSect = newSect;
			//将当前分节添加到文档中
			document.add(newSect);
			
		} 
		
		else if("字:段落".equalsIgnoreCase(qName)){
			
			// The paragraph handler is given the current section as its target.
			ralleza.office.io.wp.uof.Paragraph paraHandler = new ralleza.office.io.wp.uof.Paragraph(currentSect, document);
			paraHandler.setParent(this);
			paraHandler.setElementName(qName);
			
			getManager().pushHandler(paraHandler);
			//解析的深度增加
			paraHandler.startElement(uri, localName, qName, atts);
			
		} 
		
		else if("字:文字表".equalsIgnoreCase(qName)){
			
			TextTable tableHandler = new TextTable(currentSect, document);
			tableHandler.setParent(this);
			tableHandler.setElementName(qName);
			
			getManager().pushHandler(tableHandler);
			//解析的深度增加
			tableHandler.startElement(uri, localName, qName, atts);
		} 
	}
	/**
	 * Count of finished paragraphs across all sections, used as the progress step and, plus one,
	 * in the label; after two paragraphs the third reports step 2 and 加载第3段.
	 */
	private int paragraphsLoaded = 0;	
	public void onChildEnd(XmlNodeHandler child) {
		
		//当一个段落结束时
		if(child instanceof ralleza.office.io.wp.uof.Paragraph){
			Paragraph p =( (ralleza.office.io.wp.uof.Paragraph)child).getParagraph();

			int size = p.getChildrenCount();
			Run lastTracked = null;
			Run last = null;
			// With two or more runs, the last run inherits from the character properties of the
			// run before it; for runs a, b, c only c inherits from b, and a paragraph with zero or
			// one run is left as is.
			if(size > 1){
				lastTracked = (Run)p.getChildAt(size - 2);
				last = (Run)p.getChildAt(size - 1);
				last.getCharProperties().inheritFrom(lastTracked.getCharProperties());
			}

			// Reported before the increment, so the first paragraph reports step 0.
			getManager().getProgressMonitor().stepEnd(paragraphsLoaded, paragraphsLoaded, 
					"加载第" + (paragraphsLoaded + 1) + "段", document);
			
			paragraphsLoaded ++;
		}
		// The superclass still receives every child end, paragraphs included.
		super.onChildEnd(child);
	}
	
	public void writeIndent(Writer out, int indent) throws IOException{
	
		writeElementStart(out, indent, MAIN_BODY_TAG);
		
		//写入属性
		writeStringAttribute(out, "uof:locID", locId);
	
		closeOpenTagWithNewline(out, indent);	
		
		// Each section element is written first, and its paragraphs and tables follow at the same
		// indent, not nested inside it.
		for(int i = 0;i < document.getChildrenCount();i ++){
			Section sect = document.getSectElementAt(i);
			ralleza.office.io.wp.uof.Section handler = new ralleza.office.io.wp.uof.Section(sect, document);
			handler.writeIndent(out, indent + 1);
		
			for(int j = 0;j < sect.getChildrenCount();j ++){
				//只处理段落和表格
				Element2 elem = (Element2)sect.getChildAt(j);
				if(elem instanceof Paragraph){
					ralleza.office.io.wp.uof.Paragraph paraHandler = 
						new ralleza.office.io.wp.uof.Paragraph(document, (Paragraph)elem);
					paraHandler.writeIndent(out, indent + 1);
					
				}
				
				else if(elem instanceof Table){
					TextTable tableHandler = new TextTable(document, (Table)elem);
					tableHandler.writeIndent(out, indent + 1);
				}
			}
			
		}
	
		writeElementEnd(out, indent);
	}
	
}
