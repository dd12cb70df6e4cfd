package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A declared variable: its type, whether final, its value (DefaultPrimitive/DefaultObject until assigned). */
class DeclarationInfo implements Binding {
    DeclaredType type;
    boolean constant;
    Value value;

    @Override
    public Type type() {
        return type.type;
    }

    @Override
    public Value get() {
        return value;
    }

    @Override
    public boolean isConstant() {
        return constant;
    }

    @Override
    public void set(Value value) {
        this.value = value;
    }
}
