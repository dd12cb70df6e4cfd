package unnamed;

/** A value that holds something to let go of when it is dropped. */
public interface Closeable
{
	void close();
}
