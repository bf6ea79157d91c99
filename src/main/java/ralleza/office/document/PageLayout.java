/*
 * Page geometry of a section: seven margins, the title-page flag and the page size. Margins start
 * at -1, meaning not set, while page width and height start at 0. Every accessor only reads or
 * writes its field. clone gives an independent copy because all fields are primitives.
 */
package ralleza.office.document;

public class PageLayout implements Cloneable{
    /**
     * A negative margin means not set, so readers must check for it before treating the value as a
     * length.
     */
    private int gutter = -1;
    private int footerMargin = -1;
    private int headerMargin = -1;
    private int leftMargin = -1;
    private int rightMargin = -1;
    private int bottomMargin = -1;
    private int topMargin = -1;

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int m) {
        topMargin = m;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int m) {
        leftMargin = m;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int m) {
        rightMargin = m;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int m) {
        bottomMargin = m;
    }

    public int getHeaderMargin() {
        return headerMargin;
    }

    public void setHeaderMargin(int m) {
        headerMargin = m;
    }

    public int getFooterMargin() {
        return footerMargin;
    }

    public void setFooterMargin(int m) {
        footerMargin = m;
    }

    public int getGutter() {
        return gutter;
    }

    public void setGutter(int m) {
        gutter = m;
    }

    /**
     * This copy carries over every margin, the title page flag and the page size.
     */
    @Override
    protected Object clone() {
        // Builds a new object and copies field by field instead of calling super.clone, so no
        // CloneNotSupportedException can arise. A new field must be added here, or clones keep its
        // default.
        PageLayout c = new PageLayout();
        c.bottomMargin = this.bottomMargin;
        c.rightMargin = this.rightMargin;
        c.leftMargin = this.leftMargin;
        c.headerMargin = this.headerMargin;
        c.footerMargin = this.footerMargin;
        c.gutter = this.gutter;
        c.topMargin = this.topMargin;
        c.titlePage = this.titlePage;
        c.pageWidth = this.pageWidth;
        c.pageHeight = this.pageHeight;
        return c;
    }

    private boolean titlePage = false;
    public boolean isTitlePage() {
        return titlePage;
    }

    public void setTitlePage(boolean titlePage) {
        this.titlePage = titlePage;
    }

    /**
     * Page width and height start at 0 until set, unlike the margins.
     */
    private int pageWidth;
    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    private int pageHeight;
    public void setPageWidth(int width) {
        pageWidth = width;
    }

    public void setPageHeight(int height) {
        pageHeight = height;
    }
}
