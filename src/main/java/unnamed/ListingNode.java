/*
 * Supplies named entries from a mutable list that Namespace.getEntry indexes on first lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ListingNode extends Namespace
{

    @Override
    public List<NamedEntry> getEntries()
    {
        return items;
    }

    final List<NamedEntry> items = new ArrayList<>();

}
