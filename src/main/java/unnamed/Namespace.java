/*
 * Base node of a tree that answers lookups by name. Subclasses supply entries or children, and
 * getEntry builds a name-to-node map from getEntries on its first call, which every lookup below
 * relies on.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Namespace
{

    private Map<String, Namespace> entryMap;

    public List<NamedEntry> getEntries()
    {
        return null;
    }

    public List<Namespace> getChildren()
    {
        return null;
    }

    public String getName()
    {
        return null;
    }

    public Namespace getEntry(String name)
    {
        // The map is built only once, so entries added to the list afterwards are never seen, and
        // if two entries share a name the later one wins.
        if (entryMap == null)
        {
            entryMap = new HashMap<>();
            List<NamedEntry> entries = getEntries();
            if (entries != null)
            {
                for (NamedEntry entry : entries)
                {
                    entryMap.put(entry.name, entry.value);
                }
            }
        }
        return entryMap.get(name);
    }

    public String getStringValue(String name)
    {
        Namespace entry = getEntry(name);
        // A missing name and an entry that is not a ValueNode both give null.
        return !(entry instanceof ValueNode) ? null : ((ValueNode) entry).value;
    }

    public List<Namespace> getChildrenNamed(String name)
    {
        Namespace entry = getEntry(name);
        return entry == null ? null : entry.getChildren();
    }

    public List<NamedEntry> getEntriesNamed(String name)
    {
        Namespace entry = getEntry(name);
        return entry == null ? null : entry.getEntries();
    }

}
