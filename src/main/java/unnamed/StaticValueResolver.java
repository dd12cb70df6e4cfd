/*
 * Returns RunOptions2's static globalValue, ignoring the per-run options passed in, or null on a
 * dry run.
 */
package unnamed;

class StaticValueResolver
extends ArgResolver
{
    StaticValueResolver(String key, boolean strict)
    {
        super(key, strict);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2) {
        if (dryRun) {
            return null;
        }
        return RunOptions2.globalValue;
    }
}
