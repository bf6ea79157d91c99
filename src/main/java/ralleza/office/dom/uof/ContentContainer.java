package ralleza.office.dom.uof;

import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.ContainerNode;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档内容容器。
 */
public class ContentContainer extends PackageEntry implements TextContentContainer {

    private UofDocument document = null;

    // 正文
    private List<ContainerNode> children = null;

    /**
     * 构造一个空的容器。
     */
    public ContentContainer() {
        super();
    }

    /**
     * 获得所有的子块，这些块被包含在正文中。
     * 
     * @return 正文中的块列表。
     */
    public List<ContainerNode> getChildren() {
        // May return null until addChild is first called.
        return children;
    }

    /**
     * 添加一个子节点。
     * 
     * @param item ContainerNode
     */
    public void addChild(ContainerNode item) {
        // Null items are ignored; the item is told its container, so removeChild leaves that back
        // reference in place.
        if (item == null)
            return;
        if (children == null)
            children = new ArrayList<ContainerNode>();
        children.add(item);
        item.setContainer(this);
    }

    /**
     * 获得某个元素的后一个兄弟。
     * 
     * @param node 某个节点。
     * @return 节点的后一个兄弟。
     */
    public ContainerNode getNextSibling(ContainerNode node) {
        if (children == null)
            return null;
        // An absent node gives -1, so the next sibling returned is the first child; a node at the
        // last index gives null.
        int idx = children.indexOf(node);
        if (idx >= children.size() - 1)
            return null;
        return children.get(idx + 1);
    }

    /**
     * 获得某个元素的前一个兄弟。
     * 
     * @param node 某个节点。
     * @return 节点的前一个兄弟。
     */
    public ContainerNode getPreviousSibling(ContainerNode node) {
        if (children == null)
            return null;
        // Index below 1 covers both the first child and an absent node.
        int idx = children.indexOf(node);
        if (idx < 1)
            return null;
        return children.get(idx - 1);
    }

    /**
     * 从正文列表中删除一个子节点。
     * 
     * @param item 待删除的节点。
     */
    public void removeChild(ContainerNode item) {
        if (children == null)
            return;
        children.remove(item);
    }

    /**
     * @param document
     *            要设置的 document。
     */
    public void setDocument(UofDocument document) {
        this.document = document;
    }

    /**
     * @return Returns the document.
     */
    @Override
    public UofDocument getDocument() {
        return document;
    }

    /**
     * 根据已有文本框名称中的最大序号生成文本框名称。
     * 
     * @param node
     *            附件节点。
     * @return name 文本框名称。
     */
    public String nextTextBoxName(Attachment node) {
        // Result is one past the largest existing suffix, e.g. "textbox_4" when textbox_3
        // exists. The node argument is not used.
        int index = 0;
        // No children yet gives "textbox_0".
        List children = this.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            ContainerNode child = (ContainerNode) children.get(i);
            if (child == null)
                continue;
            String name = child.getName();
            int pos = -1;
            if (name != null)
                pos = name.indexOf("textbox_");
            if (pos > -1) {
                String sub = name.substring(pos + "textbox_".length());
                // Text after "textbox_" must be a whole integer, otherwise NumberFormatException
                // stops the scan.
                index = Math.max(index, Integer.valueOf(sub).intValue() + 1);
            }
        }
        return "textbox_" + index;
    }

    /**
     * 查找指定位置的叶子元素。
     * 
     * @param xPos 指定位置。
     * @return 查找到的元素节点；如果未找到，则返回空。
     */
    public Element2 findElementAt(long xPos) {
        List list = this.getChildren();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ContainerNode child = (ContainerNode) list.get(i);
                long offset = child.getOffset();
                // Both ends inclusive, so a position on a shared boundary goes to the earlier
                // child.
                if (offset <= xPos && xPos <= child.getEndOffset()) {
                    return child.findElementAt(xPos);
                }
            }
        }
        return null;
    }

    /**
     * Children are reported at level 0 regardless of the level argument, then the inherited child
     * sections follow.
     */
    @Override
    public String getReport(int level) {
        StringBuffer sb = new StringBuffer();
        List list = this.getChildren();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(((ChildVisitor) list.get(i)).getReport(0));
            }
        }
        for (int i = 0; i < this.getChildrenCount(); i++) {
            sb.append(((Section) this.getChildAt(i)).getReport(0));
        }
        return sb.toString();
    }
    
    @Override
    public String getStatusReport(int level) {
        StringBuffer sb = new StringBuffer();
        List list = this.getChildren();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(((ChildVisitor) list.get(i)).getStatusReport(0));
            }
        }
        for (int i = 0; i < this.getChildrenCount(); i++) {
            sb.append(((Section) this.getChildAt(i)).getStatusReport(0));
        }
        return sb.toString();
    }
}
