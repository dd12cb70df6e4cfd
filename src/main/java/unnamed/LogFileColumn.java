/*
 * Resolves to the options' log file, or null whenever capitalize is true.
 */
package unnamed;

class LogFileColumn extends ArgResolver
{
    LogFileColumn(String name)
    {
        super(name);
    }

    @Override
    public String resolve(boolean capitalize, RunState state, RunOptions2 options)
    {
        return capitalize ? null: options.logFile;
    }
}
