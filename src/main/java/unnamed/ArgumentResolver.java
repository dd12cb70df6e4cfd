/*
 * Base type for resolvers that turn a key into a string value. Subclasses implement resolve, which
 * returns the value, or null when nothing is resolved.
 */
package unnamed;

import java.io.File;

abstract class ArgumentResolver {
    final String key;
    /**
     * The one-argument constructor leaves strict false.
     */
    final boolean strict;

    ArgumentResolver(String key) {
        this(key, false);
    }

    ArgumentResolver(String key, boolean strict) {
        this.key = key;
        this.strict = strict;
    }

    public abstract String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2, boolean recursive, boolean interactive, String firstArg, String secondArg, File file, boolean firstOption, boolean secondOption);
}
