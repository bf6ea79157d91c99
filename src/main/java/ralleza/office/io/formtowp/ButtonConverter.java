/*
 * Turns a CheckBoxControl into text in its table cell paragraph: the attribute text goes into the
 * cached run, which the base class then styles and appends.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 
 * 按钮转换器
 *
 */
public class ButtonConverter  extends ControlConverter {

	private CheckBoxControl formControl;

	public ButtonConverter(Paragraph paragraph, CheckBoxControl formBox) {
		super(paragraph, formBox);
		this.formControl = formBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((CheckBoxControl) this.formControl).getCheckBoxAttributes().getText());
		run.appendChild(tr);

		run.getParagraphProperties().setField((FieldBase) null);

		// Called last because the base appends the run only when it already has children, so the
		// text run must be in place first.
		super.applyAttributes();
	}
}
