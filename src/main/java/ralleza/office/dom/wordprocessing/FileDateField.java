/*
 * Builds and formats a field showing when the document's file was last modified. getParagraph
 * writes a LastSaveDate instruction into a new run at the head of the base paragraph, using the
 * date pattern chosen by format, then hands the paragraph to the base parser. The built paragraph
 * is kept until format changes. formatFileDate reads the file's modification time and formats it
 * by the same format code, setting the year, month and day fields only for format 3. updateField
 * does nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.util.DateText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件最后保存日期
 */
public class FileDateField extends FieldBase{

	/**
	 * Selects the date layout. Codes 1 to 10 have patterns here, and 3 is built by hand. The
	 * no-argument constructor leaves it at 0, which matches none of them.
	 */
	public int format;
	
	public int year;
	public int month;
	public int day;
	
	public FileDateField(){
		super(23);
	}
	public FileDateField(int format){
		super(23);
		this.format = format;
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
	}

	private Paragraph builtPara = null;
	private int builtFormat;

	@Override
	public Paragraph getParagraph(){
		// The paragraph is rebuilt only when none was built yet or format has changed since. Each
		// rebuild inserts a fresh run at position 0 of the base paragraph.
		if(builtPara != null && builtFormat == this.format){
			return builtPara;
		}
		Paragraph para = super.getParagraph();
		if(para == null){
			para = new Paragraph();
		}

		Run run = new Run();
		para.insertAt(0,run);
		TextRun text = new TextRun();
		run.addTextRun(text);
		if(this.format==1){//2004-7-13
			text.setText("LastSaveDate"+"\\@\"yyyy-M-d\"");
			super.parse(para);
		}
		if(this.format==2){//2004-7-13 23:02
			text.setText("LastSaveDate"+"\\@\"yyyy-M-d H:mm\"");
			super.parse(para);
		}
		if(this.format==3){//2004年7月13日
			text.setText("LastSaveDate"+"\\@\"yyyy年M月d日\"");
			super.parse(para);
		}
		if(this.format==4){//13-Jul-04
			text.setText("LastSaveDate"+"\\@\"d-MMM-yy\"");
			super.parse(para);
		}
		if(this.format==5){//七月-13
			text.setText("LastSaveDate"+"\\@\"MMMM-d\"");
			super.parse(para);
		}
		if(this.format==6){//2004.7.13
			text.setText("LastSaveDate"+"\\@\"yyyy.M.d\"");
			super.parse(para);
		}
		if(this.format==7){//2004-07-13
			text.setText("LastSaveDate"+"\\@\"yyyy-MM-dd\"");
			super.parse(para);
		}
		if(this.format==8){//23:02
			text.setText("LastSaveDate"+"\\@\"HH:mm\"");
			super.parse(para);
		}
		if(this.format==9){//13/07/2004
			text.setText("LastSaveDate"+"\\@\"d/MM/yyyy\"");
			super.parse(para);
		}
		if(this.format==10){//13/07/2004  23:02 下午
			text.setText("LastSaveDate"+"\\@\"dd/MM/yyyy  HH:mm aaaa\"");
			super.parse(para);
		}
		builtPara = para;
		builtFormat = this.format;
		return para;
	}

	/**
	 * Returns null for 3, which formatFileDate builds itself, and for any code outside 1 to 10.
	 */
	static String datePattern(int format){
		switch(format){
			case 1: return "yyyy-M-d";
			case 2: return "yyyy-M-d H:mm";
			case 4: return "d-MMM-yy";
			case 5: return "MMMM-d";
			case 6: return "yyyy.M.d";
			case 7: return "yyyy-MM-dd";
			case 8: return "HH:mm";
			case 9: return "d/MM/yyyy";
			case 10: return "dd/MM/yyyy  HH:mm aaaa";
			default: return null;
		}
	}
	
	private String cachedText = null;
	
	public String formatFileDate(WPDocument doc){
		String filePath = doc.getFilePath();
		File file = new File(filePath);
		// If the file is missing, cachedText is left as it is, so the call returns the text of the
		// last successful call, or null before any.
		if(file.exists()){
			long lastSavetime = file.lastModified();
			Date date = new Date(lastSavetime);
			// Format 3 is built by hand from the file time; other known formats use their field
			// pattern on the file time, and unknown ones come from DateText.formatToday.
			if(this.format==3){
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				this.year = c.get(Calendar.YEAR);
				this.month = c.get(Calendar.MONTH)+1;
				this.day = c.get(Calendar.DATE);
				cachedText = this.year+"年"+this.month+"月"+this.day+"日";
			}
			else if(datePattern(this.format) != null)
				cachedText = new SimpleDateFormat(datePattern(this.format)).format(date);
			else
				cachedText = DateText.formatToday(this.format);
		}
		return cachedText;
	}
}
