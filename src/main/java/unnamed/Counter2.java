package unnamed;

/**
 * Basic int wrapper.
 */
public class Counter2
{

    /**
     * The actual int property.
     */
    private int count;

    /**
     * Creates a new int wrapper initialized to zero.
     */
    public Counter2()
    {
    }

    /**
     * Creates a new int wrapper.
     *
     * @param count the initial value for this int wrapper
     */
    public Counter2(int count)
    {
        this.count = count;
    }

    /**
     * Decrements the number by one.
     */
    public void decrement()
    {
        count--;
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    public int getCount()
    {
        return count;
    }

    /**
     * Increments the number by one.
     */
    public void increment()
    {
        count++;
    }

    /**
     * Gets a representation as a string.
     *
     * @return a string representation of this object
     */
    @Override
    public String toString()
    {
        return String.valueOf(count);
    }

}
