/*
 * Turns a TextShape into coloured text: the text and foreground colour both come from its text
 * attributes, and the base class appends and styles the run.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 单选组转换器,导出文字及其颜色
 *
 */
public class RadioGroupConverter extends ControlConverter {

	private TextShape formControl;

	public RadioGroupConverter(Paragraph paragraph, TextShape formObject) {
		super(paragraph, formObject);
		this.formControl = formObject;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();
		TextRun tr = new TextRun();
		tr.setText(((TextShape) formControl).getTextAttributes().getText());

		run.appendChild(tr);
		// Cleared after the text is added but before the base call, which may set a new field from
		// the item code.
		run.getParagraphProperties().setField((FieldBase) null);
		run.getCharProperties().setColor(formControl.getTextAttributes().getForeground());
		super.applyAttributes();
	}
}
