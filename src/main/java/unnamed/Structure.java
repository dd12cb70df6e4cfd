package unnamed;

/**
 * An item that can be compared and ordered among others.
 */
public interface Structure extends Comparable<Structure>
{

    /**
     * Compares this item with another.
     *
     * @param other the other item
     * @return a negative, zero or positive value
     */
    int comparePrimary(Structure other);

    /**
     * Compares this item with another by size.
     *
     * @param other the other item
     * @return a negative, zero or positive value
     */
    int compareBySize(Structure other);

    /**
     * Gets the child at an index.
     *
     * @param i the index
     * @return the child at the index
     */
    Labeled2 getChildAt(int i);

    /**
     * Gets the number of children.
     *
     * @return the number of children
     */
    int getChildCount();

    /**
     * Determines if this item is empty.
     *
     * @return true if empty
     */
    boolean isEmpty();

    /**
     * Gets an icon for this entry.
     *
     * @param flags the icon flags
     * @return the icon for this entry
     */
    ValueMarker getIconAt(int flags);

    /**
     * Gets the label.
     *
     * @return the label
     */
    String getLabel();

    /**
     * Gets the path.
     *
     * @return the path
     */
    String getPath();

    /**
     * Gets an alternate path.
     *
     * @return an alternate path
     */
    String getAlternatePath();

    /**
     * Gets the sibling at an index.
     *
     * @param j the index
     * @return the sibling at the index
     */
    Labeled2 getSiblingAt(int j);

    /**
     * Gets the depth of this item.
     *
     * @return the depth of this item
     */
    int getDepth();

    /**
     * Gets the tooltip text.
     *
     * @return the tooltip text
     */
    String getTooltip();

    /**
     * Gets the kind of this item.
     *
     * @return the kind
     */
    String getKind();

    /**
     * Gets the owner.
     *
     * @return the owner
     */
    String getOwner();

    /**
     * Gets the source.
     *
     * @return the source
     */
    String getSource();

    /**
     * Gets the key of this item.
     *
     * @return the key
     */
    String getKey();

    /**
     * Gets the type of this item.
     *
     * @return the type
     */
    String getType();

    /**
     * Determines if this item is read-only.
     *
     * @return true if read-only
     */
    boolean isReadOnly();

    /**
     * Tests if a flag is set.
     *
     * @param flags the flag to test
     * @return true if the flag is set
     */
    boolean isSet(int flags);

    /**
     * Determines if this item is visible.
     *
     * @return true if visible
     */
    boolean isVisible();

    /**
     * Determines if this item is enabled.
     *
     * @return true if enabled
     */
    boolean isEnabled();

    /**
     * Determines if this item is selected.
     *
     * @return true if selected
     */
    boolean isSelected();

    /**
     * Determines if this item is expanded.
     *
     * @return true if expanded
     */
    boolean isExpanded();

    /**
     * Determines if this item is locked.
     *
     * @return true if locked
     */
    boolean isLocked();

    /**
     * Determines if this item has been modified.
     *
     * @return true if modified
     */
    boolean isModified();

    /**
     * Tests if this item has the given flags.
     *
     * @param flags the flags to test
     * @return true if present
     */
    boolean hasFlag(int flags);

}
