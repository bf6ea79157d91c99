/*
 * Writes a TextBox2 as plain text: applyAttributes appends a text run with the text from the
 * control's property set to the base converter's cached run, clears the run's paragraph field,
 * then lets the base converter apply its attributes.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

public class TextFieldWriter extends ControlConverter {
	private TextBox2 source;
	public TextFieldWriter(Paragraph paragraph, TextBox2 source) {
		super(paragraph, source);
		this.source = source;
	}
	@Override
	public void applyAttributes(){
		Run run = super.getRunCache();
		TextRun textrun = new TextRun();
		textrun.setText(source.createPropertySet().getText());
		run.appendChild(textrun);
		run.getParagraphProperties().setField((FieldBase) null);
		super.applyAttributes();
	}
}
