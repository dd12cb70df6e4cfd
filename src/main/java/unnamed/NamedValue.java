package unnamed;

import com.sun.jdi.Value;

/** A value the caller gives the evaluation under a name, like a local variable. */
class NamedValue {
    final String name;
    final Value value;

    NamedValue(String name, Value value) {
        this.name = name;
        this.value = value;
    }
}
