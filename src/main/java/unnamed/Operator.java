package unnamed;

/** An operator of the source, as a source node holds it. */
public interface Operator
{
}
