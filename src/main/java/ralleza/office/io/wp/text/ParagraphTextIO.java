/*
 * Reads plain text into an item list and writes one Run's children as text. Reading passes line
 * splitting to TextLineReader, which appends Runs to the list the caller supplied. Writing emits
 * each child's text and turns a carriage-return control char into a CRLF break.
 */
package ralleza.office.io.wp.text;

import ralleza.office.dom.wordprocessing.ControlChar.CarriageReturnChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Run;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：读取和写入纯文本段落。
 */
public class ParagraphTextIO {
	private Run paragraph;
	/**
	 * With the two-argument constructor this is the caller's own list, so Runs read here become
	 * visible to that caller.
	 */
	private List<Element2> items = new ArrayList<Element2>();
	
	public ParagraphTextIO(Run paragraph){
		this.paragraph = paragraph;
	}
	
	public ParagraphTextIO(Run paragraph, List<Element2> items){
		this.paragraph = paragraph;
		this.items = items;
	}
	
	public void readParagraph(InputStreamReader reader){
		new TextLineReader(items).readParagraphs(reader);
	}
	
	public void writeParagraph(Writer writer) throws IOException{
		String result = "";
		for(int i = 0; i < paragraph.getChildrenCount(); i++){
			Element2 childAt = (Element2)paragraph.getChildAt(i);
			String text;
			// The carriage-return char is written as a Windows line break rather than through its
			// own getText.
			if(childAt instanceof CarriageReturnChar){
				text = "\r\n";
			}else{
				text = childAt.getText();
			}
			
			// Each piece goes straight to the writer, so a Run ending in a CarriageReturnChar ends
			// its output with a line break.
			writer.write(text);
		}
	}
}
