package unnamed;

/** A source node standing as a statement. */
public interface Statement extends Emittable
{
}
