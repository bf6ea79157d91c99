/*
 * Base for nodes holding an ordered list of child nodes. getText concatenates the children's text,
 * recursing through nested containers. getDepth and setDepth keep a depth that subclasses may
 * start at another value or redirect.
 */
package ralleza.office.document;

import java.util.List;
import java.util.Vector;

public class ContainerNode extends Node2 {
    protected Vector children;

    ContainerNode() {
        children = new Vector();
    }

    void addChild (Node2 node) {
        children.addElement(node);
    }

    /**
     * Returns the live Vector, so changes to the list change this node's children.
     */
    public List getChildren () {
        return children;
    }

    public int getChildCount () {
        return children.size();
    }

    /**
     * An out-of-range position gives null instead of an exception.
     */
    public Node2 getChild(int pos) {
        int count = children.size();
        if (pos >= 0 && pos < count) {
            return (Node2) children.elementAt(pos);
        } else {
            return null;
        }
    }

    /**
     * Text is the children's text joined in order, and a child returning null adds nothing.
     */
    @Override
    public String getText() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < children.size(); i++) {
            Node2 node = (Node2) children.elementAt(i);
            String childText = node.getText();
            if (childText != null) {
                text.append(childText);
            }
        }
        return text.toString();
    }

    public boolean isEmpty() {
        return (children == null || children.size() == 0);
    }

    protected int depth = 0;
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }
}
