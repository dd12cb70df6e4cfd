package unnamed;

import java.util.EnumSet;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** The evaluation ended with a value: the last expression's, or the one a return statement gave. */
class ObjectResult implements EvalResult, NamedTarget {
    final ValueResult result;
    final EnumSet<ResultFlag> flags = EnumSet.noneOf(ResultFlag.class);

    ObjectResult(ValueResult result) {
        this.result = result;
    }

    @Override
    public Value value() {
        return result == null ? null : result.toValue();
    }

    @Override
    public Type type() {
        if (result == null) {
            return null;
        }
        Value value = result.toValue();
        return result.type != null || value == null ? result.type : value.type();
    }

    @Override
    public boolean hasFlag(ResultFlag flag) {
        return flags.contains(flag);
    }
}
