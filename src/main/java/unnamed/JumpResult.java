package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** Evaluation jumped to a labelled statement (the label null: the innermost one); a jump has no value. */
abstract class JumpResult implements EvalResult {
    final String label;

    JumpResult(String label) {
        this.label = label;
    }

    @Override
    public Value value() {
        return null;
    }

    @Override
    public Type type() {
        return null;
    }

    @Override
    public boolean hasFlag(ResultFlag flag) {
        return false;
    }
}
