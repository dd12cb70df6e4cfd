package unnamed;

import java.util.Objects;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A value the evaluation computed; two results are equal when their debuggee values are. */
abstract class ValueResult {
    final Type type;

    ValueResult(Type type) {
        this.type = type;
    }

    public abstract Value toValue();

    /** The text of the value as Java's string conversion gives it. */
    public abstract String toText() throws BoolException;

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueResult && Objects.equals(toValue(), ((ValueResult) o).toValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(toValue());
    }
}
