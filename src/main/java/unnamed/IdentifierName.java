/*
 * Immutable name target; unlike LiteralName, ExcludingStep.filter never drops it.
 */
package unnamed;

class IdentifierName implements NamedTarget {
    private final String name;

    IdentifierName(String s) {
        this.name = s;
    }

    public String getName() {
        return this.name;
    }
}
