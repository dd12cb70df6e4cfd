/*
 * Pairs a JDI WatchpointRequest with a cache keyed weakly by Value, so a cache entry can be
 * dropped once its Value is no longer strongly reachable.
 */
package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.request.WatchpointRequest;

import java.util.Map;
import java.util.WeakHashMap;

class WatchpointEntry {

  WatchpointRequest description;

  final Map<Value, Object> cache = new WeakHashMap<>();
}
