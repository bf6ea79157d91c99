/*
 * Turns a Watermark into coloured text in its cell paragraph, reading text and foreground colour
 * from its applet settings, and then finishes through the base class.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.Watermark;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 下拉列表转换器
 *
 */
public class DropDownConverter extends ControlConverter {

	private Watermark formControl;

	public DropDownConverter(Paragraph paragraph, Watermark formBox) {
		super(paragraph, formBox);
		this.formControl = formBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((Watermark)
				formControl).getAppletSettings().getText());
		run.appendChild(tr);

		run.getParagraphProperties().setField((FieldBase) null);
		run.getCharProperties().setColor(((Watermark)
				formControl).getAppletSettings().getForeground());
		// Kept last so the run already holds the text run when the base decides whether to append
		// it.
		super.applyAttributes();
	}

}
