/*
 * Caches items by name in an access-ordered map and loads misses through the caller's loader. Once
 * the size exceeds capacity it evicts the least recently used entries and hands each one to the
 * rejecter. get is synchronized, so loading runs while the lock is held.
 */
package ralleza.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按名称缓存条目的管理器：条目不存在时由加载器加载，超出容量时淘汰最久未用的条目并交给拒绝器处理
 */
public class CacheManager<T> {

	/** 按名称加载条目 */
	public interface ItemLoader<T> {
		T load(String name) throws Exception;
	}

	/** 处理被淘汰的条目 */
	public interface ItemRejecter<T> {
		void reject(T item);
	}

	private final int capacity;
	private final ItemRejecter<T> rejecter;
	/**
	 * The true flag orders iteration by access, so the iterator starts at the least recently used
	 * entry.
	 */
	private final LinkedHashMap<String, T> items = new LinkedHashMap<String, T>(16, 0.75f, true);

	private CacheManager(int capacity, ItemRejecter<T> rejecter) {
		this.capacity = capacity;
		this.rejecter = rejecter;
	}

	public static <T> CacheManager<T> newMgr(int capacity, ItemRejecter<T> rejecter) {
		return new CacheManager<T>(capacity, rejecter);
	}

	/**
	 * 取得名称对应的条目，缓存中没有时用加载器加载；加载结果为null时不缓存
	 */
	public synchronized T get(String name, ItemLoader<T> loader) throws Exception {
		T item = items.get(name);
		if (item != null)
			return item;
		item = loader.load(name);
		if (item == null)
			return null;
		items.put(name, item);
		// Eviction walks from the oldest entry: with capacity 2 holding a and b, adding c removes
		// a. A capacity of 0 evicts the new item too, though it is still returned.
		Iterator<Map.Entry<String, T>> it = items.entrySet().iterator();
		while (items.size() > capacity && it.hasNext()) {
			T old = it.next().getValue();
			it.remove();
			if (rejecter != null)
				rejecter.reject(old);
		}
		return item;
	}
}
