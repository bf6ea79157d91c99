/*
 * Holds a document's top-level children, adding paragraphs and tables in call order, and finds
 * them by absolute offset through getChildByOffset. getNodeAt goes one level further than
 * findElement: it drills into a table to reach the paragraph at that offset. The report and text
 * builders walk the children in the same order and skip any child that is neither a Paragraph nor
 * a Table.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;

/**
 * 此类是保持文档中所有内容的容器。
 */
public class ElementContainer extends AbstractWPNode implements ChildVisitor {

    @Override
    public Element2 copy() {
        return null;
    }

    @Override
    public Element2 copyRange(long start, long end, ClipboardData clip) {
        return null;
    }

    @Override
    public int getType() {
        return 50;
    }

    @Override
    public void addElement(Table element) {
        appendChild(element);
    }

    @Override
    public void addNode(Paragraph node) {
        appendChild(node);
    }

    @Override
    public Element2 findElement(long offset) {
        return super.getChildByOffset(offset);
    }

    @Override
    public Paragraph getNodeAt(long absoluteOffset) {
        // A child that is not a Table is cast straight to Paragraph, so this relies on the
        // container holding only paragraphs and tables; any other child type would throw
        // ClassCastException.
        Element2 node = super.getChildByOffset(absoluteOffset);
        if (node == null) {
            // No child covers the offset, for example one past the last child's end, so the caller
            // gets null rather than an exception.
            return null;
        }
        if (node instanceof Table) {
            // The table, not this container, picks which cell paragraph holds the offset.
            return ((Table) node).getParagraphAt(absoluteOffset);
        } else {
            return (Paragraph) node;
        }
    }

    @Override
    public String getReport(int tablen) {
        // Each nesting level adds two dashes of indent, so tablen 2 prefixes "----". Children that
        // are neither Paragraph nor Table are left out of the report.
        StringBuffer ret = new StringBuffer();
        int i;
        for (i = 0; i < tablen; i++) {
            ret.append("--");
        }
        ret.append("容器[" + getOffset() + "~" + getEndOffset() + "]子对象数:" + this.getChildrenCount() + "\r\n");
        for (i = 0; i < getChildrenCount(); i++) {
            Element2 child = (Element2) getChildAt(i);
            if (child instanceof Paragraph) {
                ret.append(((Paragraph) child).getReport(tablen + 1));
            } else if (child instanceof Table) {
                ret.append(((Table) child).getReport(tablen + 1));
            }
        }
        return ret.toString();
    }

    public String getChildrenText() {
        // Joins the texts with no separator between children; an empty container returns "".
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < getChildrenCount(); i++) {
            Element2 child = (Element2) getChildAt(i);
            if (child instanceof Paragraph) {
                ret.append(((Paragraph) child).getText());
            } else if (child instanceof Table) {
                ret.append(((Table) child).getText());
            }
        }
        return ret.toString();
    }
}
