package ralleza.convert.impl;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the idle convertors of one kind: get() hands out an idle one or makes a new one, release()
 * takes it back.
 */
public class ConvertorPool<T extends IConvertor> {

	private final Class<? extends T> type;
	private final Deque<T> idle = new ArrayDeque<T>();

	public ConvertorPool(String name, Class<? extends T> type) {
		this.type = type;
	}

	/**
	 * An idle convertor, or a new one; null when none can be made.
	 */
	public synchronized T get() {
		// Push and poll make this last in, first out; the idle deque has no size limit.
		T c = idle.poll();
		if (c != null)
			return c;
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			// The cause is dropped; Convertors.toOFD turns this null into NoConvertorException.
			return null;
		}
	}

	public synchronized void release(T convertor) {
		// A null convertor is ignored rather than queued.
		if (convertor != null)
			idle.push(convertor);
	}
}
