/*
 * Turns a ListControl into coloured text, reading the text and foreground colour from its item
 * attribute, and finishes through the base class.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 
 *组合文本框导出器
 *
 */
public class SpinControlConverter extends ControlConverter {

	private ListControl formControl;

	public SpinControlConverter(Paragraph p, ListControl formBox) {
		super(p, formBox);
		this.formControl = formBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((ListControl) this.formControl).getItemAttribute().getText());
		run.appendChild(tr);

		// The run's field is cleared and its colour set before the base call appends and styles
		// it.
		run.getParagraphProperties().setField((FieldBase) null);
		run.getCharProperties().setColor(((ListControl) this.formControl).getItemAttribute().getForeground());
		super.applyAttributes();
	}
}
