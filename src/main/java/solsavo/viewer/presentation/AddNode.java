package solsavo.viewer.presentation;

/**
 * A node of a confidence equation: add of two nodes.
 */
class AddNode implements ConfidenceEQ.Node
{
    AddNode(ConfidenceEQ.Node left, ConfidenceEQ.Node right)
    {
        this.left = left;
        this.right = right;
    }

    @Override
    public double eval()
    {
        return left.eval() + right.eval();
    }

    private final ConfidenceEQ.Node left;
    private final ConfidenceEQ.Node right;
}
