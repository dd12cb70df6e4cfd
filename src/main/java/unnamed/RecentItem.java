/*
 * Plain record of a recent item's title, description, timestamps, size and file, displayed by its
 * title.
 */
package unnamed;

import java.io.File;

class RecentItem {
   String title;
   String description;
   long[] timestamps;
   int size;
   File file;

   @Override
   public String toString() {
      return this.title;
   }
}
