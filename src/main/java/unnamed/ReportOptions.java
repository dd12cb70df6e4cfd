/*
 * Shared option state: integer-keyed labels in a fresh HashMap per instance, plus an enabled flag,
 * a label and a level.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class ReportOptions {
   
   public Map<Integer, IndexedLabel> entries = new HashMap<Integer, IndexedLabel>();
   public boolean enabled;
   public String label;
   public int level;
   
}
