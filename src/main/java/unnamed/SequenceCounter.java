/*
 * Hands out successive long values from one shared static counter, starting at zero.
 */
package unnamed;

public class SequenceCounter {
    private static long counter;

    public static long next() {
        return counter++;
    }
}
