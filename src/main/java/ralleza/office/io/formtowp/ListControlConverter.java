/*
 * Writes a ButtonControl's property text into the cached run of its cell paragraph, with no colour
 * set, then lets the base class style and append it.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 
 *列表转换器
 *
 */
public class ListControlConverter extends ControlConverter {

	private ButtonControl formControl;

	public ListControlConverter(Paragraph paragraph, ButtonControl formComboBox) {
		super(paragraph, formComboBox);
		this.formControl = formComboBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((ButtonControl) this.formControl).getProperties().getText());
		run.appendChild(tr);

		// Any earlier field is cleared; the base adds one back only when there is an item code.
		run.getParagraphProperties().setField((FieldBase) null);

		super.applyAttributes();
	}
}
