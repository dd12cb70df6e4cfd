package unnamed;

/** A source node standing as an expression, with the offsets it spans. */
public interface Expression extends Emittable
{
	int getStart();

	int getEnd();
}
