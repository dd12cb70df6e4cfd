package unnamed;

/**
 * A node with two extra state flags.
 */
public interface InfoNode extends Node2
{

    /**
     * Determines if this node is a leaf.
     *
     * @return true if this node is a leaf, otherwise false
     */
    boolean isLeaf();

    /**
     * Determines if this node is hidden.
     *
     * @return true if this node is hidden, otherwise false
     */
    boolean isHidden();

}
