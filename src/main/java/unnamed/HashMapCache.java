/*
 * A generational cache whose two generations are ordinary hash maps, each sized by the capacity
 * passed to createMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HashMapCache<K, V> extends GenerationalCache<K, V> {
  public HashMapCache(int initialCapacity, int joinThreshold) {
    super(initialCapacity, joinThreshold);
  }

  @Override
  public Map<K, V> createMap(int capacity) {
    return new HashMap<>(capacity);
  }
}
