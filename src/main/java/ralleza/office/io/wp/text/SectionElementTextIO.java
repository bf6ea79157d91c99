/*
 * Moves the paragraphs of one Section to and from plain text. Reading removes the section's first
 * child, has SectionTextIO build Paragraphs from the text into a local list, then appends each one
 * to the section. Writing walks the section's children, sends Paragraphs to SectionTextIO and
 * Tables to ObjectTextWriter, and skips any other child kind.
 */
package ralleza.office.io.wp.text;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;

/**
 * 功能：读取和写入纯文本段元素。
 */
public class SectionElementTextIO {
	Section sectionElement;
	private ArrayList<Element2> items = new ArrayList<Element2>();
	
	public SectionElementTextIO(Section sectionElement){
		this.sectionElement = sectionElement;
	}
	
	public void readElement(InputStreamReader reader){
		if(sectionElement.getChildrenCount() != 0){
			// Only the child at index 0 is removed, so a section with more children keeps the
			// rest, and the read paragraphs are appended after them.
			sectionElement.removeChildAt(0);
		}
		new SectionTextIO(items).readSection(reader);
		for(int i = 0; i < items.size(); i++){
			// The cast holds because readSection replaces every Run it receives with Paragraphs,
			// and TextLineReader puts only Runs in the list.
			sectionElement.appendPage((Paragraph)items.get(i));
		}
	}
	
	public void writeElement(Writer writer) throws IOException{
		for(int i = 0; i < sectionElement.getChildrenCount(); i++){
			DocumentNode childAt = sectionElement.getChildAt(i);
			if(childAt instanceof Paragraph){
				new SectionTextIO((Paragraph)childAt).writeSection(writer);
			}else if(childAt instanceof Table){
				new ObjectTextWriter((Table)childAt).write(writer);
			}
		}
	}
}
