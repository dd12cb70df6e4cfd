package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A variable the evaluated text declared. */
interface Binding {
    Type type();

    Value get();

    boolean isConstant();

    void set(Value value);
}
