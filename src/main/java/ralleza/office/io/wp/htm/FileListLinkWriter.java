/*
 * Writes one <link rel="File-List"> tag whose href points to a filelist.xml inside a folder named
 * after the document title. The tag is indented at the given level and followed by a newline.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class FileListLinkWriter implements HtmlWriter{
	public static final String LINK_REL_OPEN = "<link rel=\"";
	public static final String LINK_HREF_ATTR = "\" href=\"";
	public static final String LINK_CLOSE = "\">";
	/**
	 * WP文档对象
	 */
	private WPDocument document = null;

	/**
	 * 构造函数
	 * 
	 * @param document
	 *            WP文档对象
	 */
	public FileListLinkWriter(WPDocument document) {
		this.document = document;
	}
	
	 /**
     * 写入Html
     */
	@Override
	public void write(Writer os, int level) throws IOException {
         String rel = "File-List";
         // A title of "Report" yields "./Report.files/filelist.xml". A null title yields
         // "./null.files/filelist.xml".
         String href = "./" + document.getDocumentAttribute().getTitle()+".files/filelist.xml"; 
		// The loop body runs exactly once.
		for (int i = 0; i < 1; i++) {
			FileTool.padBlank(os, level);
			os.write(LINK_REL_OPEN);
			os.write(rel);
			os.write(LINK_HREF_ATTR);
			// Escaping quotes here keeps a title that contains '"' from ending the href attribute
			// early.
			os.write(escapeHtml(href));
			os.write(LINK_CLOSE);
			FileTool.padEnter(os);
		}
	}

	/**
	 * Uses the same entity escaping as the other writers: & < > " and ' become entities, and null
	 * stays null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
