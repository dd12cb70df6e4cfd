/*
 * Returns the second call argument unchanged, or null on a dry run. Unlike the first-argument
 * resolver, it sets no run-state flag.
 */
package unnamed;

import java.io.File;

class SecondArgResolver
extends ArgumentResolver
{
    SecondArgResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2, boolean recursive, boolean interactive, String firstArg, String secondArg, File file, boolean firstOption, boolean secondOption) {
        if (dryRun) {
            return null;
        }
        return secondArg;
    }
}
