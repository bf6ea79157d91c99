/*
 * Builds a Swing tree of a document's outline paragraphs under a named root node. rebuildTree
 * clears the root and walks getOutLines in order. It attaches each paragraph's node under the most
 * recent node of a lower outline level, or under the root if there is none, and then calls reload.
 * levelNodes holds those most recent nodes between iterations. setDocument swaps the document and
 * rebuilds, or only clears the root when given null.
 */
package ralleza.office.dom.wordprocessing;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * <p>Description: 实现了内容导航功能</p>
 */
public class OutlineTreeModel extends DefaultTreeModel {
  protected WPDocument document = null;
  /**
   * This array is indexed by outline level; getLevelNode never reads index 0.
   */
  private OutlineNode[] levelNodes = {null,null,null,null,null,null,null,null,null,null};
  private static final long serialVersionUID = 1L;
  public OutlineTreeModel(TreeNode root) {
    super(root);
  }

  public OutlineTreeModel(WPDocument document) {
    this(document,"文档结构");
  }

  public OutlineTreeModel(WPDocument document,String rootName) {
    this(new OutlineNode(rootName), document);
  }

  private OutlineTreeModel(TreeNode root,WPDocument document){
    super(root);
    this.document = document;
    rebuildTree();
  }

  public void setDocument(WPDocument document) {
    this.document = document;
    if (document == null) {
      ( (OutlineNode) this.getRoot()).removeAllChildren();
      reload();
      return;
    }
    rebuildTree();
  }

  public void rebuildTree() {
    OutlineNode node;
    OutlineNode parent;
    if (document == null) {
      return;
    }
    setLevelNode(null, 1); //将所有层次设置为null
    ( (OutlineNode) this.getRoot()).removeAllChildren();
    List outLines = this.document.getOutLines();
    for (int i = 0; i < outLines.size(); i++) {
      Paragraph node1 = (Paragraph) outLines.get(i);
      node = new OutlineNode(node1);
      byte outlineLevel = node1.getParagraphFormat().getOutlineLevel();
      // Example: levels 1, 2, 2, 1, 3. Both 2s go under the first 1, and the second 1 goes under
      // the root and clears levels 2 to 9. The 3 then finds index 2 empty and attaches under the
      // second 1.
      if(getLevelNode(outlineLevel-1)!=null){
        parent = (OutlineNode) getLevelNode(outlineLevel-1);
      }else{
        parent = (OutlineNode) this.getRoot();
      }
      parent.insert(node, parent.getChildCount());
      this.setLevelNode(node,outlineLevel);
    }
    reload();
  }

  /**
   *依据段落等级获得节点
   * @param l int 段落等级
   * @return TreeNode
   */
  public OutlineNode getLevelNode(int l){
    // This scans down from level l to 1 and returns the nearest recorded node; an l of 0 returns
    // null.
    for(int i=l ; i > 0 ; i--){
      if(levelNodes[i] != null){
        return levelNodes[i] ;
      }
    }
    return null ;
  }

  /**
   *设置段落等级对应的节点，并清空更低层次的节点
   * @param node TreeNode
   * @param level int
   */
  protected void setLevelNode(OutlineNode node,int level){
    // Deeper levels are cleared so that a later paragraph cannot attach under a stale deeper node.
    // A level of 10 or more records nothing.
    for(int i=level ; i < 10 ; i++){
      if(i == level ){
        levelNodes[i] =  node ;
      }else{
        levelNodes[i] =  null ;
      }
    }
  }

  /**
   * 返回当前等级为l的节点。
   * @param level 当前大纲等级
   * @param node Node
   * @param l 等级
   * @return OutlineNode
   */
  private OutlineNode findAncestor(int level,OutlineNode node, int l) {
    int temp = level;
    // This climbs level − l + 1 parents; for example, level 4 with l 2 climbs 3. At the root it
    // stays in place.
    while (!(temp <= (l - 1))) {
      temp--;
      if (node.getParent() != null) {
        node = (OutlineNode) node.getParent();
      }
    }
    return node;
  }
}
