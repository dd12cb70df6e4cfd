/*
 * Immutable pairing of a name with a LogLevel, stamped with the wall-clock time in milliseconds
 * when it is constructed. The timestamp therefore records creation, not any later use.
 */
package unnamed;

public class TimedEntry {
   private final String name;
   private final LogLevel value;
   private final long timestamp;


   public TimedEntry(String name, LogLevel value) {
      this.name = name;
      this.value = value;
      this.timestamp = System.currentTimeMillis();
   }

   public String getName() {
      return this.name;
   }

   public LogLevel getValue() {
      return this.value;
   }

   public long getTimestamp() {
      return this.timestamp;
   }
}
