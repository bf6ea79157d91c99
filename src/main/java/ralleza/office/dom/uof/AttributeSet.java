/*
 * Base for attribute sets that resolve a value in three layers: the set's own DomNodeList, a
 * parent NamedNode stored in that same list under KEY_INHERITED_PROPS, and the subclass's
 * getDefaultValue. Subclasses decide which keys belong to them through hasAttribute, and
 * copyAttributes, mergeAttributes and copyFrom all filter on it. updateValue keeps the own list
 * small by dropping a value equal to what the parent or default would give, while putValue stores
 * a value without any check. Border and tab lists are kept in the same list under the negative
 * keys KEY_BORDER and KEY_STRING_LIST.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.AttributeNames;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.util.DebugConfig;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * a basic behavior of attributes lists.
 */
public abstract class AttributeSet {

    /**
     * Holds the parent NamedNode, not an attribute value. Because it lives in the same list as the
     * attributes, anything that clears or bulk-removes entries from the list can also drop the
     * parent link.
     */
    public final static int KEY_INHERITED_PROPS = -3;

    /**
     * Holds the OperationList of border edges read by getBorder.
     */
    public static final int KEY_BORDER = -4;

    /**
     * Holds the StringCollection returned by getTabs.
     */
    public static final int KEY_STRING_LIST = -5;

    /**
     * 属性集合
     */
    protected DomNodeList attributes;

    // 标识，表示属性列表是否从父节点继承属性，
    private boolean inheritable = true;

    /**
     * 构造函数。
     * 
     * @param attributes
     *            属性列表。
     */
    public AttributeSet(DomNodeList attributes) {
        // Inheritable by default, so updateValue compares new values against the parent and the
        // defaults.
        this(attributes, true);
    }

    public AttributeSet(DomNodeList attributes, boolean inheritable) {
        super();
        this.attributes = attributes;
        this.inheritable = inheritable;
    }

    /**
     * 显式设置属性是否可继承。
     * 
     * @param inheritable
     *            Value to set for this AttributeSet
     */
    public void setInheritable(boolean inheritable) {
        this.inheritable = inheritable;
    }

    /**
     * @return printable string representing set of attributes
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getSimpleName()+"");
        sb.append("\u5171\u6709" + this.attributes.size() + "\u4e2a\u5c5e\u6027\r\n");
        Enumeration<Integer> nodes = attributes.keys();
        while (nodes.hasMoreElements()) {
            Integer key = nodes.nextElement();
            String s = key.toString();
            // Only in debug mode is the numeric key replaced by the name AttributeNames has for
            // this class and key. Without such a name, the number is printed.
            if (DebugConfig.DEBUG) {
                String s2 = AttributeNames.getName(this.getClass(),
                        key);
                if (s2 != null) {
                    s = s2;
                }
            }
            sb.append("[\u952e:" + s + "\u503c" + attributes.get(key) + "]");
        }
        return sb.toString();
    }

    public abstract AttributeSet duplicate();

    /**
     * Checks whether the element has an attribute with specified key
     * 
     * @param key
     *            a Object containing key
     * @return true if attribute with such key exists otherwise false
     */
    public boolean containsKey(Object key) {
        return attributes.containsKey(key);
    }

    /**
     * Adds an attribute to the collection.
     * 
     * @param key
     *            a Key object
     * @param value
     *            a value of instance with KeyAttribute class
     */
    public void putValue(Object key, Object value) {
        attributes.put(key, value);
    }

    public void removeAttributesOf(AttributeSet attr) {
        attributes.removeAll(attr.attributes);
    }

    /**
     * 更新属性值：若新值与父节点属性值或默认值相同，则从属性列表中移除；否则写入属性列表。
     * 
     * @param key
     * @param value
     */
    public void updateValue(Object key, Object value) {
        // B-1: 如果属性不能被继承，将属性(key,value)直接添加至属性列表中。
        if ((this.inheritable == false) && (value != null)) {
            // A non-inheritable set stores the value as given. A null value still falls through to
            // the comparison below and is removed there.
            attributes.put(key, value);
            return;
        }
        Object cur_val = null;

        // B-3: 查询父节点的属性列表中的值。
        if ((cur_val == null) && hasParentProps()) {
            // The parent's lookup gives the value this set would inherit. getDefaultValue is asked
            // only when the parent gives nothing.
            cur_val = getParentProps().lookup(key);
        }
        // B-4: 获得属性的默认值。
        if (cur_val == null)
            cur_val = this.getDefaultValue(key);
        // Example: if the parent resolves key 5 to "12", updateValue(5, "12") removes the own
        // entry, so getAttribute falls through to the parent's "12". updateValue(5, "14") stores
        // "14" instead.
        if ((value != null) && (cur_val != null)) {
            if ((value != null) && (value.equals(cur_val))) {
                // B-5: 属性值与父节点或默认值相同，如果在当前属性列表中存在，将它删除。
                attributes.remove(key);
            } else {
                // B-6: 值不一致，替换属性列表中原来的值。
                attributes.put(key, value);
            }
        } else {
            // B-7: 属性值或比较值为空时，如果当前属性列表中有属性则删除之。
            attributes.remove(key);
        }
    }

    /**
     * 复制某个属性列表中的所匹配的项。如果属性列表中已经存在相应的项目，则更新该项目；否则创建一个新的属性项。
     * 
     * @param as
     *            属性列表
     */
    public void copyAttributes(DomNodeList as) {
        // Only keys this set accepts through hasAttribute are taken from the source. Existing own
        // values for those keys are overwritten, and own keys absent from the source are kept.
        if (as == null)
            return;
        Enumeration<Integer> ks = as.keys();
        while (ks.hasMoreElements()) {
            Object key = ks.nextElement();
            if (this.hasAttribute(key)) {
                Object value = as.get(key);
                attributes.put(key, value);
            }
        }
    }

    /**
     * 将某个属性列表中所匹配的项合并入当前属性列表中；遇到第一个匹配项时先清空当前属性列表。
     * 
     * @param as
     *            属性列表。
     */
    public void mergeAttributes(DomNodeList as) {
        if (as == null)
            return;
        Enumeration<Integer> ks = as.keys();
        boolean clearAttributes = false;
        while (ks.hasMoreElements()) {
            Object key = ks.nextElement();
            if (this.hasAttribute(key)) {
                Object value = as.get(key);
                // 将源值合并
                if (!clearAttributes) {
                    // The clear runs once, on the first accepted key. It wipes the whole own list,
                    // including the parent link under KEY_INHERITED_PROPS and any border or tabs.
                    // If no key is accepted, the list is left as it was.
                    this.getAttributes().clear();
                    clearAttributes = true;
                }
                attributes.put(key, value);
            }
        }
    }

    /** 将属性列表中所匹配的项复制到当前属性集合（同 {@link #copyAttributes}）。 */
    public void apply(DomNodeList as) {
        copyAttributes(as);
    }

    /** 从另一属性集合复制属性（同 {@link #copyFrom}）。 */
    public void inheritFrom(AttributeSet o) {
        copyFrom(o);
    }

    /**
     * 获得属性列表。
     * 
     * @return 属性列表。
     */
    public DomNodeList getAttributes() {
        return attributes;
    }

    /**
     * 根据指定的一组属性进行过滤，并移除匹配的属性。
     * 
     * @param as
     *            属性列表。
     */
    public void removeAttributesMatching(DomNodeList as) {
        Enumeration<Integer> ks = attributes.keys();
        // Keys are gathered into a set first and removed only after the enumeration has finished,
        // so the list is not changed while its keys are being walked.
        Set<Object> ss = new HashSet<Object>();
        while (ks.hasMoreElements()) {
            Object key = (Object) ks.nextElement();
            if (as.containsKey(key)) {
                ss.add(key);
            }
        }
        if (!ss.isEmpty()) {
            for (Object key : ss) {
                attributes.remove(key);
            }
        }
    }

    /**
     * 根据指定的一组属性进行过滤，保留匹配的属性。
     * 
     * @param as
     *            属性列表。
     */
    public void retainAttributesOf(DomNodeList as) {
        Enumeration<Integer> ks = attributes.keys();
        while (ks.hasMoreElements()) {
            Object key = (Object) ks.nextElement();
            if (!as.containsKey(key)) {
                attributes.remove(key);
            }
        }
    }

    /**
     * get Value of attribute with specified key
     * 
     * @param key
     *            a Key object
     * @return a value of attribute with specified key
     */
    public Object getAttribute(Object key) {
        Object o = attributes.get(key);
        // Resolution order is own value, then the parent's lookup, then the subclass default. A
        // null from one layer moves on to the next.
        if ((o == null) && (hasParentProps())) {
            o = getParentProps().lookup(key);
        }
        if (o == null)
            o = this.getDefaultValue(key);
        return o;
    }

    public boolean hasParentProps() {
        return this.containsKey(KEY_INHERITED_PROPS);
    }

    public NamedNode getParentProps() {
        // Returns null when no parent is linked; otherwise the stored value is cast to NamedNode.
        if (this.hasParentProps() == false)
            return null;
        NamedNode parent = (NamedNode) attributes
                .get(KEY_INHERITED_PROPS);
        return parent;
    }

    /**
     * @param parentProps
     */
    public void setParentProps(NamedNode parentProps) {
        // After null unlinks the parent, getAttribute goes straight from own values to defaults.
        if (parentProps == null) {
            attributes.remove(KEY_INHERITED_PROPS);
        } else
            attributes.put(KEY_INHERITED_PROPS, parentProps);
    }

    public boolean hasBorder() {
        // Checks only the own list, while getBorder also consults the parent and the defaults.
        // hasBorder can therefore be false while getBorder returns a list.
        return this.containsKey(KEY_BORDER);
    }

    public OperationList getBorder() {
    	Object o = getAttribute(KEY_BORDER);
    	if (o == null)
    		return null;
        return (OperationList) o;
    }

    // 创建一个新的边框列表并设置到属性中
    private OperationList createBorder() {
        OperationList border = new OperationList();
        setBorder(border);
        return border;
    }
    
    
    /**
     * @param edge
     */
    public void addBorderEdge(Operation edge) {
        // When the own list has no border, a new empty one is stored first. An inherited border is
        // not extended; the new own list then shadows it in getBorder.
        if (!this.hasBorder())
            createBorder();
        this.getBorder().addOperation(edge);
    }

    /**
     * @param edges
     */
    public void setBorder(OperationList edges) {
        if (edges == null) {
            // Null goes through updateValue, whose null branch removes the own entry, so the
            // border falls back to the parent or the default. A non-null list is stored with no
            // comparison.
            this.updateValue(KEY_BORDER, null);
        } else {
            this.putValue(KEY_BORDER, edges);
        }
    }

    /**
     * 获得字符串列表属性。
     * 
     * @return 字符串列表。
     */
    public StringCollection getTabs() {
    	Object o = this.getAttribute(KEY_STRING_LIST);
    	if (o == null)
    		return null;
        return (StringCollection) o;        
    }

    /**
     * @param tabStops
     */
    public void setTabs(StringCollection tabStops) {
        // Same pattern as setBorder: null removes the own entry, and a list is stored as given.
        if (tabStops == null)
            this.updateValue(KEY_STRING_LIST, null);
        else
            this.putValue(KEY_STRING_LIST, tabStops);
    }

    /**
     * 从一个属性列表中复制属性到当前属性列表中。<br>
     * 该方法不检查属性值之间的关系，属性列表会完全拷贝源数据列表中的一份副本。
     * 
     * @param o
     */
    public void copyFrom(AttributeSet o) {
        Enumeration<Integer> ks = o.attributes.keys();
        while (ks.hasMoreElements()) {
            Object key = ks.nextElement();
            // Only keys in o's own list are visited, but their values come from o.getAttribute and
            // are resolved through o's parent and defaults. The parent link is copied even when
            // hasAttribute rejects its key, so both sets then share one parent.
            if (this.hasAttribute(key)) {
                attributes.put(key, o.getAttribute(key));
            } else if (key.equals(KEY_INHERITED_PROPS)) {
                // 父属性集合
                attributes.put(key, o.getAttribute(key));
            }
        }
    }

    public boolean hasAttributeInRange(int start, int end) {
        // Both bounds are inclusive and only own keys are checked. For example, with own keys {-3,
        // 7}, the range (0, 10) is true through 7 and (8, 10) is false.
        Enumeration<Integer> ks = this.getAttributes().keys();
        while (ks.hasMoreElements()) {
            int key = ks.nextElement().intValue();
            if ((key >= start) && (key <= end))
                return true;
        }
        return false;
    }

    /**
     *是否有某个特定的属性。
     */
    public abstract boolean hasAttribute(Object key);

    /**
     * 获得指定属性的默认值。
     * @param key
     * @return 默认值
     */
    public abstract Object getDefaultValue(Object key);

    /**
     * 校验属性值是否合法。
     * @param key
     * @param value
     * @return 是否合法
     */
    public abstract boolean validateValue(Object key, Object value);

    /**
     * 获得属性的名字。
     * @return 属性的名字
     */
    public abstract String getTagName();
    
    public Object clone() throws CloneNotSupportedException{
        // Delegates to the subclass's duplicate instead of Object.clone.
        return this.duplicate();
    }
}
