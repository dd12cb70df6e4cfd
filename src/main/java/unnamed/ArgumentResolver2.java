package unnamed;

import java.awt.Component;
import java.util.List;

/** The call dialog's side in the debugged program: suggestions for the fields and the call itself. */
interface ArgumentResolver2 {
    /** The name for the next result of a call on the target; previous is the name used last, or null. */
    String resolveType(String targetName, String previous);

    /** Whether the program can run a call now. */
    boolean isReady();

    /** Calls the member with the argument texts and tells the handler the outcome. */
    void runAction(Structure member, String[] generics, String[] args, Object target, boolean extra,
            boolean option, String resultName, String displayName, ResultHandler2 handler, Component parent);

    /** Earlier texts given for the argument at index. */
    List<String> getCompletions(Structure member, int index);

    /** Earlier texts given for the type parameter at index of members of the type named. */
    List<String> getMembers(String typeName, int index);
}
