/*
 * A title field holding a text and a formatType from 1 to 7. getParagraph writes, once, a code of
 * the form Title"<text>" followed by an optional switch and \*MERGEFORMAT into a run at the
 * paragraph front, and remembers the paragraph in filledParagraph. getFormattedTitle applies the
 * same choice to the text itself: unchanged, upper case, lower case, first letter raised, each
 * word raised, half-width to full-width, or full-width to half-width.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 标题域
 */
public class TitleField extends FieldBase {
	public int formatType=1;
	private String title="标题";

	public TitleField() {
		super(11);
	}

	public TitleField(int formatType, String inputTitle) {
		super(11);
		this.formatType = formatType;
		// getFormattedTitle calls methods on title, so it needs a non-null text.
		this.title =inputTitle ;
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
	}

	@Override
	public Paragraph getParagraph() {
		Paragraph para = super.getParagraph();
		// Returning early here keeps repeated calls from stacking more code runs at index 0.
		if (para != null && para == this.filledParagraph) {
			return para;
		}
		if (para == null) {
			para = new Paragraph();
		}
		Run run = new Run();
		para.insertChildAt(0, run);
		TextRun textRun = new TextRun();
		run.appendChild(textRun);
		if(formatType == 1){
			textRun.setText(buildFieldCode());
			super.parse(para);
		}
		if(formatType == 2){
			textRun.setText(buildFieldCode2());
			super.parse(para);
		}
		if(formatType == 3){
			textRun.setText(buildFieldCode3());
			super.parse(para);
		}
		if(formatType == 4){
			textRun.setText(buildFieldCode4());
			super.parse(para);
		}
		if(formatType == 5){
			textRun.setText(buildFieldCode5());
			super.parse(para);
		}
		if(formatType == 6){
			textRun.setText(buildFieldCode6());
			super.parse(para);
		}
		if(formatType == 7){
			textRun.setText(buildFieldCode7());
			super.parse(para);
		}
		this.filledParagraph = para;
		return para;
	}
	
	private String buildFieldCode() {
		String s = "Title";
		String e = "\"";
		String mET = "MERGEFORMAT";
		String Star = "\\*";
		String ttext = this.title;
		String result;
		// For title "Doc" this gives Title"Doc"\*MERGEFORMAT.
		result = s+e+ttext+e+Star+mET;
		return result;
	}
	
	private String buildFieldCode2() {
		String s = "Title";
		String e = "\"";
		String mET = "MERGEFORMAT";
		String Star = "\\*";
		String level="Upper ";
		String ttext = this.title;
		String result;
		// For title "Doc" this gives Title"Doc"\*Upper \*MERGEFORMAT; types 3 to 7 differ only in
		// the switch word.
		result = s+e+ttext+e+Star+level+Star+mET;
		return result;
	}
	
	private String buildFieldCode3() {
		String s = "Title";
		String e = "\"";
		String mET = "MERGEFORMAT";
		String Star = "\\*";
		String level="Lower ";
		String ttext = this.title;
		String result;
		result = s+e+ttext+e+Star+level+Star+mET;
		return result;
	}
	
	private String buildFieldCode4() {
		String s = "Title";
		String e = "\"";
		String mET = "MERGEFORMAT";
		String Star = "\\*";
		String level="FirstCap ";
		String ttext = this.title;
		String result;
		result = s+e+ttext+e+Star+level+Star+mET;
		return result;
	}
	
	private String buildFieldCode5() {
		String s = "Title";
		String e = "\"";
		String mET = "MERGEFORMAT";
		String Star = "\\*";
		String level="Caps ";
		String ttext = this.title;
		String result;
		result = s+e+ttext+e+Star+level+Star+mET;
		return result;
	}
	
	private String buildFieldCode6() {
		String s = "Title";
		String e = "\"";
		String mET = "MERGEFORMAT";
		String Star = "\\*";
		String level="SBCHAR ";
		String ttext = this.title;
		String result;
		result = s+e+ttext+e+Star+level+Star+mET;
		return result;
	}
	
	private String buildFieldCode7() {
		String s = "Title";
		String e = "\"";
		String mET = "MERGEFORMAT";
		String Star = "\\*";
		String level="DBCHAR ";
		String ttext = this.title;
		String result;
		result = s+e+ttext+e+Star+level+Star+mET;
		return result;
	}
	
	private String resultText = null;
	/**
	 * @return 格式化文本。
	 */
	public String getFormattedTitle() {
		// A formatType outside 1 to 7 matches no branch and returns the previous resultText, which
		// is null on the first call.
		if(formatType == 1){
			resultText = title;
		}
		if(formatType == 2){
			resultText = title.toUpperCase();
		}
		if(formatType == 3){
			resultText = title.toLowerCase();
		}
		if(formatType == 4){
			// The split index is bounded by the length, so an empty title stays empty.
			String titleA =  title.substring(0,Math.min(1, title.length()));
			String titleB = title.substring(Math.min(1, title.length()));
			// For example, "abc" splits into "a" and "bc" and becomes "Abc".
			resultText = titleA.toUpperCase()+titleB;
		}
		// A lowercase ASCII letter after a space, or at the start, is raised by subtracting 32; a
		// char at 126 or above keeps the next char eligible.
		if(formatType == 5){ //每个单词首字母大写
			// For example, "hello world" becomes "Hello World", and "a~b" becomes "A~B" because
			// '~' is 126.
			StringBuffer sb = new StringBuffer(); 
			boolean b = true; 
			for(int i = 0; i < title.length(); i++){ 
				char ch = title.charAt(i); 	
				if(ch ==' ') b = true;
				if(b){
					if(title.charAt(i)<='z' && title.charAt(i)>='a'){
						sb.append((char)(ch-32)); 
						b = false; 
					}
					else{
						sb.append(ch); 
						b = ch == ' ' || ch <= 0 || ch >= 126;
					}
				}
				else{
					sb.append(ch); 
					if(title.charAt(i)<=0 || title.charAt(i)>=126) b = true; 
					else b = false;
				}
			} 
			resultText =  (sb.toString()); 
		}
		if(formatType == 6){ //半角转全角
			char[] c = title.toCharArray();

			for(int i=0;i<c.length;i++){
				// A space becomes 12288, and every other char below 127 moves up by 65248, so 'A'
				// (65) becomes 65313; control chars such as tab move as well.
				if(c[i] == 32){
					c[i] = (char)12288;
				}else if(c[i]<127){
					c[i] = (char)(c[i]+65248);
				}
			}
			resultText = new String(c);
		}
		if(formatType == 7){ //全角转半角
			char[] c = title.toCharArray();    
			for (int i = 0; i < c.length; i++) {    
				// This reverses type 6 for 12288 and for 65281 to 65374, turning 65313 back into
				// 'A' (65); all other chars pass through unchanged.
				if (c[i] == 12288) {    
					c[i] = (char) 32;     
				} else if (c[i] > 65280 && c[i] < 65375) {    
					c[i] = (char) (c[i] - 65248);     
				} 
			}   
			resultText = new String(c);   
		}
		return resultText;
	}
}
