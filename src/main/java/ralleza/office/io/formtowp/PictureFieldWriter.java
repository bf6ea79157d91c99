/*
 * Writes a CustomComponent as plain text: applyAttributes appends a new text run holding the name
 * of the component's custom attribute control to the base converter's cached run, clears that
 * run's paragraph field, then applies the base attributes.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

public class PictureFieldWriter extends ControlConverter {
	private CustomComponent source;
	public PictureFieldWriter(Paragraph paragraph, CustomComponent source) {
		super(paragraph, source);
		this.source = source;
	}
	@Override
	public void applyAttributes(){
		Run run = super.getRunCache();
		TextRun textrun = new TextRun();
		textrun.setText(source.getCustomAttributeControl().getName());
		run.appendChild(textrun);
		run.getParagraphProperties().setField((FieldBase) null);
		super.applyAttributes();
	}
}
