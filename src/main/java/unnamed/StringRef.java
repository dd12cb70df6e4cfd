package unnamed;

/** A continue, of the loop labelled value (null: the innermost loop). */
class StringRef extends JumpResult {
    StringRef(String value) {
        super(value);
    }

    String getValue() {
        return label;
    }
}
