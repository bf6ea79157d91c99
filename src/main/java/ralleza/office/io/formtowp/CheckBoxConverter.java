/*
 * Turns a TextControl into text in its cell paragraph, taking both the text and its foreground
 * colour from the control's toolbar control.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 
 *文本按钮转换
 *
 */
public class CheckBoxConverter extends ControlConverter {

	private TextControl formControl;

	public CheckBoxConverter(Paragraph paragraph, TextControl formBox) {
		super(paragraph, formBox);
		this.formControl = formBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((TextControl) this.formControl).getToolbarControl().getText());
		run.appendChild(tr);

		run.getParagraphProperties().setField((FieldBase) null);
		
		// The colour goes on the run's character properties before the base call, which appends
		// the run and applies font, size and alignment.
		run.getCharProperties().setColor(((TextControl) this.formControl).getToolbarControl().getForeground());
		super.applyAttributes();
	}
}
