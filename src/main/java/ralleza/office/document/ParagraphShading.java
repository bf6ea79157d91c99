package ralleza.office.document;

/**
 * The paragraph properties of a parsed document: alignment, indents, spacing, outline level,
 * list type and tab stops. Lengths are in twips.
 */
public class ParagraphShading implements Cloneable {
	private int alignment;
	private int firstLineIndent;
	private int hangingIndent;
	private int leftIndent;
	private int indentUnit;
	private int indentValue;
	private int spaceBefore;
	private int spaceAfter;
	private int rightIndent;
	private int lineSpacing;
	private int styleIndex;
	/**
	 * Outline level and list type start at -1 rather than 0, so a paragraph that never sets them
	 * keeps -1.
	 */
	private int outlineLevel = -1;
	private int listType = -1;
	private ParagraphTabs tabs;

	public int getAlignment() {
		return alignment;
	}

	public int getFirstLineIndent() {
		return firstLineIndent;
	}

	public int getHangingIndent() {
		return hangingIndent;
	}

	public int getLeftIndent() {
		return leftIndent;
	}

	public int getIndentUnit() {
		return indentUnit;
	}

	public int getIndentValue() {
		return indentValue;
	}

	public int getSpaceBefore() {
		return spaceBefore;
	}

	public int getSpaceAfter() {
		return spaceAfter;
	}

	public int getOutlineLevel() {
		return outlineLevel;
	}

	public int getListType() {
		return listType;
	}

	/** The tab stops, null when the paragraph sets none. */
	public ParagraphTabs getTabs() {
		return tabs;
	}

	/**
	 * This is a shallow copy, so the clone shares the ParagraphTabs object with the original.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen because the class implements Cloneable; wrapping it keeps clone
			// free of a checked exception.
			throw new IllegalStateException(e);
		}
	}

	public int getRightIndent() {
		return rightIndent;
	}

	/** The line spacing in twips, 0 for single. */
	public int getLineSpacing() {
		return lineSpacing;
	}

	/** The index of the paragraph's style in the style sheet. */
	public int getStyleIndex() {
		return styleIndex;
	}
}
