/*
 * Base for argument resolvers that need only the empty flag, run state and options. The
 * ten-argument resolve drops its seven extra arguments and calls the abstract three-argument form.
 */
package unnamed;

import java.io.File;

abstract class ArgResolver extends ArgumentResolver {

   ArgResolver(String key) {
      super(key);
   }

   ArgResolver(String key, boolean isPlaceHolder) {
      super(key, isPlaceHolder);
   }
   
   public abstract String resolve(boolean isEmpty, RunState rs, RunOptions2 runOptions);

   @Override
   public String resolve(boolean isEmpty, RunState rs, RunOptions2 runOptions, boolean arg3, boolean arg4, String arg5, String arg6, File arg7, boolean arg8, boolean arg9) {
      return resolve(isEmpty, rs, runOptions);
   }

}
