/*
 * Contract for handling one named file with three flags, a single file, or many entries.
 */
package unnamed;

import java.io.File;

public interface FileHandler2
{
    boolean process(String name, File file, boolean option1, boolean option2, boolean option3);

    void handleFile(File file);

    void handleFiles(FileEntry[] fileEntries);
}
