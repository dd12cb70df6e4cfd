package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** How evaluating ended: with a value (ObjectResult) or by a jump that carries none (NamedRef, StringRef). */
public interface EvalResult {
    Value value();

    Type type();

    boolean hasFlag(ResultFlag flag);
}
