/*
 * Writes the declarations of one named style rule. A character style is read through
 * CharStyle.createProperties and written by TextStyleWriter; a paragraph style is written from its
 * paragraph properties by ParagraphStyleWriter. Both writers run in multiline mode so each
 * declaration gets its own line.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class StyleRuleWriter implements HtmlWriter {

	private NamedNode styleElement = null;

	public StyleRuleWriter(NamedNode styleElement) {
		this.styleElement = styleElement;
	}

	@Override
	public void write(Writer writer, int indent)
			throws IOException {
		// This padding is written before the type check, so a style matching neither count
		// produces only the padding.
		FileTool.padBlank(writer, indent+1);
		// type 8 is a character style, type 4 a paragraph style
		if(styleElement.getChildCount()==8){
			CharStyle cs = (CharStyle)styleElement;
			// Multiline mode puts each declaration on its own line at indent+1 inside the braces
			// written by StylesheetWriter.
			TextStyleWriter tsw = new TextStyleWriter(cs.createProperties(),true);
			tsw.write(writer, indent+1);
		}else if(styleElement.getChildCount()==4){
			NormalStyle ns = (NormalStyle)styleElement;
			ParagraphStyleWriter psw = new ParagraphStyleWriter(ns.getParagraphProperties(),true);
			psw.write(writer, indent+1);
		}
	}

}
