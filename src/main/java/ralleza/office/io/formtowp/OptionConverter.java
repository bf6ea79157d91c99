/*
 * Turns a TextBox into text in its cell paragraph, copying both the text and the foreground colour
 * from its text attributes.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 文本框导出器
 *
 */
public class OptionConverter extends ControlConverter  {


	private TextBox formControl;
	
	public OptionConverter(Paragraph paragraph, TextBox formBox) {
		super(paragraph, formBox);
		this.formControl = formBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();
		
		TextRun tr = new TextRun();
		tr.setText(((TextBox)this.formControl).getTextAttributes().getText());
		run.appendChild(tr);
		
		run.getParagraphProperties().setField((FieldBase) null);
		
		run.getCharProperties().setColor(
				((TextBox) this.formControl).getTextAttributes()
						.getForeground());
		
		// Last step: the base appends the run, now non-empty, then applies font, size, alignment
		// and any item-code field.
		super.applyAttributes();
	}
}
