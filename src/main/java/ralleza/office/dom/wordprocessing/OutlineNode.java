package ralleza.office.dom.wordprocessing;

import javax.swing.tree.DefaultMutableTreeNode;

/** A node of the outline tree; its user object is the heading paragraph (or the root's name). */
public class OutlineNode extends DefaultMutableTreeNode {
  private static final long serialVersionUID = 1L;

  /**
   * Makes a node with no user object; one can be set later through setUserObject.
   */
  public OutlineNode() {
  }

  public OutlineNode(Object userObject) {
    super(userObject);
  }
}
