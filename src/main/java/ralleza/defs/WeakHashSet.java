/*
 * Set whose elements are the keys of a WeakHashMap, so an element that nothing else references
 * drops out, and size can shrink between calls.
 */
package ralleza.defs;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 弱引用元素集合：元素不再被引用时自动移除
 */
public class WeakHashSet<E> extends AbstractSet<E> {
	private final Map<E, Boolean> map = new WeakHashMap<E, Boolean>();

	public boolean add(E e) {
		// put returns the old value, which is non-null only for an element already present, so the
		// result is true only for a new one.
		return map.put(e, Boolean.TRUE) == null;
	}

	public boolean remove(Object o) {
		return map.remove(o) != null;
	}

	public boolean contains(Object o) {
		return map.containsKey(o);
	}

	public Iterator<E> iterator() {
		return map.keySet().iterator();
	}

	public int size() {
		return map.size();
	}
}
