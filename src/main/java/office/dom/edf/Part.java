/*
 * Describes one part of the package: its schema, prefix, name, the document it belongs to and a
 * list of top-level metadata nodes. setDocument records the document and passes it to every node,
 * which resolves the references in that node's subtree.
 */
package office.dom.edf;

import ralleza.office.dom.uof.PackageEntry;
import ralleza.office.dom.uof.UofDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件部分
 */
public class Part extends PackageEntry {

    /**
     * 文件部分模式
     */
    private String schema = null;

    /**
     * 前缀
     */
    private String prefix;

    /**
     * 文件部分名称
     */
    private String name;

    /**
     * 对应的文档对象
     */
    private UofDocument document;

    // 节点
    private List<Node2> nodes;

    public Part() {
    }

    /**
     * 获得文件部分模式
     * 
     * @return 文件部分模式
     */
    public String getSchema() {
        return schema;
    }

    /**
     * 设置文件部分模式
     * 
     * @param schema
     *            文件部分模式
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * 获得前缀
     * 
     * @return 前缀
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * 设置前缀
     * 
     * @param prefix
     *            前缀
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * 获得文件部分名称
     * 
     * @return 文件部分名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置文件部分名称
     * 
     * @param name
     *            文件部分名称
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public UofDocument getDocument() {
        return document;
    }

    /**
     * A null node is ignored. The list is made on the first add, so getNodes returns null until
     * then.
     */
    public void addNode(Node2 node) {
        if (node == null) {
            return;
        }
        if (this.nodes == null) {
            this.nodes = new ArrayList<Node2>();
        }
        this.nodes.add(node);
    }

    public List<Node2> getNodes() {
        return this.nodes;
    }

    public void removeNode(Node2 node) {
        // Removes the first node equal to the given one. With no list there is nothing to remove.
        if (this.nodes != null) {
            this.nodes.remove(node);
        }
    }

    @Override
    public String getReport(int indent) {
        StringBuffer b = new StringBuffer();
        // The base report comes first, then a line indented two spaces per level. Nodes are
        // reported at the same indent, not one level deeper.
        b.append(super.getReport(indent));
        for (int i = 0; i < indent; i++) {
            b.append("  ");
        }
        b.append("[" + getName() + "] Prefix = " + getPrefix());
        b.append(" Schema = " + getSchema() + "\r\n");
        if (this.nodes != null) {
            for (Node2 node : this.nodes) {
                b.append(node.buildReport(indent));
            }
        }
        return b.toString();
    }

    public void setDocument(EDFDocument document) {
        // Stores the document, then passes it down each node tree so their references resolve
        // against it.
        this.document = document;
        if (this.nodes != null) {
            for (Node2 n : this.nodes) {
                n.setDocument(document);
            }
        }
    }
}
