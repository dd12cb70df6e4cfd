/*
 * Mutable holder that resolvers write into. The flags bits are read by the is* methods, and
 * errorMessage carries failure text.
 */
package unnamed;

public final class RunState {
    Configuration config;
    ResourceType type;
    String errorMessage;
    String name;
    int flags;
    int mask;

    RunState() {
    }

    public Configuration getConfig() {
        return this.config;
    }

    public ResourceType getType() {
        return this.type;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getName() {
        return this.name;
    }

    /**
     * True if any of the given bits is set in mask, not only when all of them are.
     */
    public boolean hasMaskBits(int bits) {
        return 0 != (this.mask & bits);
    }

    public boolean isExplicit() {
        return 0 != (this.flags & 1);
    }

    public boolean isRecursive() {
        return 0 != (this.flags & 2);
    }

    public boolean isInteractive() {
        return 0 != (this.flags & 8);
    }

    public boolean isDebug() {
        return 0 != (this.flags & 4);
    }

}
