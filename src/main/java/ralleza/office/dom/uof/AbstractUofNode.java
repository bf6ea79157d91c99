/*
 * Base node for UOF document parts that keeps an author, a last-modified date, a Settings object
 * and a property list keyed by name. The constructor creates the Settings and the property list
 * and leaves author and date null. getPropertyValue and setPropertyValue read and write that list,
 * and the setter recreates it if a subclass has set it to null. copy() and clone() both go through
 * duplicate(), so all three produce the same kind of copy.
 */
package ralleza.office.dom.uof;

import ralleza.core.BaseObject;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.wordprocessing.Settings;

import java.util.Date;

/**
 * UOF文档节结点的基类。
 */
public abstract class AbstractUofNode extends BaseObject {

    /**
     * Left null by the constructor; toString prints the user name only once an author is set.
     */
    private Author author;

    private Date lastModified;

    // 除所有的特定属性节点之外的配置节点。
    private Settings settings;

    // 属性。
    protected DomNodeList properties = null;
    
    /**
     * 根据指定的名称，获得属性值。
     * @param key
     * @return 属性值；不存在时返回空字符串。
     */
    public String getPropertyValue(String key){
        if(properties!=null){
            // Values are stored as objects and turned into text with toString(). Both a missing
            // list and a missing key end at the empty-string return.
            Object value=properties.get(key);
            if(value!=null){
                return value.toString();
            }
        }
        return "";
    }
    
    public void setPropertyValue(String key,String value){
        if(properties==null)
            properties=new DefaultAttributeMap();
        properties.put(key, value);
    }

    /**
     * 构造一个空节点，<code>author</code>和<code>lastModified</code>的值为空。
     */
    public AbstractUofNode() {
        super();
        settings = new Settings();
        properties = new DefaultAttributeMap();
    }

    /**
     * @return 返回 最后修改文件的用户
     */
    public Author getAuthor() {
        return author;
    }

    /**
     * @param author
     *            文件作者
     */
    public void setAuthor(Author author) {
        this.author = author;
    }

    /**
     * @return 返回 最后修改文件的修改时间
     */
    public Date getLastModified() {
        return lastModified;
    }

    /**
     * @param lastModified
     *            文件的最后修改时间
     */
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * 获得节点的属性列表。
     */
    public DomNodeList getProperties() {
        return properties;
    }

    /**
     * 节点类型编号。
     */
    @Override
    public int getNodeType() {
        // Fixed type code 19; Attachment reports the same value.
        return 19;
    }

    /**
     * 复制本节点。
     * 
     * @return 本节点的一个副本。
     */
    public AbstractUofNode duplicate() {
        // Starts from BaseObject's copy through super.copy(), not the copy() override below, which
        // would call back into this method. settings, lastModified and author are then shared with
        // the copy. properties gets whatever properties.copy() returns.
        AbstractUofNode dup = (AbstractUofNode) super.copy();
        dup.settings = this.settings;
        dup.lastModified = this.lastModified;
        dup.author = this.author;
        dup.properties = this.properties.copy();
        return dup;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The class name and hash code are printed run together, then the id in brackets. The
        // author's user name is added only when an author is set.
        sb.append(this.getClass().getSimpleName() + hashCode() + "[" + getId()+ "] ");
        if (getAuthor() != null)
            sb.append("author=" + getAuthor().getUserName());
        return sb.toString();
    }

    @Override
    public BaseObject copy(){
        return this.duplicate();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException{
        return this.duplicate();
    }
}
