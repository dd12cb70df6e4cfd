package unnamed;

/** A type offered in a call dialog's combo box; its value is the type's place in the hierarchy of the target. */
final class TypeOption {
    private final String name;
    private final int value;

    TypeOption(String name, int value) {
        this.name = name;
        this.value = value;
    }

    int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
