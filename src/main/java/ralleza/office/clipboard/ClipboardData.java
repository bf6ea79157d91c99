/*
 * Carries word-processing content for the clipboard: a list of elements, an optional source
 * document, cached plain text, position bounds, and flags saying whether a paste should take only
 * plain or only formatted text. Callers fill it through addElement or appendText and read it back
 * as nodes, sections or text. The static parseElements builds elements from a plain string,
 * turning tabs into tab runs and line breaks into paragraphs, and gives each new run and paragraph
 * the attribute list passed in.
 */
package ralleza.office.clipboard;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.dom.wordprocessing.WPDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * 剪贴板数据类
 * 
 */
public class ClipboardData {
	
	private List<Element2> elements;
	
	private WPDocument document;
	/**
	 * Cache for getText. When it is empty, getText rebuilds it from the elements; appendText adds
	 * to it directly.
	 */
	private String text="";//纯文本数据
	/**
	 * getSecondBound reads index 1, so this must be set to an array of at least two entries before
	 * that call.
	 */
	private long[] bounds;
	
	private boolean modified = false;
	
	private boolean plainText = false; //粘贴是否只取纯文本
	private boolean richText = false;//粘贴类型是否只取格式文本
	
	public ClipboardData(){
		elements = new ArrayList<Element2>();
	}
	
	public boolean isRichText() {
		return richText;
	}

	public void setRichText(boolean richText) {
		this.richText = richText;
	}

	public boolean isPlainText() {
		return plainText;
	}

	public void setPlainText(boolean plainText) {
		this.plainText = plainText;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void setDocument(WPDocument doc){
		document = doc;
	}
	public WPDocument getDocument(){
		return document;
	}
	
	public long[] getBounds() {
		return bounds;
	}

	public void setBounds(long[] bounds) {
		this.bounds = bounds;
	}

	public void addElement(Element2 e){
		if(e!=null)
			elements.add(e);
	}
	
	public void removeElement(Element2 e){
		if(e!=null)
			elements.remove(e);
	}
	public String getText(){
		// Once text is non-empty, whether built here or set by appendText, later calls return it
		// unchanged, so elements added afterwards don't appear in it.
		if(text==null||text.length()==0){
			text="";
			for(int i=0;i<elements.size();i++){
				Element2 e=elements.get(i);
				text=text+e.getText();
			}
		}
		return text;
	}
	
	public void appendText(String str){
		text+=str;
	}
	
	public Element2[] getElements(){
		// Returns each element's getNode() result, not the stored elements themselves.
		Element2[] nodes=new Element2[elements.size()];
		for(int i=0;i<elements.size();i++){
			Element2 e=(Element2)elements.get(i);
			nodes[i] = e.getNode();
		}
		return nodes;
	}
	
	public Section[] getSections(){
		// Sections are given only when the rich-text flag is set; otherwise the caller gets null.
		// Each node must be a Section, or the cast throws ClassCastException.
		if(!richText)
			return null;
		Section[] nodes=new Section[elements.size()];
		for(int i=0;i<elements.size();i++){
			Element2 e=(Element2)elements.get(i);
			nodes[i] = (Section)e.getNode();
		}
		return nodes;
	}

	public long getSecondBound(){
		return bounds[1]; 
	}
	
	public void printReport(){
		StringBuffer sb = new StringBuffer();
		sb.append("clipinfo report begin\r");
		for(int i=0;i<elements.size();i++){
			Element2 e=(Element2)elements.get(i);
			// Only Paragraph and Run elements add to the report; other elements are skipped.
			if(e instanceof Paragraph){
				sb.append(((Paragraph)e).getReport(0));
			}
			if(e instanceof Run){
				sb.append(((Run)e).getReport(0));
			}
		}
		sb.append("clipinfo report end");
		System.out.println(sb.toString());
	}
	
	/**
	 * 解析节点文本
	 * @param txt
	 * @param attr
	 * @return
	 */
	public static Element2[] parseElements(String txt,DomNodeList attr){
		List<Element2> list = new ArrayList<Element2>();
		// Collects ordinary characters until a tab, a line break or the end of the text turns them
		// into a text Run.
		StringBuffer buf = new StringBuffer();
		
		// Tabs split the text into a text Run plus a tab Run. Both \n and \r close a paragraph, and
		// a \n right after \r is skipped, so "\r\n" produces a single paragraph.
		for(int i=0;i<txt.length();i++){
			char ch = txt.charAt(i);
			switch(ch){
			case '\t':
				if(buf.length()>0){
					Run run = new Run();
					TextRun txtRun = new TextRun();
					txtRun.setText(buf.toString());
					run.setContent(txtRun);
					run.getAttributes().setAttributes(attr);
					list.add(run);
				}
				
				{
					Run run = new Run();
					run.setContent(new ControlChar.TabChar());
					run.getAttributes().setAttributes(attr);
					list.add(run);
				}
				
				buf.delete(0, buf.length());
				break;
			case '\n':
			{
				if(i>0 && txt.charAt(i-1)=='\r')
					break;
				if(buf.length()>0){
					Run run = new Run();
					TextRun txtRun = new TextRun();
					txtRun.setText(buf.toString());
					run.setContent(txtRun);
					run.getAttributes().setAttributes(attr);
					list.add(run);
				}
				
				{
					Run run = new Run();
					run.setContent(new ControlChar.CarriageReturnChar());
					run.getAttributes().setAttributes(attr);
					list.add(run);
				}
				
				buf.delete(0, buf.length());
				
				
				// A new Paragraph may start with a default child, which is removed so that only
				// the collected runs remain.
				Paragraph pg = new Paragraph();
				int cCount = pg.getChildrenCount();
				if(cCount != 0)
					pg.removeChildAt(0);
				
				// Moves the trailing Runs, back to the last Paragraph already built, into the new
				// paragraph. Inserting each one at index 0 keeps their original order.
				int index = list.size()-1;
				while(index>=0){
					if(list.get(index) instanceof Run){
						pg.insertChildAt(0, list.get(index));
						list.remove(index);
						index = list.size()-1;
					}else
						break;
				}
				pg.getAttributes().setAttributes(attr);
				list.add(pg);
				break;
			}
			case '\r':
			{
				if(buf.length()>0){
					Run run = new Run();
					TextRun txtRun = new TextRun();
					txtRun.setText(buf.toString());
					run.setContent(txtRun);
					run.getRunAttributes().setAttributes(attr);
					list.add(run);
				}
				
				{
					Run run = new Run();
					run.setContent(new ControlChar.CarriageReturnChar());
					run.getRunAttributes().setAttributes(attr);
					list.add(run);
				}
				
				buf.delete(0, buf.length());
				
				
				Paragraph pg = new Paragraph();
				int cCount = pg.getChildrenCount();
				if(cCount != 0)
					pg.removeChildAt(0);
				
				int index = list.size()-1;
				while(index>=0){
					if(list.get(index) instanceof Run){
						pg.insertChildAt(0, list.get(index));
						list.remove(index);
						index = list.size()-1;
					}else
						break;
				}
				pg.getAttributes().setAttributes(attr);
				list.add(pg);
				break;
			}
			default:
				buf.append(ch);
			}
		}
		//处理最末尾不包含任何回车符的情况
		if(buf.length()>0){
			Run run = new Run();
			TextRun txtRun = new TextRun();
			txtRun.setText(buf.toString());
			run.setContent(txtRun);
			run.getAttributes().setAttributes(attr);
			list.add(run);
		}
		Element2[] es = new Element2[list.size()];
		for(int i=0;i<list.size();i++){
			es[i]=list.get(i);
		}
		return es;
	}
}
