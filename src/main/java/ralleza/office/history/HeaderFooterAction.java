/*
 * Removes or restores the header/footer at one index of a section: undo (execute) removes it and
 * redo (revert) puts it back.
 */
package ralleza.office.history;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;

import java.io.IOException;

/*
 * HeaderFooterAction类，在给定的节中移除或恢复指定位置上的页眉页脚。
 * 通过其execute()和revert()方法实现。
 */
public class HeaderFooterAction implements HistoryAction {
	private HeaderFooter headerFooter = null;
	private int index = -1;
	private Section section = null;

	public HeaderFooterAction(HeaderFooter hf, int index, Section section) {
		this.headerFooter = hf;
		this.index = index;
		this.section = section;
	}

	public String describe() {
		return "UndoHeadFooter";
	}

	public void revert() {
		// Restoring reattaches the section link, re-registers each child paragraph or table with
		// the header/footer, and refreshes its references against the section's document; a null
		// header/footer is just stored.
		section.setHeaderFooter(headerFooter, index);
		if(headerFooter != null) {
			headerFooter.setSection(section);
			for(int i = 0; i < headerFooter.getChildrenCount(); i++) {
				DocumentNode child = headerFooter.getChildAt(i);
				if(child instanceof Paragraph)
					headerFooter.registerParagraph((Paragraph) child);
				else if(child instanceof Table)
					headerFooter.registerTable((Table) child);
				// An IOException skips only that child's refresh, and the loop goes on.
				try{
					child.updateRef(section.getDocument());
				}catch(IOException ex){
				}
			}
		}
	}

	public void execute() {
		section.removeHeaderFooter(index);
	}
}
