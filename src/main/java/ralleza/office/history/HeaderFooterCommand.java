package ralleza.office.history;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;

import java.io.IOException;

/*
 * HeaderFooterCommand类，记录在给定的节中新建指定位置上的页眉页脚：
 * undo()移除它，redo()把它恢复。
 */
public class HeaderFooterCommand implements HistoryAction {
	private HeaderFooter headerFooter = null;
	private int index = -1;
	private Section section = null;

	public HeaderFooterCommand(HeaderFooter hf, int index, Section section) {
		this.headerFooter = hf;
		this.index = index;
		this.section = section;
	}

	public String describe() {
		return "UndoHeadFooter";
	}

	/**
	 * Restoring reattaches the section and re-registers each paragraph and table child, so the
	 * section's document tracks them again.
	 */
	public void redo() {
		section.setHeaderFooter(headerFooter, index);
		if (headerFooter != null) {
			headerFooter.setSection(section);
			for (int i = 0; i < headerFooter.getChildrenCount(); i++) {
				DocumentNode child = headerFooter.getChildAt(i);
				if (child instanceof Paragraph)
					headerFooter.registerParagraph((Paragraph) child);
				else if (child instanceof Table)
					headerFooter.registerTable((Table) child);
				// An IOException from updateRef is ignored, so the remaining children are still
				// processed.
				try {
					child.updateRef(section.getDocument());
				} catch (IOException ex) {
				}
			}
		}
	}

	public void undo() {
		section.removeHeaderFooter(index);
	}
}
