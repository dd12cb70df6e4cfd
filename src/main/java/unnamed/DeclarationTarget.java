/*
 * Holds a declaration step together with a second step as final references, with no behaviour.
 */
package unnamed;

class DeclarationTarget {
    final DeclarationStep declaration;
    final ExcludingStep target;

    DeclarationTarget(DeclarationStep declarationstep, ExcludingStep excludingstep) {
        this.declaration = declarationstep;
        this.target = excludingstep;
    }
}
