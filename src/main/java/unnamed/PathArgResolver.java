/*
 * Resolves to null when isEmpty is true, otherwise to the given options' path field, so the
 * options must be non-null.
 */
package unnamed;

class PathArgResolver extends ArgResolver {
   
   PathArgResolver(String key){
super(key);
      
   }

   @Override
   public String resolve(boolean isEmpty, RunState rs, RunOptions2 runOptions) {
      String result = (isEmpty) ? null : runOptions.path;
      return result;
   }

}
