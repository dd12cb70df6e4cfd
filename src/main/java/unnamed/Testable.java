package unnamed;

/**
 * A choice a viewer offers, e.g. how its tree shows a value; its text is its name.
 */
public interface Testable {

    /** @return whether the choice is taken when the user took none */
    boolean isDefault();
}
