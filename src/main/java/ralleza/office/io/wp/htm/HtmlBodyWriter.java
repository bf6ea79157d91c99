/*
 * Writes the HTML body for a word-processing document. It opens the body, writes the document
 * stylesheet inside it through StylesheetWriter, then opens three nested divs: page, blkContainer
 * and a line-height wrapper. After a fixed centered heading and a horizontal rule it renders one
 * section through SectionWriter, then closes the divs and the body in reverse order. The page id
 * and blkContainer class match rules written by HeadWriter2.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class HtmlBodyWriter {
	
	public static final String BODY_OPEN_TAG = "<body style='tab-interval:21.0pt;text-justify-trim:punctuation' style='text-align:center;' >";
	
	public static final String BODY_CLOSE_TAG = "</body>";
	
	public static final String PAGE_OPEN_TAG = "<div id=\"page\" >";
	
	public static final String CONTAINER_OPEN_TAG = "<div class=\"blkContainer\">";
	
	public static final String LINE_HEIGHT_OPEN_TAG = "<div style='line-height:1;'>";
	
	public static final String DIV_CLOSE_TAG = "</div>";
	
	public static final String CENTER_OPEN_TAG = "<center>";
	
	public static final String CENTER_CLOSE_TAG = "</center>";
	
	public static final String PARAGRAPH_OPEN_TAG = "<p>";

	public static final String PARAGRAPH_CLOSE_TAG = "</p>";
	
	public static final String TITLE_HEADING_HTML = "<h1 id=\"artibodyTitle\" pid=\"1\" tid=\"1\" did=\"19362325\" fid=\"1666\"><center>文字处理</center>";
	
	public static final String HEADING_CLOSE_TAG = "</h1>";
	
	public static final String RULE_TAG = "<hr>";
	
	private WPDocument document = null;
	
	public HtmlBodyWriter(WPDocument document){
		this.document = document;
	}
	
	/**
	 * Writes the whole body element in one pass; most tags sit at the same indent instead of
	 * nesting deeper.
	 */
	public void writeBody(Writer writer,int indent) throws IOException{
		FileTool.padBlank(writer, indent);
		writer.write(BODY_OPEN_TAG);
		FileTool.padEnter(writer);
		// The stylesheet sits inside the body, one level deeper, before any content that uses its
		// classes.
		StylesheetWriter sw = new StylesheetWriter(document);
		sw.write(writer, indent+1);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		// These three div opens must stay matched by the three DIV_CLOSE_TAG writes near the end
		// of the method.
		writer.write(PAGE_OPEN_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(CONTAINER_OPEN_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(LINE_HEIGHT_OPEN_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(CENTER_OPEN_TAG);
		FileTool.padEnter(writer);
		// The heading is fixed markup and is not taken from the document; its center, p and h1
		// elements are all closed before the section content starts.
		FileTool.padBlank(writer, indent);
		writer.write(PARAGRAPH_OPEN_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(TITLE_HEADING_HTML);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(HEADING_CLOSE_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(PARAGRAPH_CLOSE_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(CENTER_CLOSE_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(RULE_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		FileTool.padEnter(writer);
			// Only the section looked up with 0L is written, so content in any other section does
			// not appear in the body.
			Section section = document.getSectElement(0L);
			SectionWriter sw_ = new SectionWriter(section);
			
			sw_.write(writer, indent+1);
		FileTool.padBlank(writer, indent);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		// Closes the line-height, blkContainer and page divs in the reverse of their opening
		// order.
		writer.write(DIV_CLOSE_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(DIV_CLOSE_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(DIV_CLOSE_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(BODY_CLOSE_TAG);
		FileTool.padEnter(writer);
		
	}

}
