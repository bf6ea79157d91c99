/*
 * Writes a RadioControl's attribute text into the cached run of its cell paragraph and hands the
 * run to the base class for styling.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 
 *占位符控制转换器
 *
 */
public class PlaceholderConverter  extends ControlConverter {

	private RadioControl formControl;

	public PlaceholderConverter(Paragraph paragraph, RadioControl formBox) {
		super(paragraph, formBox);
		this.formControl = formBox;
	}

	@Override
	public void applyAttributes() {
		// getRunCache returns the same run the base later appends, so the text added below ends up
		// in the paragraph.
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((RadioControl) this.formControl).getRadioAttributes().getText());
		run.appendChild(tr);

		run.getParagraphProperties().setField((FieldBase) null);

		super.applyAttributes();
	}
}
