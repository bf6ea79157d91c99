/*
 * Defines a table-of-contents field. It writes and parses a TOC field code holding an outline
 * level range and switches, and on update rebuilds its content from every paragraph whose outline
 * level lies in that range. updateField finds the field's span, deletes it, inserts paragraphs
 * produced by TocTreeModel and then rewrites page-reference runs from bookmark numbers. Model
 * event dispatch is turned off while the document is edited and turned back on before each event
 * is sent.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.uof.ItemList;
import ralleza.office.graphics.Color2;
import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TocField extends FieldBase {
	/**
	 * Inclusive outline level range gathered into the contents; loadParagraph falls back to 1 to
	 * 3.
	 */
	private int startLevel = 1;

	private int endLevel = 3;

	private boolean pageNumbers = true;

	private boolean positionFlag = true;

	private char leaderChar = '.';

	private String styleName = null;

	private boolean hyperlinks = true;

	public TocField() {
		super(2);
	}

	@Override
	public Paragraph createParagraph() {
		Paragraph paragraph = null;
		if (paragraph == null) {
			paragraph = new Paragraph();
		}
		Run run1 = new Run();
		paragraph.insertChildAt(0, run1);

		TextRun instruction = new TextRun();
		String fieldStr = buildInstruction();
		instruction.setText(fieldStr);

		run1.appendChild(instruction);
		super.loadParagraph(paragraph);

		return paragraph;
	}

	private String buildInstruction() {
		String fieldStr = "TOC \\o \"" + startLevel + "-" + endLevel + "\"";

		if (hyperlinks)// \h
		{
			fieldStr += " \\h";
		}

		if (!pageNumbers)// \n
		{
			fieldStr += " \\n";
		} else {
			if (!positionFlag)// \p
			{
				fieldStr += " \\p";
			}
		}

		fieldStr += " \\u";
		return fieldStr;
	}

	public int getEndLevel() {
		return endLevel;
	}

	public void setEndLevel(int endLevel) {
		this.endLevel = endLevel;
	}

	public boolean getPositionFlag() {
		return positionFlag;
	}

	public void setPositionFlag(boolean positionFlag) {
		this.positionFlag = positionFlag;
	}

	public boolean getPageNumbers() {
		return pageNumbers;
	}

	public void setPageNumbers(boolean pageNumbers) {
		this.pageNumbers = pageNumbers;
	}

	public int getStartLevel() {
		return startLevel;
	}

	public void setStartLevel(int startLevel) {
		this.startLevel = startLevel;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public char getLeaderChar() {
		return leaderChar;
	}

	public void setLeaderChar(char leaderChar) {
		this.leaderChar = leaderChar;
	}

	@Override
	public void updateField(WPDocument doc, ActionContext context) {
		doc.disableDispatch();
		long itime = System.currentTimeMillis();
		// 取回当前的目录域:FieldBase
		FieldBase thisTocField = this.getRoot();

		long ls = -1;
		long le = -1;

		// 查找当前目录域在文档中所占据的区域范围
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
		System.out.println("找到当前目录域的开始和结束位置耗时【" + (System.currentTimeMillis() - itime) + "】");
		// Without a caller context, one TextRangeCommand over the field's span collects every edit
		// below.
		if (context == null) {
			context = new TextRangeCommand(ls, le + 1, doc);
		}

		// 收集大纲级别在 startLevel ~ endLevel 之间的段落
		List styledParagraphs = new ArrayList();
		for (int i = 0; i < doc.getChildrenCount(); i++) {
			Section parent = doc.getSectElementAt(i);
			for (int j = 0; j < parent.getChildrenCount(); j++) {
				if (parent.getChildAt(j) instanceof Paragraph) {
					Paragraph p = (Paragraph) parent.getChildAt(j);

					byte level = p.getParagraphFormat().getOutlineLevel();
					if (level >= getStartLevel() && level <= getEndLevel()) {

						styledParagraphs.add(p);
					}
				}
			}
		}
		// At least one matching paragraph: the field's span from ls through le + 1 is deleted and
		// replaced below.
		if (styledParagraphs.size() > 0) {
			doc.delete(ls, le + 2, context);
		} else {
			// No matching paragraph: the field's run at ls is replaced by a plain run in the error
			// colour holding a fixed message.
			Run r = doc.getSentenceElement(ls);
			long s = r.getOffset();

			r.getParent().removeChild(r, context);

			Run x = new Run();
			TextRun tr = new TextRun();
			tr.setText("错误! 未找到目录项.");
			x.appendChild(tr);

			x.getParagraphProperties().setField(null);
			x.getParagraphProperties().setEnabled(true);
			x.getParagraphProperties().setColor(Color2.ERROR_TEXT);
			doc.insert(s, x);
			doc.enableDispatch();
			doc.DispathModelEvent(new ModelEvent(doc, 0, ls, tr
					.getLength2(), null));
			// This early return leaves dispatch enabled, like the normal path.
			return;
		}

		TocTreeModel treeModel = new TocTreeModel(doc);
		// 把找到的段落加入到模型中去
		treeModel.buildToc();

		// 取回目录存在处的偏移作为新段落的初始偏移
		List newP = treeModel.collectParagraphs(true, ls, this);
		long incrLen = 0;
		// 收集所有的域
		List pagerefs = new ArrayList();

		// Inserting in reverse order at the same offset ls leaves the paragraphs in list order.
		// incrLen totals their lengths so the event covers ls to ls + incrLen.
		for (int i = newP.size() - 1; i > -1; i--) {
			Paragraph p = (Paragraph) newP.get(i);
			p.collectFields(pagerefs);

			incrLen += p.getLength2();

			doc.insert(ls, ls, p, context);
		}

		doc.enableDispatch();
		doc.DispathModelEvent(new ModelEvent(doc, 0, ls, ls
				+ incrLen, null));
		doc.disableDispatch();

		for (Iterator it = pagerefs.iterator(); it.hasNext();) {
			FieldBase f = (FieldBase) it.next();
			if (f instanceof PageRefField) {

			}
		}

		doc.enableDispatch();
		renumberPageRefs(doc);
	}

	/**
	 * Walks every run of every paragraph. A PageRefField under a TocField root gets its bookmark
	 * looked up by key, and when that bookmark has an owner the run's content is replaced by the
	 * number plus one. One event for the whole document follows.
	 */
	private void renumberPageRefs(WPDocument doc) {
		// 重建页码域
		for (int i = 0; i < doc.getChildrenCount(); i++) {
			Section parent = doc.getSectElementAt(i);
			for (int j = 0; j < parent.getChildrenCount(); j++) {
				if (parent.getChildAt(j) instanceof Paragraph) {
					Paragraph p = (Paragraph) parent.getChildAt(j);
					for (int k = 0; k < p.getChildrenCount(); k++) {
						Run r = (Run) p.getChildAt(k);
						FieldBase f = r.getParagraphProperties().getField();
						if (f != null) {
							if (f.getRoot() instanceof TocField
									&& f instanceof PageRefField) {
								PageRefField pr = (PageRefField) f;
								ItemList bmaks = doc.getBMarkContainer();
								if (bmaks != null) {
									Bookmark bm = (Bookmark) bmaks.findByKey(pr
											.getBookmark());
									if (bm != null && bm.getOwnerRef() != null) {
										r.clearChild(null);
										// A bookmark numbered 4 shows as "5".
										r
												.appendText(bm.getNumber() + 1
														+ "");
									}
								}
							}
						}
					}
				}
			}
		}
		doc.DispathModelEvent(new ModelEvent(doc, 0, 0, doc
				.getLength(), null));
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public String getDisplayText() {
		return null;
	}

	public void setHyperlinks(boolean h) {
		this.hyperlinks = h;
	}

	@Override
	public void loadParagraph(Paragraph p) {
		// 解析域代码，重新设定 startLevel、endLevel 及各开关
		String pstr = p.getText();

		int s = pstr.indexOf("\"");
		int s2 = pstr.lastIndexOf("\"");

		// Reads the text between the first and last quote: "2-4" sets levels 2 and 4. No quotes or
		// no dash gives 1 to 3, and non-numeric parts make Integer.parseInt throw
		// NumberFormatException.
		if (s > -1 && s2 > -1) {
			String margin = pstr
					.substring(pstr.indexOf("\"") + 1, pstr.lastIndexOf("\""));
			if (margin.indexOf("-") > -1) {
				this.startLevel = Integer.parseInt(margin.substring(0,
						margin.indexOf("-")));
				this.endLevel = Integer.parseInt(margin.substring(margin
						.indexOf("-") + 1));
			} else {
				this.startLevel = 1;
				this.endLevel = 3;
			}
		} else {
			this.startLevel = 1;
			this.endLevel = 3;
		}

		// 超链接设置
		int hindex = pstr.indexOf(" \\h");
		// Each switch counts only when found with its leading space after index 0. A missing " \n"
		// keeps page numbers on, and a missing " \p" keeps positionFlag true.
		hyperlinks = hindex > 0;

		// \n
		pageNumbers = pstr.indexOf(" \\n") <= 0;

		positionFlag = pstr.indexOf(" \\p") <= 0;
	}
}
