package unnamed;

/** A break, to the statement labelled name (null: the innermost loop or switch). */
class NamedRef extends JumpResult {
    NamedRef(String name) {
        super(name);
    }

    String getName() {
        return label;
    }
}
