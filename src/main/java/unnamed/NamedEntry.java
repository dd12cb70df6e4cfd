/*
 * Pairs a name with a Namespace value; Namespace.getEntry indexes entries by name.
 */
package unnamed;

public class NamedEntry
{

    String name;
    Namespace value;

    public String getName()
    {
        return name;
    }

    public Namespace getValue()
    {
        return value;
    }

}
