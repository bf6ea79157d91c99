/*
 * Holds a document's hyperlinks in a list created on first use, and gets their identifiers from
 * the owning UofDocument. appendElement always asks the document for an identifier and then calls
 * addElement, which asks again when the link's name or id is still empty. setDocument must
 * therefore be called before links without a name or id are added. Lookup and removal work on the
 * same list, and getReport prints it as an indented tree.
 */
package ralleza.office.dom.uof;

import ralleza.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 超链接元素的容器
 */
public class ElementContainer extends PackageEntry implements SuperLinkContainer {

    private UofDocument document = null;

    // 超链接
    private List<Hyperlink> elements = null;

    /**
     * 构造一个空的超链接容器。
     */
    public ElementContainer() {
        super();
    }

    /**
     * 添加超链接到列表元素中；名称或标识为空时，先为其分配唯一标识。
     * 
     * @param element
     *            待添加的元素对象
     */
    public void addElement(Hyperlink element) {
        // The document is consulted only on this path; a link that already has both a name and an
        // id is added without it.
        if (StringTool.isEmpty(element.getName()) || StringTool.isEmpty(element.getId())) {
            String id = this.getDocument().getUniqueId(element);
            element.setIdentifier(id);
        }
        getElements().add(element);
    }

    /**
     * 为链接分配唯一标识，并添加到容器中
     * 
     * @param link
     * @return 添加的链接
     */
    public Hyperlink appendElement(Hyperlink link) {
        if (elements == null)
            elements = new ArrayList<Hyperlink>();
        String id = this.getDocument().getUniqueId(link);
        link.setIdentifier(id);

        addElement(link);
        return link;
    }

    /**
     * 按名称查找超链接
     * 
     * @param name
     * @return 找到的超链接；未找到时返回空
     */
    public Hyperlink findByName(String name) {
        if (elements == null)
            return null;
        // Compares the argument with each link's id, not its name, and returns the first match.
        // Links with a null id are skipped.
        for (int i = 0; i < elements.size(); i++) {
            if ((elements.get(i).getId() != null)
                    && (elements.get(i).getId().equals(name)))
                return elements.get(i);
        }
        return null;
    }

    /**
     * 从容器中删除一个超链接。
     * 
     * @param element
     */
    public void removeElement(Hyperlink element) {
        if (elements == null)
            return;
        elements.remove(element);
    }

    /**
     * 返回容器中的超链接
     * 
     * @return 容器内对象
     */
    public List<Hyperlink> getElements() {
        // The list is created with capacity 2, and from the first call on this method never
        // returns null.
        if (elements == null)
            elements = new ArrayList<Hyperlink>(2);
        return elements;
    }

    public void setDocument(UofDocument document) {
        this.document = document;
    }

    @Override
    public UofDocument getDocument() {
        return document;
    }

    @Override
    public String getReport(int level) {
        StringBuffer sb = new StringBuffer();
        // Each level adds "--". At level 1 the header starts with "--" and each link line with
        // "----", followed by the link's class name, its id in brackets and the label from
        // getTypeName.
        for (int i = 0; i < level; i++) {
            sb.append("--");
        }
        sb.append(this.getClass().getSimpleName() + this.hashCode()
                + "[" + this.getEntryName() + "]\r\n");
        for (Hyperlink c : this.getElements()) {
            for (int i = 0; i < level + 1; i++) {
                sb.append("--");
            }
            sb.append(c.getClass().getSimpleName()
                    + "[" + c.getId() + "]"
                    + c.getTypeName()
                    + "\r\n");
        }
        return sb.toString();
    }

}
