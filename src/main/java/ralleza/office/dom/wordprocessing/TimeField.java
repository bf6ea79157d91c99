/*
 * A time field built like the save-date field but with the keyword Time: formatType 1 to 10 picks
 * the pattern in its code. getParagraph adds the code run once and remembers the paragraph in
 * filledParagraph. updateField replaces this field's runs with today's text, from
 * DateText.formatToday or, for type 3, year年month月day日 built from a Calendar.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;
import ralleza.util.DateText;

import java.util.Calendar;

/**
 * 时间域
 */
public class TimeField extends FieldBase {
	public int formatType=1;
	/**
	 * Taken when the field is constructed. getFormattedTime uses it for type 3, so that result
	 * stays at the construction date.
	 */
	Calendar calendar = Calendar.getInstance();
	public int year ;
	public int month ;
	public int day;

	public TimeField() {
		super(7);
	}

	public TimeField(int formatType) {
		super(7);
		this.formatType = formatType;
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
		FieldBase fb = getRoot();

		long off1 = -1, off2 = -1;
		// off1 comes from the first run whose field root matches and off2 from the last one; both
		// are -1 if nothing matches.
		for (int i = 0; i < doc.getChildrenCount(); i++) {
			Section section = doc.getSectElementAt(i);
			for (int j = 0; j < section.getChildrenCount(); j++) {
				if (section.getChildAt(j) instanceof Paragraph) {
					Paragraph para = (Paragraph) section.getChildAt(j);
					for (int k = 0; k < para.getChildrenCount(); k++) {
						Run run = (Run) para.getChildAt(k);
						if (run.getParagraphProperties().getField() == null) continue;
						if (run.getParagraphProperties().getField().getRoot() != fb) continue;
						if (off1 < 0) {
							off1 = run.getOffset();
						}
						off2 = run.getEndOffset();
					}
				}
			}
		}
		if (ac == null) {
			// With no caller context, a fresh command over off1 to off2 + 1 is made for the delete
			// and insert below.
			ac = new TextRangeCommand(off1, off2 + 1, doc);
		}
		
		Run run = new Run();
		if(formatType == 3){
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so adding 1 turns December's 11 into 12.
			month  = cal.get(Calendar.MONTH)+1;
			day  = cal.get(Calendar.DAY_OF_MONTH);
			resultText = year+"年"+month+"月"+day+"日";
		}
		else{
			resultText = DateText.formatToday(formatType);
		}
		run.appendText(this.resultText,null);

		Element2 node = doc.getLeafElement(off1);
		// Copying attributes from the leaf at off1 lets the replacement keep the old text's
		// formatting.
		if (node != null)  
			run.getAttributes().mergeAttributes(node.getAttributes());
		FieldBase field = run.getParagraphProperties().getField();
		// The new run's field is visible only while the delete and insert run, then hidden again.
		field.setVisible(true);
		doc.delete(off1, (off2 + 1), ac);
		doc.insert(off1, off1, run, ac);
		field.setVisible(false);
	}

	@Override
	public Paragraph getParagraph() {
		Paragraph para = super.getParagraph();
		if (para != null && para == this.filledParagraph) {
			return para;
		}
		if (para == null) {
			para = new Paragraph();
		}
		// A code run is added at index 0 once; later calls return the paragraph filled here.
		Run run = new Run();
		para.insertChildAt(0, run);
		TextRun textRun = new TextRun();
		run.appendChild(textRun);
		// Each branch writes one code and parses it; a formatType outside 1 to 10 leaves the
		// TextRun empty and unparsed.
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
		if(formatType == 8){
			textRun.setText(buildFieldCode8());
			super.parse(para);
		}
		if(formatType == 9){
			textRun.setText(buildFieldCode9());
			super.parse(para);
		}
		if(formatType == 10){
			textRun.setText(buildFieldCode10());
			super.parse(para);
		}
		this.filledParagraph = para;
		return para;
	}

	private String buildFieldCode() {
		// Gives Time\@"yyyy-M-d". Types 2 to 10 only swap the quoted pattern; type 7, for example,
		// gives Time\@"yyyy-MM-dd".
		String s = "Time"+"\\@\"yyyy-M-d\"";
		return s;
	}
	
	private String buildFieldCode2() {
		String s = "Time"+"\\@\"yyyy-M-d H:mm\"";
		return s;
	}
	
	private String buildFieldCode3() {
		String s = "Time"+"\\@\"yyyy年M月d日\"";
		return s;
	}
	
	private String buildFieldCode4() {
		String s = "Time"+"\\@\"d-MMM-yy\"";
		return s;
	}
	
	private String buildFieldCode5() {
		String s = "Time"+"\\@\"MMMM-d\"";
		return s;
	}
	
	private String buildFieldCode6() {
		String s = "Time"+"\\@\"yyyy.M.d\"";
		return s;
	}
	
	private String buildFieldCode7() {
		String s = "Time"+"\\@\"yyyy-MM-dd\"";
		return s;
	}
	
	private String buildFieldCode8() {
		String s = "Time"+"\\@\"HH:mm\"";
		return s;
	}
	
	private String buildFieldCode9() {
		String s = "Time"+"\\@\"d/MM/yyyy\"";
		return s;
	}
	
	private String buildFieldCode10() {
		String s = "Time"+"\\@\"dd/MM/yyyy  HH:mm aaaa\"";
		return s;
	}

	private String resultText = null;
	/**
	 * @return 样式化的日期。
	 */
	public String getFormattedTime() {
		// Types other than 3 are passed to DateText.formatToday as the type number.
		if(formatType == 3){
			year = calendar.get(Calendar.YEAR);
			month  = calendar.get(Calendar.MONTH)+1;
			day  = calendar.get(Calendar.DAY_OF_MONTH);
			resultText = year+"年"+month+"月"+day+"日";
		}
		else{
			resultText = DateText.formatToday(formatType);
		}
		return resultText;
	}
	
}
