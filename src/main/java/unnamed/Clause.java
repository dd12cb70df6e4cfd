package unnamed;

/** A source node standing as a clause. */
public interface Clause extends Emittable
{
}
