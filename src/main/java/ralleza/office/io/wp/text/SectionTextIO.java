/*
 * Groups plain-text Runs into Paragraphs, and writes a Paragraph's Runs as text. readSection fills
 * the shared list with Runs through ParagraphTextIO and TextLineReader, then rewrites that list in
 * place. Runs are taken from its front and appended to the current Paragraph, and each Run ending
 * in a carriage return closes that Paragraph, which goes to the back of the list. writeSection
 * passes each child Run to ParagraphTextIO.
 */
package ralleza.office.io.wp.text;

import ralleza.office.dom.wordprocessing.ControlChar.CarriageReturnChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：读取和写入纯文本段。
 */
public class SectionTextIO {
	private Paragraph section;
	private List<Element2> items = new ArrayList<Element2>();
	
	public SectionTextIO(Paragraph section){
		this.section = section;
	}
	
	public SectionTextIO(List<Element2> items){
		this.items = items;
	}
	
	public void readSection(InputStreamReader reader){
		section = new Paragraph();
		// The child at index 0 of each new Paragraph is dropped before Runs are appended, both
		// here and whenever a new paragraph is started below.
		section.removeChildAt(0);
		Run run = new Run();
		new ParagraphTextIO(run, items).readParagraph(reader);
		// i never advances: each Run is removed from index 0, so the front holds the next
		// unprocessed Run and the built Paragraphs gather behind it. Example: [A, CR, B], where CR
		// is a Run ending in a CarriageReturnChar. A and CR form P1, which is appended; B moves
		// into P2; the front is then P1, not a Run, so P2 is appended, giving [P1, P2].
		int i = 0;
		while(i < items.size()){
			if(items.get(i) instanceof Run){
				if (items.get(i) instanceof Run) {
					if (((Run) items.get(i)).getLastChild() instanceof CarriageReturnChar){
						section.appendChild(items.get(i));
						items.remove(i);
						items.add(section);
						section = new Paragraph();
						section.removeChildAt(0);
						continue;
					}
					section.appendChild(items.get(i));
					items.remove(i);
				}
				continue;
			}
			// Reaching a non-Run means every input Run has been consumed, so the open paragraph is
			// added if it has content, and the method stops.
			if(section.getChildrenCount() > 0){
				items.add(section);
			}
			return;
		}
		// Reached only when the list empties, that is when no Run closed a paragraph or the input
		// was empty. Any leftover Runs form the last paragraph, and an empty input adds nothing.
		if(section.getChildrenCount() > 0){
			items.add(section);
		}
	}
	
	public void writeSection(Writer writer) throws IOException{
		for(int i = 0; i < section.getChildrenCount(); i++){
			// The cast expects every child to be a Run, as readSection builds them.
			Run childAt = (Run)section.getChildAt(i);
			new ParagraphTextIO(childAt).writeParagraph(writer);
		}
	}
}
