package common.cache;

import android.util.LruCache;

/**
 * A cache of at most maxSize entries that drops the least recently used one past it.
 */
public class SizedCache<K, V> extends LruCache<K, V> {

    public SizedCache(int maxSize) {
        super(maxSize);
    }
}
