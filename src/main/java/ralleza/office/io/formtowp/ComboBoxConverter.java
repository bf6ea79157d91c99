/*
 * Turns a CalendarField into coloured text: the text and foreground colour both come from the
 * object returned by createAttributes, and the base class finishes the run.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 下拉列表转换
 *
 */
public class ComboBoxConverter extends ControlConverter {

	private CalendarField formControl;

	public ComboBoxConverter(Paragraph paragraph, CalendarField formComboBox) {
		super(paragraph, formComboBox);
		this.formControl = formComboBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((CalendarField) this.formControl).createAttributes()
				.getText());
		run.appendChild(tr);
		
		// Clearing the field before the base call means the run carries a field only when the
		// control has an item code.
		run.getParagraphProperties().setField((FieldBase) null);
		run.getCharProperties().setColor(((CalendarField) this.formControl).createAttributes().getForeground());
		super.applyAttributes();
	}
}
