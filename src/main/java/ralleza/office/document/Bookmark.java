package ralleza.office.document;

/**
 * A bookmark of a parsed document: its name and the text position it marks.
 */
public class Bookmark {
	public Bookmark(String name, int position) {
	}
}
