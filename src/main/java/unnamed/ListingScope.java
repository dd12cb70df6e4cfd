/*
 * Stores named entries in a mutable list exposed through the getEntries override.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ListingScope extends Namespace
{

    @Override
    public List<NamedEntry> getEntries()
    {
        return entries;
    }

    final List<NamedEntry> entries = new ArrayList<>();

}
