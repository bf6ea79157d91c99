package ralleza.office.dom;

import ralleza.office.dom.attribute.DefaultAttributeMap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A node that carries attributes (a style, a definition, a named object): its id, name, alias
 * and value, its parent, and its attribute list. An attribute that the node lacks is looked up in
 * its parent, so a style inherits from the one it is based on.
 */
public class StyledElement implements NamedNode {
	/** The attributes of this node; attributeMap, attributeSet and nodeList are the same list. */
	protected DomNodeList attributes;
	/**
	 * These fields are set once, to the same list. Reassigning one of them does not change the
	 * others, and the methods here read only attributes.
	 */
	protected DomNodeList attributeMap;
	protected DomNodeList attributeSet;
	protected DomNodeList nodeList;

	private String id;
	private String name;
	private String alias;
	private String value;
	private NamedNode parent;
	/**
	 * Backs getChildAt and getNextSibling. A null is never added, but the same child may be added
	 * more than once.
	 */
	private final List<NamedNode> children = new ArrayList<NamedNode>();
	/**
	 * Created by the first addChangeListener, so a node without listeners holds no list.
	 */
	private List<ChangeListener> listeners;

	public StyledElement(String id, NamedNode parent) {
		this.id = id;
		this.parent = parent;
		this.attributes = new DefaultAttributeMap();
		this.attributeMap = attributes;
		this.attributeSet = attributes;
		this.nodeList = attributes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdentifier() {
		return id;
	}

	/** The name; the id when no name was set. */
	public String getName() {
		return name != null ? name : id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** The reference is the identifier (id). */
	public String getReference() {
		return id;
	}

	/**
	 * Reference and id are one field, so this also changes getId, getIdentifier and, when no name
	 * is set, getName.
	 */
	public void setReference(String reference) {
		this.id = reference;
	}

	public NamedNode getParent() {
		return parent;
	}

	public void setParent(NamedNode parent) {
		this.parent = parent;
	}

	/** The node this one is based on: its parent. */
	public NamedNode getKey() {
		return parent;
	}

	public NamedNode getOwner() {
		return parent;
	}

	/** The child after this one in its parent, null when it is the last or has no parent. */
	public NamedNode getNextSibling() {
		// Only a StyledElement parent exposes its children; any other parent gives null.
		if (!(parent instanceof StyledElement)) {
			return null;
		}
		List<NamedNode> siblings = ((StyledElement) parent).children;
		// indexOf compares with equals and finds the first occurrence. A node its parent never
		// added gets null.
		int i = siblings.indexOf(this);
		return i >= 0 && i + 1 < siblings.size() ? siblings.get(i + 1) : null;
	}

	public void addChild(NamedNode child) {
		if (child != null) {
			children.add(child);
		}
	}

	public void removeChild(NamedNode child) {
		// Removes only the first occurrence of the child.
		children.remove(child);
	}

	/**
	 * The kind of the node, by which the resources sort their styles: its style type (8 character,
	 * 16 text-table style ...), else its kind (1 cell style); a list definition gives 32.
	 */
	public int getChildCount() {
		return getStyleType() != 0 ? getStyleType() : getKind();
	}

	public NamedNode getChildAt(int i) {
		// i must be below the number of children added. getChildCount returns the kind, not that
		// count.
		return children.get(i);
	}

	public String getTypeName() {
		return getClass().getSimpleName();
	}

	public String getDescription() {
		return getTypeName() + ":" + getId();
	}

	public String describe() {
		return getDescription();
	}

	public int getKind() {
		return 0;
	}

	public int getStyleType() {
		return 0;
	}

	public int getElementType() {
		return 0;
	}

	public DomNodeList getAttributeSet() {
		return attributes;
	}

	public Enumeration<Integer> attributeKeys() {
		return attributes.keys();
	}

	/** The own value of the attribute, null when this node does not set it. */
	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	/** Sets the attribute; a null value removes it. Tells the change listeners. */
	public void setAttribute(Object key, Object value) {
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
		// Listeners are told even when the value did not change or the key was already absent.
		fireChanged();
	}

	public void removeAttribute(Object key) {
		attributes.remove(key);
		fireChanged();
	}

	/** Whether this node itself sets the attribute. */
	public boolean hasAttribute(Object key) {
		// TYPE_3 and TYPE_4 are answered from the name and alias fields. A node with only an id
		// therefore reports no TYPE_3, although getName returns the id.
		if (Integer.valueOf(TYPE_3).equals(key)) return name != null;
		if (Integer.valueOf(TYPE_4).equals(key)) return alias != null;
		return attributes.containsKey(key);
	}

	public boolean containsAttribute(int key) {
		return hasAttribute(Integer.valueOf(key));
	}

	public boolean hasProperty(int key) {
		return hasAttribute(Integer.valueOf(key));
	}

	/** Whether the flag is set: flag 8 is the style type, kept under TYPE_BASE + 8. */
	public boolean hasProperty(byte flag) {
		return hasAttribute(Integer.valueOf(TYPE_BASE + flag));
	}

	public boolean hasFlag(int key) {
		return hasAttribute(Integer.valueOf(key));
	}

	public boolean isDefined(Integer key) {
		return hasAttribute(key);
	}

	/** The value of the attribute here or, when this node lacks it, in the nodes it is based on. */
	public Object lookup(Object key) {
		Object v = attributes.get(key);
		// setAttribute never stores null, so a null here means the key is absent and the parent is
		// asked. The check guards only a node that is its own parent.
		if (v == null && parent != null && parent != this) {
			v = parent.lookup(key);
		}
		return v;
	}

	public void addChangeListener(ChangeListener l) {
		if (listeners == null) {
			listeners = new ArrayList<ChangeListener>(1);
		}
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		if (listeners != null) {
			listeners.remove(l);
		}
	}

	protected void fireChanged() {
		if (listeners == null) {
			return;
		}
		// All listeners get the same event object.
		ChangeEvent e = new ChangeEvent(this);
		// Iterating a copy lets a listener add or remove listeners during the event without a
		// ConcurrentModificationException.
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
			l.stateChanged(e);
		}
	}

	@Override
	public String toString() {
		return describe();
	}
}
