package ralleza.office.document;

/**
 * The format of a table cell of a parsed document: width, merging, vertical alignment, fill
 * colour, and per side (1 top, 2 bottom, 4 left, 8 right, 16 and 32 the diagonals) the border
 * and the margin. Colours are colour-table indexes, -1 for none.
 */
public class CellFormat implements Cloneable {
	private int width;
	private boolean mergeStart;
	private boolean mergeContinuation;
	/**
	 * A cell spans one row unless set otherwise.
	 */
	private int rowSpan = 1;
	private int verticalAlignment;
	private int fillColor = -1;
	/**
	 * Six sides, indexed through side(flag): 0 top, 1 bottom, 2 left, 3 right, 4 and 5 the
	 * diagonals.
	 */
	private int[] borderColor = { -1, -1, -1, -1, -1, -1 };
	private int[] borderStyle = new int[6];
	private int[] borderWidth = new int[6];
	private int[] margin = new int[6];
	/**
	 * -1 means not set, as for the colours. Style, width and margin default to 0.
	 */
	private int[] borderSpace = { -1, -1, -1, -1, -1, -1 };

	/** 1 gives 0, 2 gives 1, 4 gives 2 ... */
	private static int side(int flag) {
		// flag must be one bit from 1 to 32. A combined flag such as 3 reads its lowest side, and
		// 0 or 64 give an index past the arrays and throw.
		return Integer.numberOfTrailingZeros(flag);
	}

	/**
	 * Package-private: only the parsers in this package set the width.
	 */
	void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public boolean isMergeStart() {
		return mergeStart;
	}

	public boolean isMergeContinuation() {
		return mergeContinuation;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getBorderColor(int sideFlag) {
		return borderColor[side(sideFlag)];
	}

	public int getBorderStyle(int sideFlag) {
		return borderStyle[side(sideFlag)];
	}

	public int getBorderWidth(int sideFlag) {
		return borderWidth[side(sideFlag)];
	}

	public int getMargin(int sideFlag) {
		return margin[side(sideFlag)];
	}

	@Override
	public Object clone() {
		try {
			CellFormat c = (CellFormat) super.clone();
			// The arrays are copied because super.clone would share them, and changing the clone's
			// sides would change this format too.
			c.borderColor = borderColor.clone();
			c.borderStyle = borderStyle.clone();
			c.borderWidth = borderWidth.clone();
			c.margin = margin.clone();
			c.borderSpace = borderSpace.clone();
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	/** The space between the text and the border of a side, -1 if not set. */
	public int getBorderSpace(int sideFlag) {
		return borderSpace[side(sideFlag)];
	}

	/**
	 * This getter and the three below read the same fields as isMergeStart, isMergeContinuation,
	 * getFillColor and getVerticalAlignment.
	 */
	public boolean isVMergeStart() {
		return mergeStart;
	}

	public boolean isVMergeContinue() {
		return mergeContinuation;
	}

	public int getBackgroundColor() {
		return fillColor;
	}

	public int getVerticalAlign() {
		return verticalAlignment;
	}
}
