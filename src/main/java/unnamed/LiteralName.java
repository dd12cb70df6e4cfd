/*
 * Immutable name target that ExcludingStep.filter drops when its name is excluded.
 */
package unnamed;

class LiteralName implements NamedTarget {
    private final String name;

    LiteralName(String s) {
        this.name = s;
    }

    public String getName() {
        return this.name;
    }
}
