/*
 * Mutable holder pairing a public count with an enabled flag.
 */
package unnamed;

public class Counter {
    public int count;

    public boolean enabled;
}
