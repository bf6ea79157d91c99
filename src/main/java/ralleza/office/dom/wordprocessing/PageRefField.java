/*
 * A field that refers to the page of a named bookmark. getParagraph writes a PageRef instruction
 * with the bookmark and a \h switch into a new run at the head of the base paragraph, then runs
 * the base parser. This class's own parse reads the bookmark name back out of a paragraph's text.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 页码域
 * <p>该域显示所引用书签所在的页码</p>
 * <p>格式为：</p>
 * <p>PAGEREF 书签 \h</p>
 */
public class PageRefField extends FieldBase{
	
	//书签的名字
	private String bookmark = null;
	
	public PageRefField(){
		super(22);
	}
	
	/**
	 * 获取域的段落表示
	 * @return	段落
	 */
	@Override
	public Paragraph getParagraph(){
		Paragraph para = super.getParagraph();
		if(para != null && para == this.filledParagraph)
			return para;
		if(para == null){
			para = new Paragraph();
		}
		Run r = new Run();	
		para.insertAt(0,r);
		TextRun text = new TextRun();
		r.addTextRun(text);
		text.setText("PageRef "+this.bookmark+" \\h");

		// Calls the base parse explicitly, so the bookmark extraction below is not run here.
		super.parse(para);
		this.filledParagraph = para;
		return para;
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
	}
	
	/**
	 * 获取所引用的书签
	 * @return	书签名
	 */
	public String getBookmark(){
		return this.bookmark;		
	}
	
	/**
	 * 设置引用的书签名
	 * @param bookmark	书签名
	 */
	public void setBookmark(String bookmark){
		this.bookmark = bookmark;		
	}

	/**
	 * 从一个段落中分析域
	 */
	@Override
	public void parse(Paragraph para){
		// For "PageRef bm1 \h" the match is at 0, and the name runs from 8 up to one before the \h
		// at 12, giving "bm1". Text with no PageRef loses only its last char.
		String paraText = para.getText();
		int index = paraText.toUpperCase().indexOf("PageRef".toUpperCase());
		if(index>=0){
			this.bookmark = new String(paraText.substring(index+"PageRef".length()+1, paraText.indexOf("\\h")-1));
		}
		else{
			this.bookmark = new String(paraText.substring(0, para.getText().length()-1));
		}
	}
}
