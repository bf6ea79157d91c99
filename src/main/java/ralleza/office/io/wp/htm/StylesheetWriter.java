/*
 * Writes the document's style element. First it writes a class rule for each secondary element of
 * every resource container whose child count is 8 or 4, with the body of each rule supplied by
 * StyleRuleWriter. Then it writes one .secttionN rule per document child, numbered from 1, filled
 * by CellStyleWriter from that section's properties. Style names become escaped CSS class
 * selectors.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class StylesheetWriter implements HtmlWriter {

	
	public static final String STYLE_OPEN_TAG = "<style>";
	
	public static final String STYLE_CLOSE_TAG = "</style>";

	
	private WPDocument document = null;

	public StylesheetWriter(WPDocument document) {
		this.document = document;
	}

	@Override
	public void write(Writer writer, int indent)
			throws IOException {
		FileTool.padBlank(writer, indent);
		writer.write(STYLE_OPEN_TAG);
		FileTool.padEnter(writer);
		for(UOFResourceCollection rc : document.getResourceContainers()){
			for (int index = 0; index < rc.getSecondaryElements()
					.size(); index++) {
				NamedNode styleElement = (NamedNode)rc.getSecondaryElements().get(index);
				// Only these two counts are written; StyleRuleWriter handles the same two and
				// writes no declarations for any other count.
				if(styleElement.getChildCount()==8 || styleElement.getChildCount()==4){
					FileTool.padBlank(writer, indent+1);
					// The style name is escaped so names with spaces or a leading digit still form
					// a valid class selector.
					writer.write("."+escapeCssIdentifier(styleElement.getName()));
					writer.write("{");
					FileTool.padEnter(writer);
					StyleRuleWriter sw = new StyleRuleWriter(styleElement);
					sw.write(writer,
							indent + 1);
					writer.write("}");
					FileTool.padEnter(writer);
				}
			}
		}	
		// Child index 0 gives .secttion1, the class SectionWriter puts on its div.
		for(int index=0;index<document.getChildrenCount();index++){
			FileTool.padBlank(writer, indent+1);
			writer.write(".secttion"+(index+1)+"{");
			FileTool.padEnter(writer);
			SectionProperties sp = document.getSectElementAt(index).getSectionProperties();
			CellStyleWriter sw = new CellStyleWriter(sp,true);
			sw.write(writer, indent+2);
			// No line break follows a section rule's closing brace, so consecutive section rules
			// run on and only the single line break after the loop ends them.
			writer.write("}");
		}
	
		FileTool.padEnter(writer);
		FileTool.padBlank(writer, indent);
		writer.write(STYLE_CLOSE_TAG);
		FileTool.padEnter(writer);
	}

	// writes a style name as a CSS identifier, escaping characters outside the identifier syntax
	private static String escapeCssIdentifier(String name) {
		// String.valueOf turns a null name into the text null instead of failing.
		String text = String.valueOf(name);
		StringBuilder sb = new StringBuilder(text.length());
		for (int index = 0; index < text.length(); index++) {
			char ch = text.charAt(index);
			// Letters, underscore, hyphen, any character from 0x80 up, and digits after the first
			// position pass through; everything else becomes a backslash, its hex code and a
			// space.
			boolean plain = (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| ch == '_' || ch == '-' || ch >= 0x80
					|| (ch >= '0' && ch <= '9' && index > 0);
			if (plain) {
				sb.append(ch);
			} else {
				// For example, 1a b becomes \31 a\20 b, because a leading digit and a space both
				// need escaping.
				sb.append('\\').append(Integer.toHexString(ch)).append(' ');
			}
		}
		return sb.toString();
	}
	
}
