/*
 * Turns a SymbolBox into coloured text in its cell paragraph, reading the text and foreground
 * colour from its font attributes.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

/**
 *滚动条转换器
 *
 */
public class ScrollBarConverter  extends ControlConverter {

	private SymbolBox formControl;

	public ScrollBarConverter(Paragraph paragraph, SymbolBox formBox) {
		super(paragraph, formBox);
		this.formControl = formBox;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		TextRun tr = new TextRun();
		tr.setText(((SymbolBox) this.formControl).getFontAttributes().getText());
		run.appendChild(tr);

		run.getParagraphProperties().setField((FieldBase) null);
		run.getCharProperties().setColor(((SymbolBox) this.formControl).getFontAttributes().getForeground());
		// Must stay last: the base appends only runs that already have children, and it styles the
		// same run afterwards.
		super.applyAttributes();
	}

}
