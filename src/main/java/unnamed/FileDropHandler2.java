package unnamed;

import java.io.File;
import java.util.List;

/**
 * Callback for drops from a FileUtils2 source, either with no files or with a list of dropped
 * files.
 */
public interface FileDropHandler2 {
   void handleDrop(FileUtils2 source);

   void handleDropFiles(FileUtils2 source, List<? extends File> files);
}
