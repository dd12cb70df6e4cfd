/*
 * Holds one process-wide current value and notifies registered ResultHandlers when it changes.
 * setCurrent acts only on a real change: it stores the new value, wraps it in a Notification and
 * passes it to each listener in registration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ProjectRegistry {
   private static String current;
   private static final Collection<ResultHandler> listeners = new ArrayList();

   public static void addListener(ResultHandler listener) {
      listeners.add(listener);
   }

   public static String getCurrent() {
      return current;
   }

   public static void removeListener(ResultHandler listener) {
      listeners.remove(listener);
   }

   public static void setCurrent(String value) {
      // Both values null counts as no change, so nothing is sent. Going from null to a value, or
      // from a value back to null, does notify.
      if(current != null || value != null) {
         if(current == null || !current.equals(value)) {
            current = value;
            Notification notification = new Notification(current);

            ResultHandler listener;
            // The handle call sits in the loop's update clause, so it runs right after next() for
            // each listener; a listener added twice is notified twice.
            for(Iterator<ResultHandler> iterator = listeners.iterator(); iterator.hasNext(); listener.handle(notification)) {
               listener = iterator.next();
            }

         }
      }
   }
}
