/*
 * Resolves to null when isEmpty is true, otherwise to the static value from RunOptions2.
 */
package unnamed;

class ValueArgResolver extends ArgResolver {
   
   ValueArgResolver(String key){
super(key);
      
   }

   @Override
   public String resolve(boolean isEmpty, RunState rs, RunOptions2 runOptions) {
      String result = (isEmpty) ? null : RunOptions2.getValue();
      return result;
   }

}
