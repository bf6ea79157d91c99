package ralleza.office.dom.attribute;

import ralleza.office.dom.DomNodeList;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attribute list of a document node: keys (attribute ids) mapped to values, kept in the
 * order they were put.
 */
public class DefaultAttributeMap implements DomNodeList, ralleza.office.dom.AttributeMap, ralleza.office.dom.NodeAttributes,
		ralleza.office.dom.SectionContainer {
	/**
	 * LinkedHashMap keeps insertion order, so keys(), elements() and describe() list entries in
	 * the order they were first put. Putting an existing key again keeps its place.
	 */
	private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

	public DefaultAttributeMap() {
	}

	/** A copy of the entries of the given list (none when it is null). */
	public DefaultAttributeMap(DomNodeList other) {
		if (other != null) {
			putAll(other);
		}
	}

	public int size() {
		return map.size();
	}

	public void clear() {
		map.clear();
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public Object lookup(Object key) {
		return map.get(key);
	}

	/** Puts the value; a null value removes the key. Gives the value the key had. */
	public Object put(Object key, Object value) {
		// Null values are never stored, so get() giving null always means the key is absent.
		if (value == null) {
			return map.remove(key);
		}
		return map.put(key, value);
	}

	public void putEntry(Object key, Object o) {
		put(key, o);
	}

	/** Puts the value only when the key has none yet; tells whether it did. */
	public boolean addEntry(Object key, Object o) {
		// A key already present keeps its value even when the new value differs. A null value adds
		// nothing.
		if (map.containsKey(key) || o == null) {
			return false;
		}
		map.put(key, o);
		return true;
	}

	public Object remove(Object key) {
		return map.remove(key);
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	/** Whether some key has this value. */
	public boolean contains(Object o) {
		return map.containsValue(o);
	}

	@SuppressWarnings("unchecked")
	public Enumeration<Integer> keys() {
		// The keys are copied into a list first, so the enumeration stays valid while this map
		// changes.
		return (Enumeration<Integer>) (Enumeration<?>) Collections.enumeration(new java.util.ArrayList<Object>(map.keySet()));
	}

	/** The values. */
	public Enumeration<?> elements() {
		return Collections.enumeration(new java.util.ArrayList<Object>(map.values()));
	}

	/** Puts each element that is a map entry. */
	public void addAllFrom(Enumeration<?> elements) {
		while (elements.hasMoreElements()) {
			Object e = elements.nextElement();
			if (e instanceof Map.Entry) {
				Map.Entry<?, ?> en = (Map.Entry<?, ?>) e;
				put(en.getKey(), en.getValue());
			}
		}
	}

	public void putAll(DomNodeList list) {
		if (list == null) {
			return;
		}
		Enumeration<Integer> ks = list.keys();
		while (ks.hasMoreElements()) {
			Object k = ks.nextElement();
			put(k, list.get(k));
		}
	}

	/** Puts every entry of the list; tells whether this list changed. */
	public boolean addAll(DomNodeList list) {
		boolean changed = false;
		if (list == null) {
			return false;
		}
		Enumeration<Integer> ks = list.keys();
		while (ks.hasMoreElements()) {
			Object k = ks.nextElement();
			Object v = list.get(k);
			Object old = put(k, v);
			// put gives the replaced value, so an entry counts as a change when it is new or when
			// its value differs by equals. A null v removes the key and counts only when a value
			// was there.
			changed |= (old == null ? v != null : !old.equals(v));
		}
		return changed;
	}

	/** Adds the entries of head whose keys this list lacks. */
	public void append(DomNodeList head) {
		if (head == null) {
			return;
		}
		Enumeration<Integer> ks = head.keys();
		while (ks.hasMoreElements()) {
			Object k = ks.nextElement();
			// addEntry skips keys already present, so this list's values win over head's.
			addEntry(k, head.get(k));
		}
	}

	/** Puts the entries of head over those of this list. */
	public void prepend(DomNodeList head) {
		putAll(head);
	}

	public void replace(DomNodeList list) {
		clear();
		putAll(list);
	}

	/** Removes the keys that the list holds; tells whether any was removed. */
	public boolean removeAll(DomNodeList list) {
		boolean changed = false;
		if (list == null) {
			return false;
		}
		// Removing through the iterator keeps the walk over the key set from failing with
		// ConcurrentModificationException.
		for (Iterator<Object> it = map.keySet().iterator(); it.hasNext();) {
			if (list.containsKey(it.next())) {
				it.remove();
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * This list stands alone: first() and last() are itself, and next() is null.
	 */
	public DomNodeList first() {
		return this;
	}

	public DomNodeList last() {
		return this;
	}

	/** A list has no following list. */
	public DomNodeList next() {
		return null;
	}

	public DomNodeList snapshot() {
		// A new map with the same entries; the values themselves are shared, not copied.
		return new DefaultAttributeMap(this);
	}

	public DomNodeList copy() {
		return new DefaultAttributeMap(this);
	}

	/** The entries as "key=value" lines; the keys that expand holds are marked with "*". */
	public String describe(DomNodeList expand) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Object, Object> e : map.entrySet()) {
			if (expand != null && expand.containsKey(e.getKey())) {
				sb.append('*');
			}
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DefaultAttributeMap && map.equals(((DefaultAttributeMap) o).map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
