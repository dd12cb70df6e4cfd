/*
 * A generational cache whose generations are weak-keyed maps, so entries can also vanish once
 * their keys are otherwise unreferenced. Values are never closed on rotation or clear.
 */
package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

public class WeakMapCache<K, V> extends GenerationalCache<K, V> {
  public WeakMapCache(int initialCapacity, int joinThreshold) {
    super(initialCapacity, joinThreshold);
  }

  @Override
  public Map<K, V> createMap(int capacity) {
    return new WeakHashMap<>(capacity);
  }

  @Override
  protected void releaseValues(Map<K, ? extends V> map) {
    // don't release anything
  }
}
