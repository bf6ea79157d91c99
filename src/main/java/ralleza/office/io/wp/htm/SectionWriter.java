/*
 * Renders one section as a div whose class matches the .secttion1 rule from StylesheetWriter. It
 * walks the section's children in order, writing paragraphs through ParagraphWriter and tables
 * through HtmlTableWriter, and passes imagePrefix to both. It also wraps consecutive paragraphs
 * that share a list definition in one ul or ol element. The currentList and currentListTag fields
 * carry that list state between children and are reset before write returns.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.ListDefinition;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class SectionWriter implements HtmlWriter {

	
	public static final String SECTION_OPEN_TAG = "<div class=\"secttion1\" style=\"margin:0 auto;\">";
	
	public static final String SECTION_CLOSE_TAG = "</div>";

	private Section section;
	
	/**
	 * Null unless setImagePrefix is called before write; the same value becomes the paragraph name
	 * override and the table CSS class.
	 */
	private String imagePrefix = null;
	
	public void setImagePrefix(String imagePrefix ){
		this.imagePrefix = imagePrefix;
	}
	
	public String getImagePrefix() {
		return imagePrefix;
	}

	public SectionWriter(Section section) {
		this.section = section;
	}

	/**
	 * Holds the list definition of the list element now open, or null when none is open;
	 * definitions are compared by reference.
	 */
	ListDefinition currentList = null;
	String currentListTag = null;
	
	@Override
	public void write(Writer writer, int indent)
			throws IOException {
		FileTool.padBlank(writer, indent);
		writer.write(SECTION_OPEN_TAG);
		FileTool.padEnter(writer);
		for (int index = 0; index < section.getChildrenCount(); index++) {
			if (section.getChildAt(index) instanceof Paragraph) {
				Paragraph p = (Paragraph) section.getChildAt(index);
				// open, switch or close the list element around list paragraphs
				ListDefinition list = p.getParagraphFormat().getListDefinition();
				// A paragraph with a list definition opens a list element when none is open, or
				// closes the open one and opens a new one when the definition differs; a repeated
				// definition continues the same list.
				if(list!=null){
					if(currentList==null){
						currentList = list;
						// The tag follows isLevelOneNumbered: true gives ul and false gives ol.
						if(currentList.isLevelOneNumbered()){
							currentListTag = "ul";
						}else{
							currentListTag = "ol";
						}
						FileTool.padBlank(writer, indent+1);
						writer.write("<"+currentListTag+">");
						FileTool.padEnter(writer);
						// Raising indent nests the list's paragraphs one level deeper. For
						// example, at indent 2 the list tag is written at 3 and paragraphs at 4.
						indent++;
					}else if(currentList!=list){
						// The post-decrement writes the closing tag at the same level as its
						// opening tag before indent returns to the outer level.
						FileTool.padBlank(writer, indent--);
						writer.write("</"+currentListTag+">");
						FileTool.padEnter(writer);
						currentList = list;
						if(currentList.isLevelOneNumbered()){
							currentListTag = "ul";
						}else{
							currentListTag = "ol";
						}
						FileTool.padBlank(writer, indent+1);
						writer.write("<"+currentListTag+">");
						FileTool.padEnter(writer);
						indent++;
					}
				}else{
					if(currentList!=null){
						FileTool.padBlank(writer, indent--);
						writer.write("</"+currentListTag+">");
						FileTool.padEnter(writer);
						currentList = null;
					}
				}
				ParagraphWriter pw = new ParagraphWriter(p);
				pw.setNameOverride(imagePrefix);
				pw.write(writer,
						indent + 1);
			}
			// Tables do not change the list state, so a table between list paragraphs is written
			// inside the open list element.
			if(section.getChildAt(index) instanceof Table){
				
				Table t = (Table)section.getChildAt(index);
				HtmlTableWriter tw = new HtmlTableWriter(t);
				tw.setCssClass(imagePrefix);
				tw.write(writer, indent+1);
				
			}
		}
		// close a list that is still open after the last paragraph
		if(currentList!=null){
			// Uses the same post-decrement so indent is back at its starting value before the
			// section div is closed.
			FileTool.padBlank(writer, indent--);
			writer.write("</"+currentListTag+">");
			FileTool.padEnter(writer);
			currentList = null;
		}
		FileTool.padBlank(writer, indent);
		writer.write(SECTION_CLOSE_TAG);
		FileTool.padEnter(writer);
	}

}
