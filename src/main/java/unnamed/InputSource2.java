package unnamed;

/** Numbered language options that the lexers read (extra keywords, dialects). */
public interface InputSource2
{
	boolean getFlag(int flag);
}
