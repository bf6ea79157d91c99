package ralleza.office.document;

/**
 * The summary information of a parsed document, by index: 0 title, 1 subject, 2 keywords,
 * 3 author, 4 manager, 5 category.
 */
public class DocumentSettings {
	public static final int COUNT = 6;

	private final String[] settings = new String[COUNT];

	/** The setting of the index, null when unset or when the index is out of range. */
	public String getSetting(int index) {
		// An index outside 0 to COUNT-1 gives null here, while setSetting throws
		// ArrayIndexOutOfBoundsException for it.
		return index >= 0 && index < COUNT ? settings[index] : null;
	}

	public void setSetting(int index, String value) {
		settings[index] = value;
	}
}
