package ralleza.office.document;

/**
 * A bookmark of a parsed document: its name and the text position it marks.
 */
public class Bookmark {
	private final String name;
	private final int position;

	public Bookmark(String name, int position) {
		this.name = name;
		this.position = position;
	}
}
