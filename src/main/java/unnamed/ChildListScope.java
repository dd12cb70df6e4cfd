/*
 * Supplies children from its own mutable list; inherited getEntries still returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ChildListScope extends Namespace
{

    @Override
    public List<Namespace> getChildren()
    {
        return children;
    }

    final List<Namespace> children = new ArrayList<>();

}
