/*
 * Resolves to null when isEmpty is true, otherwise to the static name from RunOptions2.
 */
package unnamed;

class NameArgResolver extends ArgResolver {

   NameArgResolver(String key) {
      super(key);

   }

   @Override
   public String resolve(boolean isEmpty, RunState rs, RunOptions2 runOptions) {
      String result = (isEmpty) ? null : RunOptions2.getName();
      return result;
   }

}
