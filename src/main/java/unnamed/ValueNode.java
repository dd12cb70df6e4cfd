/*
 * Leaf holding a string value, which getName also returns.
 */
package unnamed;

class ValueNode extends Namespace
{

    String value;

    @Override
    public String getName()
    {
        return value;
    }

}
