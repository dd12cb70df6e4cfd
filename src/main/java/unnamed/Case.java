package unnamed;

/** A source node standing as a case. */
public interface Case extends Emittable
{
}
