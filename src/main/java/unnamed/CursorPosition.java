package unnamed;

import java.io.File;

/**
 * The caret of a source window: its file and line (counted from 1).
 */
final class CursorPosition {

    private final File location;
    private final int line;

    CursorPosition(File location, int line) {
        this.location = location;
        this.line = line;
    }

    File getLocation() {
        return location;
    }

    int getLine() {
        return line;
    }
}
