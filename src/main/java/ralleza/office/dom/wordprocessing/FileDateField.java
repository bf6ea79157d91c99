package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.util.DateText;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件最后保存日期
 */
public class FileDateField extends FieldBase{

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

	@Override
	public Paragraph getParagraph(){
		Paragraph para = super.getParagraph();
		if(para == null){
			para = new Paragraph();
		}

		Run run = new Run();
		para.insertAt(0,run);
		TextRun text = new TextRun();
		run.addTextRun(text);
		// The trailing comment on each branch shows sample output for that date pattern.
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
		return para;
	}
	
	private String cachedText = null;
	
	/**
	 * Returns null when the file does not exist, or the previous cached text if one was already
	 * set.
	 */
	public String formatFileDate(WPDocument doc){
		String filePath = doc.getFilePath();
		File file = new File(filePath);
		if(file.exists()){
			long lastSavetime = file.lastModified();
			Date date = new Date(lastSavetime);
			// Format 3 is built by hand from the file time; every other format comes from
			// DateText.formatToday.
			if(this.format==3){
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				this.year = c.get(Calendar.YEAR);
				this.month = c.get(Calendar.MONTH)+1;
				this.day = c.get(Calendar.DATE);
				cachedText = this.year+"年"+this.month+"月"+this.day+"日";
			}
			else
				cachedText = DateText.formatToday(this.format);
		}
		return cachedText;
	}
}
