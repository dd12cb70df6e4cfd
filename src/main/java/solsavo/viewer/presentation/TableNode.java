/*
 * Confidence node that returns the score at a fixed index from the primary or fallback table. The
 * table is read on each eval.
 */
package solsavo.viewer.presentation;

class TableNode implements ConfidenceEQ.Node
{
    TableNode(int index, boolean primary)
    {
        this.index = index;
        this.primary = primary;
    }

    @Override
    public double eval()
    {
        return (primary ? PresentationTables.primaryScores[index] : PresentationTables.fallbackScores[index]);
    }

    private final int index;
    private final boolean primary;
}
