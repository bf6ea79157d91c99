package ralleza.office.document;

/**
 * The format of a table row of a parsed document: height and indent, and per side (1 top,
 * 2 bottom, 4 left, 8 right) the border, the cell margin and the border space. Lengths are in
 * twips (a negative height is an exact height), colours are colour-table indexes, -1 for none.
 */
public class RowFormat implements Cloneable {
	private int height;
	private int indent;
	/**
	 * Colours and border spaces start at -1, and widths and margins start at 0.
	 */
	private int[] borderColor = { -1, -1, -1, -1 };
	private int[] borderWidth = new int[4];
	private int[] margin = new int[4];
	private int[] borderSpace = { -1, -1, -1, -1 };

	/**
	 * Maps a side flag to an array index: 1 to 0, 2 to 1, 4 to 2, 8 to 3. A combined flag uses its
	 * lowest bit. A flag of 0 gives 32, and 16 or above gives 4 or more; both throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int side(int flag) {
		return Integer.numberOfTrailingZeros(flag);
	}

	public int getHeight() {
		return height;
	}

	public int getIndent() {
		return indent;
	}

	public int getBorderColor(int sideFlag) {
		return borderColor[side(sideFlag)];
	}

	public int getBorderWidth(int sideFlag) {
		return borderWidth[side(sideFlag)];
	}

	public int getMargin(int sideFlag) {
		return margin[side(sideFlag)];
	}

	public int getBorderSpace(int sideFlag) {
		return borderSpace[side(sideFlag)];
	}

	@Override
	public Object clone() {
		try {
			RowFormat r = (RowFormat) super.clone();
			// The arrays are copied so that a clone's sides never share storage with the original.
			r.borderColor = borderColor.clone();
			r.borderWidth = borderWidth.clone();
			r.margin = margin.clone();
			r.borderSpace = borderSpace.clone();
			return r;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
