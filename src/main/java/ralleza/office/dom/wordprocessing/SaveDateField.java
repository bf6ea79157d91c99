/*
 * A save-date field whose formatType, 1 to 10, chooses both the date pattern in its field code and
 * the text it produces. getParagraph puts the code run at the front of the paragraph once and
 * remembers it in filledParagraph. updateField finds the runs of this field's root and replaces
 * them with one run of today's text, keeping the original attributes. Type 3 is built by hand from
 * a Calendar as year年month月day日; the other types come from DateText.formatToday.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;
import ralleza.util.DateText;

import java.util.Calendar;

/**
 * 保存日期域
 */
public class SaveDateField extends FieldBase {
	public int formatType=1;
	/**
	 * Captured when the object is built. getFormattedDate reads type 3 dates from it, so that
	 * method reports the construction date rather than the moment of the call.
	 */
	Calendar calendar = Calendar.getInstance();
	public int year ;
	public int month ;
	public int day;

	public SaveDateField() {
		super(14);
	}

	public SaveDateField(int formatType) {
		super(14);
		this.formatType = formatType;
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
		FieldBase fb = getRoot();

		long off1 = -1, off2 = -1;
		// off1 becomes the first matching run's offset and off2 the last matching run's end; both
		// stay -1 when no run belongs to this field.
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
			ac = new TextRangeCommand(off1, off2 + 1, doc);
		}
		
		Run run = new Run();
		if(formatType == 3){
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			// Calendar months count from 0, so March reads 2 and is stored as 3.
			month  = cal.get(Calendar.MONTH)+1;
			day  = cal.get(Calendar.DAY_OF_MONTH);
			resultText = year+"年"+month+"月"+day+"日";
		}
		else{
			resultText = DateText.formatToday(formatType);
		}
		run.appendText(this.resultText,null);

		Element2 node = doc.getLeafElement(off1);
		if (node != null) //沿用原位置的属性
			run.getAttributes().mergeAttributes(node.getAttributes());
		FieldBase field = run.getParagraphProperties().getField();
		field.setVisible(true);
		// Deleting off1 to off2 + 1 and then inserting at off1 swaps the old text for the new run
		// in place, with both steps recorded on ac.
		doc.delete(off1, (off2 + 1), ac);
		doc.insert(off1, off1, run, ac);
		field.setVisible(false);
	}

	@Override
	public Paragraph getParagraph() {
		Paragraph para = super.getParagraph();
		// Returning early here keeps a repeated call from inserting a second code run.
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
		// A formatType outside 1 to 10 leaves the inserted TextRun without text and skips
		// super.parse.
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
		// Produces SaveDate\@"yyyy-M-d" with no space before the switch. The other builders differ
		// only in the quoted pattern; type 8, for example, gives SaveDate\@"HH:mm".
		String s = "SaveDate"+"\\@\"yyyy-M-d\"";
		return s;
	}
	
	private String buildFieldCode2() {
		String s = "SaveDate"+"\\@\"yyyy-M-d H:mm\"";
		return s;
	}
	
	private String buildFieldCode3() {
		String s = "SaveDate"+"\\@\"yyyy年M月d日\"";
		return s;
	}
	
	private String buildFieldCode4() {
		String s = "SaveDate"+"\\@\"d-MMM-yy\"";
		return s;
	}
	
	private String buildFieldCode5() {
		String s = "SaveDate"+"\\@\"MMMM-d\"";
		return s;
	}
	
	private String buildFieldCode6() {
		String s = "SaveDate"+"\\@\"yyyy.M.d\"";
		return s;
	}
	
	private String buildFieldCode7() {
		String s = "SaveDate"+"\\@\"yyyy-MM-dd\"";
		return s;
	}
	
	private String buildFieldCode8() {
		String s = "SaveDate"+"\\@\"HH:mm\"";
		return s;
	}
	
	private String buildFieldCode9() {
		String s = "SaveDate"+"\\@\"d/MM/yyyy\"";
		return s;
	}
	
	private String buildFieldCode10() {
		String s = "SaveDate"+"\\@\"dd/MM/yyyy  HH:mm aaaa\"";
		return s;
	}
	
	@Override
	public void parse(Paragraph para) {
		String s = para.getText();
	}

	private String resultText = null;
	/**
	 * @return 样式化的日期。
	 */
	public String getFormattedDate() {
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
