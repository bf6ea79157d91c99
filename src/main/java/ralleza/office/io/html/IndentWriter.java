/*
 * Supplies indent and newline output to the HTML writers by delegating both to FileTool.
 */
package ralleza.office.io.html;

import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public abstract class IndentWriter {

	protected void indent(Writer writer, int indentDepth) throws IOException {
		FileTool.padBlank(writer, indentDepth);
	}

	protected void newline(Writer writer) throws IOException {		
		FileTool.padEnter(writer);
	}
	

}
