/*
 * Resolves to null when isEmpty is true, otherwise to the static default from RunOptions2.
 */
package unnamed;

class DefaultArgResolver extends ArgResolver {
   
   DefaultArgResolver(String key){
super(key);
      
   }

   @Override
   public String resolve(boolean isEmpty, RunState rs, RunOptions2 runOptions) {
      String result = (isEmpty) ? null : RunOptions2.getDefault();
      return result;
   }

}
