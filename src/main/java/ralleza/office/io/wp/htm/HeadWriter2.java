/*
 * Writes the HTML head for a UOF document. When withHeadTags is set, it emits the head open tag, a
 * UTF-8 charset meta, the meta element from MetaWriter, the link element from LinkHeadWriter and,
 * if present, the escaped title. In both modes it writes a fixed style block with the
 * .blkContainer, body and #page rules, which style the divs HtmlBodyWriter opens. Without head
 * tags only that style block is written, so the caller must supply the surrounding head element.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class HeadWriter2 implements HtmlWriter {

	public static final String HEAD_OPEN_TAG = "<head>";

	public static final String HEAD_CLOSE_TAG = "</head>";
	
	public static final String TITLE_OPEN_TAG = "<title>";
	
	public static final String TITLE_CLOSE_TAG = "</title>";
	
	public static final String CHARSET_META_TAG="<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
	
	public static final String STYLE_OPEN_TAG="<style type=\"text/css\">";

	public static final String STYLE_CLOSE_TAG="</style>";
	
	public static final String BLOCK_CONTAINER_CSS = ".blkContainer{line-height:20px;float:left; width:700px; overflow:hidden;border-left:1px solid black;border-right:1px solid black;border-top:1px solid black;border-bottom:1px solid black;}";
	
	public static final String BODY_CSS= "body{background:#0fff;color:#000; line-height:10}";
	
	public static final String PAGE_CSS = "#page{width:950px; overflow:hidden; margin:0 auto;}";
	
	private UOFDocument document = null;

	/**
	 * Selects between writing a full head element and writing only the style block; set once in
	 * the constructor.
	 */
	private boolean withHeadTags = true;
	
	public HeadWriter2(UOFDocument document,boolean withHeadTags) {
		this.document = document;
		this.withHeadTags = withHeadTags;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		if(withHeadTags){	
			FileTool.padBlank(writer, indent);
			writer.write(HEAD_OPEN_TAG);
			FileTool.padEnter(writer);
			FileTool.padBlank(writer, indent+1);		
			writer.write(CHARSET_META_TAG);
			FileTool.padEnter(writer);
			MetaWriter mw = new MetaWriter(document);
			mw.write(writer, indent + 1);
			LinkHeadWriter lhw = new LinkHeadWriter(document);
			lhw.write(writer, indent + 1);
			// A null title leaves the title element out entirely, while LinkHeadWriter still
			// builds its href from the same title.
			if (document.getDocumentAttribute().getTitle() != null) {
				FileTool.padBlank(writer, indent + 1);
				writer.write(TITLE_OPEN_TAG);
				// The title is escaped because it is document text placed between tags, so a title
				// like A<B cannot open a tag.
				writer.write(escapeHtml(document.getDocumentAttribute().getTitle()));
				writer.write(TITLE_CLOSE_TAG);
				FileTool.padEnter(writer);
			}
		}
		// The style block is written even when withHeadTags is false, and stays at indent+1 in
		// both modes.
		FileTool.padBlank(writer, indent + 1);
		writer.write(STYLE_OPEN_TAG);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent + 1);
		writer.write(BLOCK_CONTAINER_CSS);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent + 1);
		writer.write(BODY_CSS);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent + 1);
		writer.write(PAGE_CSS);
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent + 1);
		writer.write(STYLE_CLOSE_TAG);
		FileTool.padEnter(writer);
		// The closing tag needs the same flag as the opening one so the head element is always
		// balanced.
		if(withHeadTags){			
			FileTool.padBlank(writer, indent);
			writer.write(HEAD_CLOSE_TAG);	
			FileTool.padEnter(writer);
		}
		
	}

	// escapes characters that have a meaning in HTML markup
	private static String escapeHtml(String text) {
		// Each character is checked on its own and the five markup characters become entities, so
		// Q&A <1> becomes Q&amp;A &lt;1&gt;; an empty title returns an empty string.
		StringBuilder sb = new StringBuilder(text.length());
		for (int index = 0; index < text.length(); index++) {
			char ch = text.charAt(index);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

}
