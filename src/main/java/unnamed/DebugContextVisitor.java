/*
 * Callback invoked with one DebugContext at a time.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public interface DebugContextVisitor {
    
    void visit(DebugContext context);
}
