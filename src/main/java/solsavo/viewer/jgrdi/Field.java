package solsavo.viewer.jgrdi;

/**
 * A field of a type of the debugged program.
 */
public interface Field {

    String getName();

    long getHash();
}
