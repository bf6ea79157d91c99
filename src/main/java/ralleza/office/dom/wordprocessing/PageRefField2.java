/*
 * Defines a page-reference field that names a bookmark and, on update, replaces its own text in
 * the document with that bookmark's number. loadParagraph reads the name from the field code.
 * createParagraph builds a one-run paragraph from the stored name when the base class returns
 * none. updateField finds the field's span, deletes it and inserts a run with the number,
 * recording both edits in one action context.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.uof.ItemList;
import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;

public class PageRefField2 extends FieldBase {
	private String bookmarkName = null;

	public PageRefField2() {
		super(4);
	}

	@Override
	public Paragraph createParagraph() {
		Paragraph paragraph = super.createParagraph();
		if (paragraph == null) {
			paragraph = new Paragraph();

			Run run1 = new Run();
			paragraph.insertChildAt(0, run1);
			TextRun instruction = new TextRun();

			instruction.setText(getRefText());
			run1.appendChild(instruction);
			super.loadParagraph(paragraph);

		}
		return paragraph;
	}

	private String getRefText() {
		return bookmarkName;
	}

	@Override
	public void updateField(WPDocument doc, ActionContext context) {

		FieldBase thisTocField = this.getRoot();

		long ls = -1;
		long le = -1;

		// Finds the field's span: ls takes the offset of the first run whose field shares this
		// root and le the end offset of the last. If no run matches, both stay -1.
		for (int i = 0; i < doc.getChildrenCount(); i++) {
			Section parent = doc.getSectElementAt(i);
			for (int j = 0; j < parent.getChildrenCount(); j++) {
				if (parent.getChildAt(j) instanceof Paragraph) {
					Paragraph p = (Paragraph) parent.getChildAt(j);
					for (int k = 0; k < p.getChildrenCount(); k++) {
						Run r = (Run) p.getChildAt(k);
						if (r.getParagraphProperties().getField() != null
								&& r.getParagraphProperties().getField()
										.getRoot() == thisTocField) {
							if (ls < 0) {
								ls = r.getOffset();
							}
							le = r.getEndOffset();
						}
					}
				}
			}
		}

		if (context == null) {
			context = new TextRangeCommand(ls, le + 1, doc);
		}

		ItemList bmaks = doc.getBMarkContainer();
		if (bmaks != null) {
			// A name that is not in the container yields null here, and the field is left as it is.
			Bookmark bm = (Bookmark) bmaks.findByName(this.bookmarkName);
			if (bm == null) {
				return;
			}
			// The number is shown as stored: a bookmark numbered 3 yields "3".
			String number = bm.getNumber() + "";

			// 更替域前后部分
			Run r = new Run();

			r.appendText(number, null);

			Element2 sentence = doc.getLeafElement(ls);
			if (sentence != null) {
				r.getAttributes().removeAttributesMatching(
						sentence.getAttributes());
			}

			FieldBase f = thisTocField;
			f.setVisible(true);

			// le is inclusive, so le + 1 makes the delete reach the span's last char; the new run
			// then goes in at the freed start ls.
			doc.delete(ls, le + 1, context);
			doc.insert(ls, ls, r, context);

			f.setVisible(false);
		}

	}

	/**
	 * Returns the bookmarkName.
	 * 
	 * @return String
	 */
	public String getBookmarkName() {
		return bookmarkName;
	}

	/**
	 * Sets the bookmarkName.
	 * 
	 * @param bookmarkName
	 *            The bookmarkName to set
	 */
	public void setBookmarkName(String bookmarkName) {
		this.bookmarkName = bookmarkName;
	}

	@Override
	public void loadParagraph(Paragraph p) {
		String pstr = p.getText();
		if (pstr.indexOf("Ref") >= 0) {
			// E.g. "PageRef bk_1 \h": "Ref" is at 4, the name starts at 4 + 3 + 1 = 8 and ends
			// before "\h" at 13, giving "bk_1 " with its trailing space. Text without "Ref" loses
			// only its last char.
			this.bookmarkName = pstr.substring(pstr.indexOf("Ref")
					+ "Ref".length() + 1, pstr.indexOf("\\h"));
		} else {
			this.bookmarkName = p.getText().substring(0,
					p.getText().length() - 1);
		}
	}
}
