/*
 * Holds top-level variables by name. A repeated name replaces the earlier entry, and an unknown
 * name looks up null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** The variables the evaluated text declared outside any block. */
class BindingTable {
    private final Map<String, Binding> bindings = new HashMap<>();

    void declare(Type type, Value value, String name, boolean constant) {
        DeclarationInfo info = new DeclarationInfo();
        // A null type still gets a DeclaredType, with a null name.
        info.type = new DeclaredType(type == null ? null : type.name(), type);
        info.value = value;
        info.constant = constant;
        bindings.put(name, info);
    }

    Binding lookup(String name) {
        return bindings.get(name);
    }
}
