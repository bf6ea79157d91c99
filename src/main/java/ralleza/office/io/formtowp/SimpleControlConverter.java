/*
 * Writes a TextElement's link attribute text into the cached run of its cell paragraph, with no
 * colour set, then lets the base class style and append it.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 
 *简单文本框转换器
 *
 */
public class SimpleControlConverter extends ControlConverter {

	private TextElement formControl;

	public SimpleControlConverter(Paragraph paragraph, TextElement formObject) {
		super(paragraph, formObject);
		this.formControl = formObject;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();
		TextRun tr = new TextRun();
		tr
				.setText(((TextElement) this.formControl)
						.getLinkAttribute().getText());

		run.appendChild(tr);
		// Clearing the field first leaves the base as the only place that sets one.
		run.getParagraphProperties().setField((FieldBase) null);

		super.applyAttributes();
	}

}
