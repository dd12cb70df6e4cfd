/*
 * Returns the first call argument. Flag 4 is set before the dry-run check, so isDebug becomes true
 * even when a dry run returns null.
 */
package unnamed;

import java.io.File;

class FirstArgResolver
extends ArgumentResolver
{
    FirstArgResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2, boolean recursive, boolean interactive, String firstArg, String secondArg, File file, boolean firstOption, boolean secondOption) {
        runState.flags |= 4;
        if (dryRun) {
            return null;
        }
        return firstArg;
    }
}
