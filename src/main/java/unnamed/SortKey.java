/*
 * Orders keys by four coordinates in descending order, then by the two strings in ascending order.
 * equals and hashCode use the same fields, so sorted and hashed collections agree.
 */
package unnamed;

class SortKey implements Comparable<SortKey> {
   final String first;
   final String second;
   final double[] coordinates;

   public SortKey(String first, String second, double[] coordinates) {
      this.first = first;
      this.second = second;
      this.coordinates = coordinates;
   }

   @Override
   public int compareTo(SortKey other) {
      // Only indexes 0 to 3 are read, so every coordinates array needs at least four values. The
      // arguments are swapped so larger values come first: this 1.0 against other 2.0 gives
      // Double.compare(2.0, 1.0) = 1, which places this after other.
      for(int index = 0; index < 4; ++index) {
         int result = Double.compare(other.coordinates[index], this.coordinates[index]);
         if(result != 0) {
            return result;
         }
      }

      int firstResult = this.first.compareTo(other.first);
      if(firstResult != 0) {
         return firstResult;
      } else {
         return this.second.compareTo(other.second);
      }
   }

   @Override
   public boolean equals(Object object) {
      if(!(object instanceof SortKey)) {
         return false;
      } else {
         SortKey other = (SortKey)object;

         for(int index = 0; index < 4; ++index) {
            if(Double.compare(other.coordinates[index], this.coordinates[index]) != 0) {
               return false;
            }
         }

         // Both strings are dereferenced here and in compareTo and hashCode, so neither may be
         // null.
         return this.first.equals(other.first) && this.second.equals(other.second);
      }
   }

   @Override
   public int hashCode() {
      double sum = 0.0D;

      for(int index = 0; index < 4; ++index) {
         sum += this.coordinates[index];
      }

      // Equal keys have equal sums and equal strings, so their hashes match. A sum of 0.5 adds
      // (int)141990.5 = 141990.
      return (int)(sum * 283981.0D) + this.first.hashCode() + this.second.hashCode();
   }
}
