package unnamed;

/** Told where a scan first changed the styles (-1: nothing changed). */
public interface ErrorListener
{
	void notifyChanged(int firstChanged);
}
