package unnamed;

/**
 * Something that has a label.
 */
public interface Labeled2
{

    /**
     * Gets the label text.
     *
     * @return the label text
     */
    String getText();

}
