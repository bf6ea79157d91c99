/*
 * Renders a last-saved-by field from a stored user name in one of seven case or width styles.
 * getParagraph puts a LastSavedBy instruction, with the name and a style switch, into a new run at
 * the start of the base paragraph. It runs the base parser once per paragraph, tracked by
 * filledParagraph. getText converts the name itself by the same style and stores the result in
 * cachedText.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 文档属性信息：最后保存者域
 */
public class LastSavedByField extends FieldBase{

	/**
	 * The no-argument constructor leaves this at 0, which matches no style. getText then returns
	 * null, and getParagraph inserts an empty run without parsing.
	 */
	public int format;
	
	private String value = "Administrator";
	
	public LastSavedByField(){
		super(30);
	}
	public LastSavedByField(int format,String value){
		super(30);
		this.format = format;
		this.value = value;
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
	}

	@Override
	public Paragraph getParagraph(){
		Paragraph para = super.getParagraph();
		// A different or newly created paragraph gets another run at position 0, even if an
		// earlier paragraph was already filled.
		if(para != null && para == this.filledParagraph)
			return para;
		if(para == null){
			para = new Paragraph();
		}

		Run run = new Run();
		para.insertAt(0,run);
		TextRun text = new TextRun();
		run.addTextRun(text);
		if(this.format == 1 ){
			text.setText("LastSavedBy"+"\""+this.value+"\""+"\\*"+"MERGEFORMAT");
			
            super.parse(para);
		}
		if(this.format ==2 ){
			text.setText("LastSavedBy"+"\""+this.value+"\""+"\\*"+"Upper "+"\\*"+"MERGEFORMAT");
            super.parse(para);
		}
		if(this.format ==3){
			text.setText("LastSavedBy"+"\""+this.value+"\""+"\\*"+"Lower "+"\\*"+"MERGEFORMAT");
            super.parse(para);
		}
		if(this.format == 4){
			text.setText("LastSavedBy"+"\""+this.value+"\""+"\\*"+"FirstCap "+"\\*"+"MERGEFORMAT");
            super.parse(para);
		}
		if(this.format == 5){
			text.setText("LastSavedBy"+"\""+this.value+"\""+"\\*"+"Caps "+"\\*"+"MERGEFORMAT");
            super.parse(para);
		}
		if(this.format == 6){
			text.setText("LastSavedBy"+"\""+this.value+"\""+"\\*"+"SBCHAR "+"\\*"+"MERGEFORMAT");
            super.parse(para);
		}
		if(this.format == 7){
			text.setText("LastSavedBy"+"\""+this.value+"\""+"\\*"+"DBCHAR "+"\\*"+"MERGEFORMAT");
            super.parse(para);
		}
		this.filledParagraph = para;
		return para;
	}
	
	private String cachedText = null;
	public String getText(){

		if(this.format == 1){
			cachedText = this.value;
		}
		if(this.format == 2){
			cachedText = this.value.toUpperCase();
		}
		if(this.format == 3){
			cachedText = this.value.toLowerCase();
		}
		// Only the first char changes, so "admin" becomes "Admin".
		if(this.format == 4){
			// An empty value stays empty.
			cachedText = this.value.isEmpty() ? this.value : this.value.substring(0,1).toUpperCase()+this.value.substring(1);
		}
		// A letter a to z is lowered in value by 32 to its capital while the flag is set. The flag
		// starts set, is set again by a space or any char of 126 and up, and is cleared by any
		// other char, so "john smith" gives "John Smith".
		if(this.format == 5){//单词首字母大写
			 boolean blanktag = true;
		        char ch;
		        StringBuffer StringBuffer = new StringBuffer();
		        for (int i = 0; i < this.value.length(); i++) {
		            ch = this.value.charAt(i);
		            if (ch == ' ') {
		                blanktag = true;
		            }
		            if (blanktag) {
		                if (this.value.charAt(i) >= 97 && this.value.charAt(i) <= 122) {
		                    int tmp = (int) ch;
		                    StringBuffer.append((char) (tmp - 32));
		                    blanktag = false;
		                } else {
		                    StringBuffer.append(ch);
		                    blanktag = ch == ' ' || ch <= 0 || ch >= 126;
		                }
		            } else {
		                StringBuffer.append(ch);
		                char tmp = this.value.charAt(i);
		                if (tmp > 0 && tmp < 126) {
		                    blanktag = false;
		                } else {
		                    blanktag = true;
		                }
		            }
		        }

		        cachedText = StringBuffer.toString();
		}
		// Maps ASCII to full-width forms: 32 becomes 12288, and other chars below 127 move up by
		// 65248, so '1' (49) becomes 65297.
		if(this.format == 6){//转为全角
			char[] c = this.value.toCharArray();
			for(int i=0;i<c.length;i++){
				if(c[i]==32){
					c[i] = 12288;
				}
				else if(c[i]<127){
					c[i] = (char)(c[i]+65248);
				}
			}
			cachedText = new String(c);
		}
		// Maps 12288 back to a space and moves 65281 to 65374 down by 65248. Anything else is left
		// alone.
		if(this.format == 7 ){//转为半角
			char[] c = this.value.toCharArray();
			for(int i=0;i<c.length;i++){
				if(c[i]==12288){
					c[i] = 32;
				}
				else if(c[i]>65280 && c[i]<65375){
					c[i] = (char)(c[i]-65248);
				}
			}
			cachedText = new String(c);
		}
		return cachedText;
	}
}
