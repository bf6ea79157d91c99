/*
 * Keeps an ordered list of package parts and the document they belong to. Reading methods treat a
 * list that was never created as empty. The EDFDocument form of setDocument passes the document on
 * to each part, and from there to their nodes.
 */
package office.dom.edf;

import ralleza.office.dom.uof.PackageEntry;
import ralleza.office.dom.uof.UofDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档部分集合
 */
public class PartSet extends PackageEntry {

    private UofDocument document = null;

    // 文件部分
    private List<Part> parts = null;

    public PartSet() {
    }

    /**
     * This overload only stores the document. Java picks overloads by the argument's declared
     * type, so a call with a UofDocument reference reaches this one even when the object is an
     * EDFDocument, and the parts are not updated.
     */
    public void setDocument(UofDocument document) {
        this.document = document;
    }

    @Override
    public UofDocument getDocument() {
        return document;
    }

    /**
     * 移除文档部分
     * 
     * @param part
     *            文档部分对象
     */
    public void removePart(Part part) {
        if (this.parts == null) {
            return;
        }
        this.parts.remove(part);
    }

    /**
     * 获得指定索引的文档部分对象
     * 
     * @param index
     *            索引
     * @return 文档部分对象
     */
    public Part getPart(int index) {
        if (this.parts == null) {
            return null;
        }
        // An index outside 0 to getPartCount() - 1 makes the list throw IndexOutOfBoundsException.
        return this.parts.get(index);
    }

    /**
     * 获得文档部分个数
     * 
     * @return 文档部分个数
     */
    public int getPartCount() {
        if (this.parts == null) {
            return 0;
        }
        return this.parts.size();
    }

    /**
     * 增加文档部分
     * 
     * @param part
     *            文档部分
     */
    public void addPart(Part part) {
        if (this.parts == null) {
            this.parts = new ArrayList<Part>(1);
        }
        this.parts.add(part);
    }

    /**
     * 获得文档部分列表
     * 
     * @return 文档部分列表
     */
    public List<Part> getParts() {
        return parts;
    }

    @Override
    public String getReport(int indent) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < indent; i++) {
            b.append("--");
        }
        // Each level adds "--" to the indent, and parts report one level deeper.
        b.append(getClass().getSimpleName() + this.hashCode() + "[" + this.getEntryName() + "] loaded=" + this.isLoaded() + " modified=" + isModified() + "\r\n");
        if (this.parts != null) {
            for (Part p : this.getParts()) {
                b.append(p.getReport(indent + 1));
            }
        }
        return b.toString();
    }

    /**
     * names must not be null when parts exist. Entry names are appended in part order.
     */
    public void collectNames(List<String> names) {
        if (this.parts != null) {
            for (Part p : this.getParts()) {
                names.add(p.getEntryName());
            }
        }
    }

    /**
     * 为所有文档部分设置文档对象
     * 
     * @param document
     *            文档对象
     */
    public void setDocument(EDFDocument document) {
        this.document = document;
        if (this.parts == null) {
            return;
        }
        for (Part p : this.getParts()) {
            p.setDocument(document);
        }
    }

    public boolean hasParts() {
        if (this.parts == null) {
            // A set whose part list was never created reports false here.
            return false;
        }
        return this.parts.size() > 0;
    }

    public void addParts(PartSet ps) {
        if (ps == null) {
            return;
        }
        if (ps.getParts() == null) {
            return;
        }
        // The same Part objects are added to this set, so both sets then hold them. A null set, or
        // one without parts, adds nothing.
        for (Part p : ps.getParts()) {
            this.addPart(p);
        }
    }
}
