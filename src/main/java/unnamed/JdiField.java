package unnamed;

import solsavo.viewer.jgrdi.Field;

/**
 * A field of a type of the debugged program, read through JDI.
 */
public class JdiField implements Field {

    private final com.sun.jdi.Field field;

    public JdiField(com.sun.jdi.Field field) {
        this.field = field;
    }

    public com.sun.jdi.Field getNativeField() {
        return field;
    }

    @Override
    public String getName() {
        return field.name();
    }

    /** Like JdiMethod's: the signature and the name, static ones apart. */
    @Override
    public long getHash() {
        long value = field.signature().hashCode();
        value += (long) field.name().hashCode() << 32;
        if (field.isStatic()) {
            value += 123_567_347;
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JdiField && ((JdiField) o).field.equals(field);
    }

    @Override
    public int hashCode() {
        return field.hashCode();
    }

    @Override
    public String toString() {
        return field.name();
    }
}
