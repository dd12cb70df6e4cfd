package solsavo.viewer.jgrdi;

/**
 * The result of an evaluation: its value, its static type, and whether it
 * needs parentheses when used inside a larger expression.
 */
public class ValueAndType {

    private final Value value;
    private final Type type;
    private final boolean needParen;

    public ValueAndType(Value value, Type type, boolean needParen) {
        this.value = value;
        this.type = type;
        this.needParen = needParen;
    }

    public Value getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }

    public boolean needsParen() {
        return needParen;
    }
}
