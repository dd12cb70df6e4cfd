package unnamed;

import com.sun.jdi.Value;

/** Assigns to a variable the evaluated text declared. */
class DeclaredVariableSetter extends ValueAssigner {
    private final Binding binding;

    DeclaredVariableSetter(Binding binding) {
        this.binding = binding;
    }

    @Override
    public void assign(Value value) {
        binding.set(value);
    }
}
