package solsavo.viewer.presentation;

/**
 * Methods for creating expression nodes.
 */
public class ConfidenceEQ {

    /**
     * An expression that can be evaluated.
     */
    public interface Node {

        public double eval();
    }

    public static Node add(final Node l, final Node r) {
        return new AddNode(l, r);
    }

    /**
     * @param c node to add to
     * @param d constant coefficient on the variable
     * @param u first argument of the variable
     * @param v second argument of the variable
     * @return {@code c + d * getVar(u, v)}
     */
    public static Node addConstMulVar(final Node c, final double d, final int u, final boolean v) {
        return add(c, ConfidenceEQ.mul(ConfidenceEQ.getConst(d), ConfidenceEQ.getVar(u, v)));
    }

    public static Node getConst(final double d) {
        return new ConstantNode(d);
    }

    public static Node getVar(final int row, final boolean column) {
        return new TableNode(row, column);
    }

    public static Node mul(final Node u, final Node v) {
        return new MulNode(u, v);
    }

    public static Node sub(final Node l, final Node r) {
        return new SubNode(l, r);
    }
}
