/*
 * Resolves to the static RunOptions2 default unless capitalize is set, in which case it returns
 * null.
 */
package unnamed;

class DefaultValueColumn extends ArgResolver
{
    DefaultValueColumn(String name)
    {
        super(name);
    }

    @Override
    public String resolve(boolean capitalize, RunState state, RunOptions2 options)
    {
        return capitalize ? null: RunOptions2.getDefault();
    }
}
