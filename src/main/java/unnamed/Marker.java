package unnamed;

/** Marks source nodes that may carry a label. */
public interface Marker
{
}
