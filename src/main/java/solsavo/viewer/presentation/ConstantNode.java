package solsavo.viewer.presentation;

/** A ConfidenceEQ.Node that is based on a constant **/
class ConstantNode implements ConfidenceEQ.Node
{
    ConstantNode(double value)
    {
        this.value = value;
    }

    @Override
    public double eval()
    {
        return value;
    }

    private final double value;
}
