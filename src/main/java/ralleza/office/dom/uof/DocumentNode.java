package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;
import ralleza.office.history.ActionContext;

import java.io.IOException;
import java.util.Enumeration;

/**
 * <p>实现这个接口，用于标识文档中的节点。
 * <p>该接口包含了对其节点的操作。
 * </p>
 */
public interface DocumentNode extends Cloneable {


    /**
     * 获得节点的属性容器。
     * <p>它包含有N个属性项，可通过属性名称索引相应的属性对象。
     * </p>
     * @return DomNodeList 属性容器。
     */
    public DomNodeList getAttributes();



    /**
     * 增加一组节点属性到本节点。
     * <blockquote>
     * <p>如果存在旧的属性，则添加的属性覆盖同名旧属性。
     * <br>该函数是修改本结点自身的属性。
     * </p>
     * </blockquote>
     * @param other DomNodeList 要添加的属性结点。
     * @param context ActionContext 
     * @see #removeAttr
     * @see #getAttributes
     */
    void addAttr(DomNodeList other, ActionContext context);

    /**
     * 用另一组属性对本结点重新赋值属性。
     * 先从结点中移除所有的属性,然后增加所有新的属性。
     * 结点中不在此集合中的属性都被删除掉。
     * 该函数是修改本结点自身的属性。
     * @param other DomNodeList 要添加的属性重新赋值的属性集合。可能是null。
     * @param context ActionContext 
     * @see #addAttr
     * @see #removeAttr
     */
    void appAttr(DomNodeList other, ActionContext context);

    /**
     * 从本节点上移去本集合中所有的属性。
     * @param other DomNodeList 
     * @param context ActionContext 
     * @see #addAttr
     * @see #getAttributes
     */
    public void removeAttr(DomNodeList other, ActionContext context);


    /**
     * 获得节点的父对象。
     * @return parent DocumentNode 
     */
    public DocumentNode getParent();

    /**
     * 设置本节点的父节点。
     * @param parent DocumentNode 
     */
    public void setParent(DocumentNode parent);


    /**
     * 获得节点所在的文档。
     * @return UofDocument 
     */
    public UofDocument getDocument();

    /**
     * 获得本节点在兄弟结点中的下标索引值。
     * @return int 下标索引值。
     */
    public int getIndex();

    /**
     * 返回指定的子节点的下标。
     * @param dn DocumentNode 要定位的子结点。
     * @return int 子结点的下标。
     */
    public int getChildIndex(DocumentNode dn);


    /**
     * 获得本节点中所有的子节点的数量。
     * @return int 本节点中所有的子节点的数量。
     */
    public int getChildrenCount();


    /**
     * 获得本结点的所有的子节点的枚举对象。
     * @return Enumeration  本结点的所有的子节点。
     */
    public Enumeration<? extends DocumentNode> children();


    /**
     * 获得本节点的第index个子节点。
     * <br>index的取值范围为 0 <= index < 子节点总数。
     * @param index int 要获得的子节点的位置。
     * @return DocumentNode 本节点的第index个子节点。
     */
    public DocumentNode getChildAt(int index);

    /**
     * 增加一个子节点到本结点容器的结尾。
     * @param dn DocumentNode 
     * @param context ActionContext 
     */
    public void addChild(DocumentNode dn, ActionContext context);


    /**
     * 从本结点中移去一个子结点对象。
     * @param dn DocumentNode 
     * @param context ActionContext 
     */
    public void removeChild(DocumentNode dn, ActionContext context);

    /**
     * 从本结点中移去指定位置处的子结点对象。
     * @param i int 
     * @param context ActionContext 
     */
    public void removeChild(int i, ActionContext context);

    /**
     * 增加一个子结点到本结点中的指定位置。改变的只是本结点上的子结点。
     * @param i int 
     * @param dn DocumentNode 
     * @param context ActionContext 
     */
    public void insertChild(int i, DocumentNode dn, ActionContext context);

    /**
     * 查询节点位置。
     * <br>判断本节点之前是否还有兄弟节点。
     * @return boolean 
     */
    public boolean hasPreSibling();

    /**
     * 查询节点位置。
     * <br>判断本节点之后是否还有兄弟节点。
     * @return boolean 
     */
    public boolean hasNextSibling();


    /**
     * 查询节点位置。
     * @return DocumentNode 前一个兄弟结点
     */
    public DocumentNode getPreSibling();

    /**
     * 查询节点位置。
     * @return DocumentNode 下一个兄弟节点
     */
    public DocumentNode getNextSibling();


    /**
     * 查询节点位置。
     * <br>判断参数所对应的节点是否为在与本方法所在节点同级节点中的第一个。
     * @return boolean 
     */
    public boolean isFirst(DocumentNode dn);


    /**
     * 查询节点位置。
     * <br>判断参数所对应的节点是否为在与本方法所在节点同级节点中的最后一个。
     * @return boolean 
     */
    public boolean isLast(DocumentNode dn);


    /**
     * 获得节点的第一个子节点。
     * @return DocumentNode 第1个子节点
     */
    public DocumentNode getFirstChild();

    /**
     * 获得节点的最后一个子节点。
     * @return DocumentNode 最后一个子节点
     */
    public DocumentNode getLastChild();


    /**
     * 更新对文档资源的引用。
     * @param doc UofDocument 
     * @return boolean 如果更新出错，则返回false。
     */
    public boolean updateRef(UofDocument doc)throws IOException;


    /**
     * 克隆当前对象。
     * @return DocumentNode
     */
    public DocumentNode clone();


    /**
     * 当前偏移量属于脏，暨当前偏移量不正确。
     * @return boolean
     */
    public boolean isOffsetDirty();


    /**
     * 当前字数属于脏，暨当前字数不正确。
     * @return boolean
     */
    public boolean isLengthDirty();


    /**
     * 修改偏移量的属性状态。
     * @param dirty boolean
     */
    public void setOffsetDirty(boolean dirty);


    /**
     * 修改字数的属性状态。
     * @param dirty boolean
     */
    public void setLengthDirty(boolean dirty);

    /**
     * Returns a text description of this node; the caller passes level, and implementations define
     * what it means.
     */
    public String getReport(int level);

    /**
     * Returns a text description of the node's state for the given level; the same level
     * convention as getReport applies.
     */
    public String getStatusReport(int level);

    /**
     * Emits this node's own report; where the output goes is up to the implementation.
     */
    public void reportSelf();

    /**
     * Emits this node's status report; where the output goes is up to the implementation.
     */
    public void reportStatus();


}
