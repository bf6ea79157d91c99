/*
 * Process-wide cache of embedded images keyed by image id, each held through a SoftEntry soft
 * reference so the garbage collector may reclaim it under memory pressure. get returns null both
 * for unknown ids and for entries whose image was already reclaimed. clear empties the table and
 * then asks for garbage collection and finalization.
 */
package ralleza.office.dom.uof;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * <p>图象缓冲区。</p>
 * <p>以单例形式提供，首次使用时创建。
 * 本缓冲区使用软引用（SoftReference）保存图象，
 * 内存不足时可由垃圾回收器释放。
 */
public class ObjectCache {

    private class SoftEntry extends SoftReference<EmbedImage> {

        private String key = "";

        public SoftEntry(EmbedImage img, ReferenceQueue<EmbedImage> q) {
            super(img, q);
            // The id is copied here because once the reference is cleared, get() returns null and
            // the image can no longer supply it.
            key = img.getId();
        }
    }

    private static ObjectCache instance;
    private Hashtable<String, SoftEntry> entries = new Hashtable<String, SoftEntry>();
    private ReferenceQueue<EmbedImage> queue = new ReferenceQueue<EmbedImage>();

    private void put(EmbedImage image) {
        purgeQueue();
        SoftEntry entry = new SoftEntry(image, queue);
        entries.put(image.getId(), entry);
    }

    private ObjectCache() {
    }

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static ObjectCache getInstance() {
        if (instance == null) {
            instance = new ObjectCache();
        }
        return instance;
    }

    public EmbedImage get(String key) {
        EmbedImage image = null;
        if (entries.containsKey(key) == true) {
            image = entries.get(key).get();
        }
        return image;
    }

    private void purgeQueue() {
    }

    public void clear() {
        purgeQueue();
        entries.clear();
        System.gc();
        System.runFinalization();
    }
}
