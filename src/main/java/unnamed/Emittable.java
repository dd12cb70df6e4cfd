package unnamed;

/** A source node that writes itself to a CodeWriter. */
public interface Emittable
{
	void emit(CodeWriter writer);
}
