/*
 * Returns the value field of the run options, or null on a dry run.
 */
package unnamed;

class ValueFieldResolver
extends ArgResolver
{
    ValueFieldResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2) {
        if (dryRun) {
            return null;
        }
        return runOptions2.value;
    }
}
