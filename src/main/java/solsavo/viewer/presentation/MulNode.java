package solsavo.viewer.presentation;

/**
 * A node of a confidence equation: mul of two nodes.
 */
class MulNode implements ConfidenceEQ.Node
{
    MulNode(ConfidenceEQ.Node left, ConfidenceEQ.Node right)
    {
        this.left = left;
        this.right = right;
    }

    @Override
    public double eval()
    {
        return left.eval() * right.eval();
    }

    private final ConfidenceEQ.Node left;
    private final ConfidenceEQ.Node right;
}
