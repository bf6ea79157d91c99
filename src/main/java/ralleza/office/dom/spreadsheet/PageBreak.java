/*
 * Immutable value that pairs a row or column type with an index.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 工作表中的一个分页符：在某行或某列之前分页。
 */
public class PageBreak {

	public enum Type {
		ROW, COLUMN
	}

	/**
	 * These aliases of the enum constants let callers write PageBreak.ROW.
	 */
	public static final Type ROW = Type.ROW;

	public static final Type COLUMN = Type.COLUMN;

	private final Type type;

	private final int index;

	public PageBreak(Type type, int index) {
		this.type = type;
		this.index = index;
	}

	public Type getType() {
		return type;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PageBreak)) {
			return false;
		}
		PageBreak other = (PageBreak) obj;
		return type == other.type && index == other.index;
	}

	/**
	 * Matches equals: breaks that are equal by type and index get equal hashes, so they work as
	 * set keys.
	 */
	@Override
	public int hashCode() {
		return type.hashCode() * 31 + index;
	}
}
