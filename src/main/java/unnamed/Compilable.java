package unnamed;

/** Marks source nodes that compile to code of their own. */
public interface Compilable
{
}
