/*
 * Declares a keyed collection of entries that also links to neighboring lists through first, last,
 * next, append and prepend. Implementations supply the core operations, and the default methods
 * only forward to them. As a result, copy, putAll, clear, get, put, remove and keys decide how
 * every alias behaves. matches builds an equality test from size, keys and get.
 */
package ralleza.office.dom;

import java.util.Enumeration;

public interface DomNodeList 
{
	static final int VALUE_0=(-1);
	
	public int size();

	public void addAllFrom(final Enumeration<?> elements);

	public boolean addAll(final DomNodeList list);

	public boolean addEntry(final Object e, final Object o);

	public void append(final DomNodeList head);

	public void clear();

	public boolean contains(final Object o);

	public DomNodeList first();

	public Enumeration<?> elements();

	public String describe(final DomNodeList expand);

	public DomNodeList last();

	public Object lookup(final Object key);

	public DomNodeList next();

	public void prepend(final DomNodeList head);

	public void putEntry(final Object key, final Object o);

	public Object remove(final Object key);

	public void replace(final DomNodeList list);

	public boolean removeAll(final DomNodeList list);

	public Enumeration<Integer> keys();

	public Object get(final Object key);

	public Object put(final Object key, final Object value);

	public void putAll(final DomNodeList list);

	public boolean containsKey(final Object key);

	/** An independent copy of the entries. */
	public DomNodeList snapshot();

	public DomNodeList copy();

	/**
	 * This method and the other copy-returning defaults down to getAllAttributes all return
	 * copy(), so overriding copy changes them together.
	 */
	public default DomNodeList cloneAttributes() {
		return copy();
	}

	public default DomNodeList copyMap() {
		return copy();
	}

	public default DomNodeList cloneNodes() {
		return copy();
	}

	public default DomNodeList deepCopy() {
		return copy();
	}

	public default DomNodeList getAttributeCopy() {
		return copy();
	}

	/**
	 * setAttributes, copyFrom, addAttributes and mergeAttributes forward to putAll, which decides
	 * how keys that already exist are treated.
	 */
	public default void setAttributes(DomNodeList list) {
		putAll(list);
	}

	public default void copyFrom(DomNodeList list) {
		putAll(list);
	}

	public default void addAttributes(DomNodeList list) {
		putAll(list);
	}

	public default void mergeAttributes(DomNodeList list) {
		putAll(list);
	}

	public default void removeAttributesMatching(DomNodeList list) {
		putAll(list);
	}

	/**
	 * clearAll, release and reset all forward to clear.
	 */
	public default void clearAll() {
		clear();
	}

	/** Lets go of all entries (when the owner is disposed). */
	public default void release() {
		clear();
	}

	public default void reset() {
		clear();
	}

	/**
	 * The accessor aliases below forward to get, put or remove; removeAttribute discards the value
	 * that remove returns.
	 */
	public default Object getValue(Object key) {
		return get(key);
	}

	public default Object getAttribute(Object key) {
		return get(key);
	}

	public default void setValue(Object key, Object value) {
		put(key, value);
	}

	public default void removeAttribute(Object key) {
		remove(key);
	}

	public default void setAttribute(Object key, Object value) {
		put(key, value);
	}

	public default void putAttribute(Object key, Object value) {
		put(key, value);
	}

	/**
	 * Both name enumerators return keys(), so they walk the same Integer keys.
	 */
	public default Enumeration<Integer> attributeNames() {
		return keys();
	}

	public default Enumeration<Integer> getAttributeNames() {
		return keys();
	}

	public default DomNodeList toNodeList() {
		return copy();
	}

	public default DomNodeList getNodeList() {
		return copy();
	}

	public default DomNodeList getOwnAttributes() {
		return copy();
	}

	public default DomNodeList getAllAttributes() {
		return copy();
	}

	/** Whether the other list holds the same keys with equal values. */
	public default boolean matches(DomNodeList other) {
		// A null list or a different size rules out a match before any key is read.
		if (other == null || other.size() != size()) {
			return false;
		}
		// Only this list's keys are enumerated; because the sizes are already equal, the other
		// list's entries are reached through get.
		Enumeration<Integer> ks = keys();
		while (ks.hasMoreElements()) {
			Object k = ks.nextElement();
			Object v = get(k);
			// A null value here matches only when other.get returns null for that key; otherwise
			// equals decides, so "a" against "a" passes.
			if (v == null ? other.get(k) != null : !v.equals(other.get(k))) {
				return false;
			}
		}
		return true;
	}
}
