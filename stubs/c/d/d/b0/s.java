// Stand-in for Gson's LinkedTreeMap under its obfuscated name: an insertion-ordered map with its size in e.
package c.d.d.b0;

import java.util.LinkedHashMap;

public class s<K, V> extends LinkedHashMap<K, V> {

    /** The number of entries. */
    public int e;

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        e = size();
        return old;
    }

    /** findByObject: the entry under key as a node, or null when there is none. */
    public e<V> d(Object key) {
        return containsKey(key) ? new e<>(get(key)) : null;
    }

    /** A map entry; h is its value. */
    public static final class e<V> {
        public final V h;

        e(V h) {
            this.h = h;
        }
    }
}
