/*
 * A sequence field whose code is "Seq <name> \* ARABIC". getParagraph builds that code when the
 * base has no paragraph, parse reads the name back, and updateField does nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 序列域
 */
public class SequenceField extends FieldBase {

	private String sequenceName = null;
	private boolean padded = false;

	public SequenceField() {
		super(5);
	}

	@Override
	public Paragraph getParagraph() {
		Paragraph para = super.getParagraph();
		if (para == null) {
			para = new Paragraph();
			Run run = new Run();
			para.insertChildAt(0, run);
			TextRun textRun = new TextRun();
			run.appendChild(textRun);
			textRun.setText(buildFieldCode());
			super.parse(para);
		}
		return para;
	}

	/**
	 * @return 域代码
	 */
	private String buildFieldCode() {
		String s = "Seq " + sequenceName+ " " + "\\*" + " ARABIC";
		if (padded) {
			// Padding puts one space on each side, so a parsed code that began with a space is
			// rebuilt the same way.
			return " " + s + " ";
		}
		return s;
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
	}

	@Override
	public String getTargetName() {
		return sequenceName;
	}

	@Override
	public void parse(Paragraph para) {
		String s = para.getText();
		if (s.startsWith(" ")) {
			padded = true;
			s = s.substring(1);
		}
		// For example, " Seq Fig \* ARABIC " sets padded, and after the leading space is stripped,
		// token 1 gives the name Fig.
		String[] ss = s.split(" ");
		sequenceName = ss[1]; //序列名
	}
}
