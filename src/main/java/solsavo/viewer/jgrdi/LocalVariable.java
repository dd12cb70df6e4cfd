package solsavo.viewer.jgrdi;

/**
 * A local variable of a frame of the debugged program.
 */
public interface LocalVariable {

    String getName();

    Object getNativeLocalVariable();
}
