/*
 * Hands out increasing long IDs from one shared static counter, starting at zero.
 */
package unnamed;

public class IdSequence {

    private static long counter = 0;

    public static long nextId() {
        return counter++;
    }
}
