/*
 * Writes a BrowseControl's upload property text into the cached run of its cell paragraph, with no
 * colour set, then lets the base class style and append it.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 * 正文文本框转换器
 *
 */
public class TextControlConverter extends ControlConverter {

	private BrowseControl formControl;

	public TextControlConverter(Paragraph paragraph, BrowseControl formObject) {
		super(paragraph, formObject);
		this.formControl = formObject;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();
		
		//内容
		TextRun tr = new TextRun();
		tr.setText(((BrowseControl)formControl).getUploadProperties().getText());
		run.appendChild(tr);
		
		// Any earlier field is cleared; the base sets one only when an item code exists.
		run.getParagraphProperties().setField((FieldBase) null);

		super.applyAttributes();
	}
}
