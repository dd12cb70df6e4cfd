/*
 * Returns the settings string from the run options, or null on a dry run. It does not read the
 * mode and sets no flags.
 */
package unnamed;

import java.io.File;

class SettingsResolver
extends ArgumentResolver
{
    SettingsResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2, boolean recursive, boolean interactive, String firstArg, String secondArg, File file, boolean firstOption, boolean secondOption) {
        if (dryRun) {
            return null;
        }
        return runOptions2.settings;
    }
}
