/*
 * A print date field that formats today's date in one of ten layouts. updateField finds the
 * offsets spanned by runs belonging to this field's root and replaces that text with a fresh run
 * holding the formatted date. The new run copies the attributes of the leaf at the start, and the
 * change goes through the given or a new TextRangeCommand. getParagraph writes a date instruction
 * with the chosen pattern at the head of the base paragraph. getText returns the formatted date
 * without touching the document.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;
import ralleza.util.DateText;

import java.util.Calendar;

/**
 * 打印日期
 *
 */
public class PrintDateField extends FieldBase{
	
	public int format  = 1;
	
	/**
	 * Taken when the field is created and never refreshed. As a result, getText for format 3 shows
	 * the creation date, while updateField reads a new Calendar.
	 */
	Calendar calendar = Calendar.getInstance();
	public int year;
	public int month;
	public int day;
	
	public PrintDateField(){
		super(20);
	}
	public PrintDateField(int format){
		super(20);
		this.format = format;
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
		FieldBase fieldBase = this.getRoot();
		long start = -1;
		long end = -1;
		// Only paragraphs directly inside a section are scanned. start keeps the first matching
		// run's offset and end the last one's end offset, so runs 10 to 14 and 15 to 20 give start
		// 10 and end 20.
		for(int i=0;i<doc.getChildrenCount();i++){
			Section sect = doc.getSectElementAt(i);
			for(int j=0;j<sect.getChildrenCount();j++){
				if(sect.getChildAt(j) instanceof Paragraph){
					Paragraph para = (Paragraph)sect.getChildAt(j);
					for(int k=0;k<para.getChildrenCount();k++){
						Run run = (Run)para.getChildAt(k);
						if(run.getParagraphProperties().getField()!=null && (run.getParagraphProperties().getField().getRoot()==fieldBase)){
							if(start<0){
								start = run.getOffset();
							}
							end= run.getEndOffset();
						}
					}
				}
			}
		}
		// 未传入上下文时，按域所在范围新建
		if (actionContext == null) {
			// With those numbers the command spans 10 to 21, and the delete below uses the same
			// range.
			actionContext = new TextRangeCommand(start, end+1, doc);
		}
		Run run = new Run();
		if(this.format==3){//2004年7月13日
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH)+1;
			day = c.get(Calendar.DATE);
			cachedText = year+"年"+month+"月"+day+"日";
		}
		else
			cachedText = DateText.formatToday(this.format);
		run.appendText(cachedText, null);
		// The new run takes the attributes of the leaf at start. If no leaf is found, it keeps its
		// own.
		Element2 ele = doc.getLeafElement(start);
		if (ele != null) {
			run.getAttributes().addAttributes(ele.getAttributes());
		}
		
		FieldBase f = run.getParagraphProperties().getField();
		
		// The new run's field is marked updating only while the old text is deleted and the date
		// run is inserted at start.
		f.setUpdating(true);
		doc.delete(start, end+1, actionContext);
		doc.insert(start, start, run, actionContext);
		f.setUpdating(false);
	}

	@Override
	public Paragraph getParagraph(){
		Paragraph para = super.getParagraph();
		if(para != null && para == this.filledParagraph)
			return para;
		if(para == null){
			para = new Paragraph();
		}

		Run run = new Run();
		para.insertAt(0,run);
		TextRun text = new TextRun();
		run.addTextRun(text);
		// Formats outside 1 to 10 leave the run empty and skip the base parser.
		if(this.format==1){//2004-7-13
			text.setText("PriteDate"+"\\@\"yyyy-M-d\"");
			super.parse(para);
		}
		if(this.format==2){//2004-7-13 23:02
			text.setText("PriteDate"+"\\@\"yyyy-M-d H:mm\"");
			super.parse(para);
		}
		if(this.format==3){//2004年7月13日
			text.setText("PriteDate"+"\\@\"yyyy年M月d日\"");
			super.parse(para);
		}
		if(this.format==4){//13-Jul-04
			text.setText("PriteDate"+"\\@\"d-MMM-yy\"");
			super.parse(para);
		}
		if(this.format==5){//七月-13
			text.setText("PriteDate"+"\\@\"MMMM-d\"");
			super.parse(para);
		}
		if(this.format==6){//2004.7.13
			text.setText("PriteDate"+"\\@\"yyyy.M.d\"");
			super.parse(para);
		}
		if(this.format==7){//2004-07-13
			text.setText("PriteDate"+"\\@\"yyyy-MM-dd\"");
			super.parse(para);
		}
		if(this.format==8){//23:02
			text.setText("PriteDate"+"\\@\"HH:mm\"");
			super.parse(para);
		}
		if(this.format==9){//13/07/2004
			text.setText("PriteDate"+"\\@\"d/MM/yyyy\"");
			super.parse(para);
		}
		if(this.format==10){//13/07/2004  23:02 下午
			text.setText("PriteDate"+"\\@\"dd/MM/yyyy  HH:mm aaaa\"");
			super.parse(para);
		}
		this.filledParagraph = para;
		return para;
	}
	
	private String cachedText = null;
	
	/**
	 * 获取域的字面值
	 * @return 域字面值
	 */
	public String getText(){
		if(this.format==3){//2004年7月13日
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DATE);
			cachedText = year+"年"+month+"月"+day+"日";
		}
		else
			cachedText = DateText.formatToday(this.format);
		return cachedText;
	}
}
