/*
 * Orders, compares and hashes by key alone. The flag is ignored by compareTo, equals and hashCode,
 * so two keys that differ only in flag are equal.
 */
package solsavo.viewer.presentation;

class SortKey implements Comparable<SortKey>
{
    public final String key;
    public final boolean flag;

    SortKey(String key, boolean flag)
    {
        this.key = key;
        this.flag = flag;
    }

    @Override
    public int compareTo(SortKey that)
    {
        return key.compareTo(that.key);
    }


    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof SortKey))
            return false;

        SortKey sk = (SortKey)o;

        return key.equals(sk.key);
    }


    @Override
    public int hashCode()
    {
        return key.hashCode();
    }
}
