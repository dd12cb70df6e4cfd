package unnamed;

import java.util.Arrays;

/**
 * The packages of the Java platform, whose code a debugger step passes over.
 */
final class ActionHost {

    private static final String[] NAMES = {"java.", "javax.", "jdk.", "sun.", "com.sun."};

    private ActionHost() {
    }

    /** @return the package name prefixes */
    static Iterable<String> getNames() {
        return Arrays.asList(NAMES);
    }
}
