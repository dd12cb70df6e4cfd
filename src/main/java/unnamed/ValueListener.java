package unnamed;

/**
 * A listener that passes a string along.
 */
public interface ValueListener
{

    /**
     * Called when the action occurs.
     *
     * @param s the string value
     */
    void onValue(String s);

}
