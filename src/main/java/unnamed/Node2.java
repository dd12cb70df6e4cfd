package unnamed;

/**
 * A navigable node in a tree.
 */
public interface Node2
{

    /**
     * Gets the parent node.
     *
     * @return the parent node
     */
    Folder getParent();

    /**
     * Gets the time this node was last modified.
     *
     * @return the last-modified time
     */
    long getModified();

    /**
     * Gets the path of this node.
     *
     * @return the path of this node
     */
    String getPath();

    /**
     * Gets the size of this node.
     *
     * @return the size
     */
    long getSize();

}
