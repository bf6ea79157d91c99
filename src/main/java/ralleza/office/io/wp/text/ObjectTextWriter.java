/*
 * Plain-text output for a table, built by SectionElementTextIO for each Table child of a section.
 */
package ralleza.office.io.wp.text;

import ralleza.office.dom.wordprocessing.Table;

import java.io.Writer;

public class ObjectTextWriter {
	
	public ObjectTextWriter(Table obj){
		
	}
	
	public void write(Writer writer){
		
	}
}
