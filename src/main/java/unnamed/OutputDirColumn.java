package unnamed;

/**
 * Resolves to the options' output directory, or null whenever capitalize is true.
 */
class OutputDirColumn extends ArgResolver
{
    OutputDirColumn(String name)
    {
        super(name);
    }

    @Override
    public String resolve(boolean capitalize, RunState state, RunOptions2 options)
    {
        return capitalize ? null: options.outputDir;
    }
}
