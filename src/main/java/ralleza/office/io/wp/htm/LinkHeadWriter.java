/*
 * Writes one link element with rel File-List whose href is built from the document title as
 * ./title.files/filelist.xml. The href is escaped so it stays inside its double-quoted attribute.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class LinkHeadWriter implements HtmlWriter {

	public static final String LINK_REL_PREFIX = "<link rel=\"";

	public static final String LINK_HREF_PREFIX = "\" href=\"";
	
	public static final String LINK_SUFFIX = "\">";
	
	private UOFDocument document = null;

	public LinkHeadWriter(UOFDocument document) {
		this.document = document;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		// The loop bound is fixed at 1, so exactly one link element is written on each call.
		for (int index = 0; index < 1; index++) {
			String name = "File-List";
			String content = "./" + document.getDocumentAttribute().getTitle()
					+ ".files/filelist.xml";
			FileTool.padBlank(writer, indent);
			writer.write(LINK_REL_PREFIX);
			writer.write(name);
			writer.write(LINK_HREF_PREFIX);
			writer.write(escapeAttribute(content));
			writer.write(LINK_SUFFIX);
			FileTool.padEnter(writer);
		}
	}

	// escapes characters that have a meaning in an HTML attribute value
	private static String escapeAttribute(String text) {
		// Each markup character is replaced by an entity, so the title a"b gives the href
		// ./a&quot;b.files/filelist.xml and the quote cannot end the attribute early.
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
