/*
 * Holds a name with an integer count, both public and mutable after construction.
 */
package unnamed;

class NameCount {
   public String name;
   public int count;
   
   NameCount(String name, int count){
   this.name = name;
   this.count = count;
   }
}
