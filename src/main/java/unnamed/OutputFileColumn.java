package unnamed;

/**
 * Resolves to the options' output file, or null whenever capitalize is true.
 */
class OutputFileColumn extends ArgResolver
{
    OutputFileColumn(String name)
    {
        super(name);
    }

    @Override
    public String resolve(boolean capitalize, RunState state, RunOptions2 options)
    {
        return capitalize ? null: options.outputFile;
    }
}
