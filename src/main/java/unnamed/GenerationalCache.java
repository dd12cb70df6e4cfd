/*
 * A two-generation key-value cache whose maps come from the subclass through createMap and are
 * created on the first put. Writes go to the primary map. Once that map holds more than the
 * threshold, the next put empties the secondary map, releasing its values, then swaps the two maps
 * so that new writes land in the emptied one. Lookups check primary before secondary, so an entry
 * survives one rotation and is discarded at the second.
 */
package unnamed;

import java.util.Map;

public abstract class GenerationalCache<K, V> {
  private final int capacity;
  private final int threshold;

  private Map<K, V> primary;
  private Map<K, V> secondary;

  public GenerationalCache(int initialCapacity, int joinThreshold) {
    capacity = initialCapacity;
    threshold = joinThreshold;
  }

  public void clear() {
    if (primary != null) {
      releaseValues(primary);
      primary.clear();
    }
    if (secondary != null) {
      releaseValues(secondary);
      secondary.clear();
    }
  }

  public V get(K key) {
    if (primary == null) {
      return null;
    }
    V result = primary.get(key);
    if (result == null && secondary != null) {
      result = secondary.get(key);
    }
    return result;
  }

  public void put(K key, V value) {
    if (primary == null) {
      primary = createMap(capacity);
    }
    // The size is checked before inserting, so primary holds threshold + 1 entries before it
    // rotates: with a threshold of 2, the fourth put sees size 3 and swaps.
    if (primary.size() > threshold) {
      if (secondary == null) {
        secondary = createMap(threshold);
      } else {
        releaseValues(secondary);
        secondary.clear();
      }
      Map<K, V> free = secondary;
      secondary = primary;
      primary = free;
    }
    primary.put(key, value);
  }

  public V remove(K key) {
    if (primary == null) {
      return null;
    }
    // After a re-put the same key can sit in both generations, so a hit in primary also removes
    // the key from secondary; otherwise an older value would reappear through get.
    V value = this.primary.remove(key);
    if (value != null) {
      if (secondary != null) {
        secondary.remove(key);
      }
      return value;
    }
    if (secondary == null) {
      return null;
    }
    return secondary.remove(key);
  }

  protected void releaseValues(Map<K, ? extends V> map) {
    // Values implementing Closeable are closed before their map is cleared, both on rotation and
    // in clear.
    for (V value : map.values()) {
      if (value instanceof Closeable closeable) {
        closeable.close();
      }
    }
  }

  public abstract Map<K, V> createMap(int capacity);
}
