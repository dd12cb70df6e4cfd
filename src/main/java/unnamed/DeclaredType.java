package unnamed;

import com.sun.jdi.Type;

/** The type a declaration names, as written and as found in the debuggee (null when not loaded). */
class DeclaredType {
    final String name;
    final Type type;

    DeclaredType(String name, Type type) {
        this.name = name;
        this.type = type;
    }
}
