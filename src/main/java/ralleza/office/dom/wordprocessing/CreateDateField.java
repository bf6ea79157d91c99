package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.util.DateText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CreateDateField extends FieldBase
{
  public int format = 1;
  public int year;
  public int month;
  public int day;

  /**
   * Captured when the field is created. Every format shows that moment, not the time of the call.
   */
  Calendar calendar = Calendar.getInstance();
  /**
   * 构造器
   */
  public CreateDateField()
  {
	super(15);
  }

  /**
   * 构造器
   * @param format 日期格式
   */
  public CreateDateField(int format)
  {
	super(15);
	this.format = format;
  }

  @Override
  public void updateField(WPDocument doc, ActionContext ctx)
  {
  }
  /**
   * The first call inserts the code run at index 0, either into the stored paragraph or into the
   * base placeholder; later calls return the paragraph it filled.
   */
  @Override
  public Paragraph getParagraph()
  {
		Paragraph paragraph = super.getParagraph();
		if(paragraph != null && paragraph == this.filledParagraph)
			return paragraph;
		if(paragraph == null)
			paragraph = new Paragraph();
		Run run = new Run();
		paragraph.insertRun(0, run);
		TextRun text = new TextRun();
		run.appendChild(text);

		// Formats 1 to 10 set the instruction text. Any other value leaves the text empty and
		// stores nothing.
		if (this.format == 1)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "yyyy-M-d" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 2)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "yyyy-M-d H:mm" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 3)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "yyyy年M月d日" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 4)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "d-MMM-yy" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 5)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "MMMM-d" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 6)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "yyyy.M.d" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 7)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "yyyy-MM-dd" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 8)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "HH:mm" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 9)
		{
			text.setText("CreateDate" + "\\@" + "\"" + "d/MM/yyyy" + "\"");
			super.setParagraph(paragraph);
		}
		if (this.format == 10)
		{
			// The result contains two spaces between the date and the time parts.
			text.setText("CreateDate" + "\\@" + "\"" + "dd/MM/yyyy " + " " + "HH:mm aaaa" + "\"");
			super.setParagraph(paragraph);
		}
	this.filledParagraph = paragraph;
	return paragraph;
  }

	/**
	 * The paragraph passed in is read but not stored. getParagraph stores through
	 * super.setParagraph instead.
	 */
	@Override
	public void setParagraph(Paragraph para)
	{
		String field = para.getText();
	}
	private String formattedDate=null;

	public String getFormattedDate(){
		if(this.format == 3){
		 year=calendar.get(Calendar.YEAR);
		 // Calendar.MONTH is zero-based, so January's 0 becomes 1.
		 month=calendar.get(Calendar.MONTH) +1;
		 day=calendar.get(Calendar.DAY_OF_MONTH);
		 formattedDate=year+"年" +month+"月" +day+"日";
		}else if(FileDateField.datePattern(this.format) != null){
			// Every other known format applies the pattern of its field code to the captured date.
			formattedDate=new SimpleDateFormat(FileDateField.datePattern(this.format)).format(calendar.getTime());
		}else{
			formattedDate=DateText.formatToday(this.format);
		}
		return formattedDate;
	}
}
