/*
 * A container node for a document section with its own level, column count and optional page
 * layout, plus constants for break kinds and vertical alignment.
 */
package ralleza.office.document;

public class Section extends ContainerNode {
    public static final int BREAK_CONTINUOUS = 0;
    public static final int BREAK_NEXT_PAGE = 1;
    public static final int VALIGN_TOP = 0;
    public static final int VALIGN_CENTER = 1;
    public static final int VALIGN_BOTTOM = 2;

    /**
     * Holds the level that getLevel returns; Node2's own private level field is left untouched.
     */
    private int level2 = 0;

    private int columnCount = 0;

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    Section(int level) {
        level2 = level;
    }

    private PageLayout pageLayout;

    public void setPageLayout(PageLayout layout) {
        pageLayout = layout;
    }

    public PageLayout getPageLayout() {
        return pageLayout;
    }

    @Override
    public int getLevel() {
        return level2;
    }

    public void setLevel(int level) {
        level2 = level;
    }

    /**
     * A section counts as empty only with no children and no page layout, so a layout alone makes
     * it non-empty.
     */
    @Override
    public boolean isEmpty() {
        if (super.isEmpty() && pageLayout == null) {
            return true;
        } else {
            return false;
        }
    }
}
