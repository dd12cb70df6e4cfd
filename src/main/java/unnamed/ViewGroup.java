package unnamed;

import java.util.Collections;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

/**
 * A named group of structure types.
 */
public class ViewGroup
{

    /**
     * The name of this grouping of structures.
     */
    String name;

    /**
     * The structure types in this group.
     */
    List<GenericLinkedView.StructureType> structures;

    /**
     * Gets a read-only list of structures.
     *
     * @return a list of the structures within this section
     */
    public List<GenericLinkedView.StructureType> getStructures()
    {
        return Collections.unmodifiableList(structures);
    }

    /**
     * Gets the name of this section.
     *
     * @return the name of this section
     */
    public String getName()
    {
        return name;
    }

}
