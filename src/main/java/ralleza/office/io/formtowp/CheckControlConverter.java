/*
 * Writes a ComboBox's attribute text into the cached run of its cell paragraph; the base class
 * then styles the run and appends it.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 选择控件转换器,导出控件的文字
 */
public class CheckControlConverter extends ControlConverter {

	private ComboBox formControl;

	public CheckControlConverter(Paragraph paragraph, ComboBox formBox) {
		super(paragraph, formBox);
		this.formControl = formBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((ComboBox) this.formControl).getComboAttributes().getText());
		run.appendChild(tr);

		// This null field is replaced only if the base finds an item code on the control.
		run.getParagraphProperties().setField((FieldBase) null);

		super.applyAttributes();
	}
}
