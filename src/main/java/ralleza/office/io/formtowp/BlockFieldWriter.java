/*
 * Turns a TextLabel into plain run content: applyAttributes appends a new text run holding the
 * label's property-set text to the base converter's cached run, clears the field on that run's
 * paragraph properties, and only then hands over to the base attributes.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

public class BlockFieldWriter extends ControlConverter {
	private TextLabel source;
	public BlockFieldWriter(Paragraph paragraph, TextLabel source) {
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
		// Runs last, after the text is set on the run.
		super.applyAttributes();
	}
}
