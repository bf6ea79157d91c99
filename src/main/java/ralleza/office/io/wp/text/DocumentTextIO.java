/*
 * Converts a whole word-processing document to and from plain text by passing each Section to
 * SectionElementTextIO. Reading fills only the first section, and creates one when the document
 * has none. Writing emits every section, in order, into the same Writer.
 */
package ralleza.office.io.wp.text;

import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * 功能：读取和写入纯文本文档。
 */
public class DocumentTextIO {
	private WPDocument document = null;
	
	public DocumentTextIO(WPDocument document){
		this.document = document;
	}
	
	/**
	 * 始终返回 null。
	 * @return null
	 */
	public String getText(){
		return null;
	}
	
	/**
	 * 读取文档。
	 * @param reader 指定文档的读取对象。
	 */
	public void readText(InputStreamReader reader){
		// The reader always targets section 0, so an empty document needs a section added before
		// getSectElementAt(0) can return one.
		if(document.getChildrenCount() == 0){
			document.add(new Section());
		}
		Section sectElementAt = document.getSectElementAt(0);
		new SectionElementTextIO(sectElementAt).readElement(reader);
	}
	
	/**
	 * 写入文档。
	 * @param writer 指定文档的写入对象。
	 */
	public void writeText(Writer writer) throws IOException{
		SectionElementTextIO reader = null;
		// Sections are written back to back, with no separator added between them.
		for(int i = 0; i < document.getChildrenCount(); i++){
			Section sectElementAt = document.getSectElementAt(i);
			reader = new SectionElementTextIO(sectElementAt);
			reader.writeElement(writer);
		}
	}
}
