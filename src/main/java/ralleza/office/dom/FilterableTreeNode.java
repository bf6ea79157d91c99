/*
 * A mutable tree node whose filtered flag decides whether it is counted when its parent is listed
 * with the filter on. For indices 0 to count-1, getChildAt(index, true) returns the child at that
 * position among the children whose isFiltered() is true, which are the same children
 * getChildCount(true) counts. With the filter off, both methods fall back to the ordinary node
 * methods.
 */
package ralleza.office.dom;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class FilterableTreeNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;

    protected boolean filtered;

    public FilterableTreeNode() {
        this(null);
    }

    public FilterableTreeNode(Object userObject) {
        // Nodes made by this constructor and the no-argument one start with filtered set to true,
        // so they stay in the filtered listing until setFiltered(false) is called.
        this(userObject, true, true);
    }

    public FilterableTreeNode(Object userObject, boolean allowsChildren, boolean filtered) {
        super(userObject, allowsChildren);
        this.filtered = filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isFiltered() {
        return this.filtered;
    }

    public TreeNode getChildAt(int index, boolean isFilterOn) {
        if(!isFilterOn)
            return super.getChildAt(index);

        if(children == null)
            throw new ArrayIndexOutOfBoundsException("node has no children");

        int unfilteredIndex = -1;
        int realIndex = -1;
        for(Enumeration e=children.elements(); e.hasMoreElements(); ) {
            // While filtering, every child must be a FilterableTreeNode, or this cast throws
            // ClassCastException.
            FilterableTreeNode node = (FilterableTreeNode) e.nextElement();
            if(node.isFiltered())
                unfilteredIndex++;
            realIndex++;
            // With child flags false, true, false, true and index 1, the count reaches 0 at the
            // second child and 1 at the fourth, so children[3] is returned. Each call walks the
            // list from the start.
            if(unfilteredIndex == index)
                return children.elementAt(realIndex);
        }
        // Reached when the index is negative or not below getChildCount(true).
        throw new ArrayIndexOutOfBoundsException("index unmatched");
    }

    /**
     * Counts the same children that getChildAt can reach, so valid indices are 0 to count-1. It
     * returns 0 when there is no child list.
     */
    public int getChildCount(boolean isFilterOn) {
        if(!isFilterOn)
            return super.getChildCount();

        if(children == null)
            return 0;

        int count = 0;
        for(Enumeration e=children.elements(); e.hasMoreElements(); ) {
            FilterableTreeNode node = (FilterableTreeNode) e.nextElement();
            if(node.isFiltered())
                count++;
        }
        return count;
    }

}
