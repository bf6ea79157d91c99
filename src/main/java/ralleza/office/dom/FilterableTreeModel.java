/*
 * Extends the Swing tree model so that, while the filtering flag is on, child lookups on
 * StructureNode parents go to those nodes' flag-taking getChildAt and getChildCount. Any other
 * parent, and any parent while the flag is off, is answered by the plain TreeNode methods.
 */
package ralleza.office.dom;

import office.dom.edf.StructureNode;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class FilterableTreeModel extends DefaultTreeModel {
    private static final long serialVersionUID = 1L;

    protected boolean filtering;

    public FilterableTreeModel(TreeNode root) {
        this(root, false);
    }

    public FilterableTreeModel(TreeNode root, boolean asksAllowsChildren) {
        this(root, asksAllowsChildren, false);
    }

    public FilterableTreeModel(TreeNode root, boolean asksAllowsChildren, boolean filtering) {
        super(root, asksAllowsChildren);
        this.filtering = filtering;
    }

    /**
     * Only stores the flag and fires no event, so a JTree already showing this model keeps its old
     * rows until listeners are notified, for example by reload().
     */
    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    public boolean isFiltering() {
        return this.filtering;
    }

    @Override
    public Object getChild(Object parent, int index) {
        if(filtering && parent instanceof StructureNode)
            return ((StructureNode) parent).getChildAt(index, this.filtering);

        return ((TreeNode) parent).getChildAt(index);
    }

    @Override
    public int getChildCount(Object parent) {
        if(filtering && parent instanceof StructureNode)
            return ((StructureNode) parent).getChildCount(this.filtering);

        return ((TreeNode) parent).getChildCount();
    }

}
