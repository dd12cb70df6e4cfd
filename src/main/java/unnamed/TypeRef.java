package unnamed;

/** A type reference of the source, as a source node holds it. */
public interface TypeRef
{
}
