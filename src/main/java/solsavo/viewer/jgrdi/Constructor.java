package solsavo.viewer.jgrdi;

/**
 * A constructor of a type of the debugged program.
 */
public interface Constructor {

    Object getNativeConstructor();
}
