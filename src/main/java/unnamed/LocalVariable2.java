package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * A variable known in a debugging context by its name, type and signature.
 */
public interface LocalVariable2 {

    Type getType();

    String getSignature();

    boolean isArgument();
}
