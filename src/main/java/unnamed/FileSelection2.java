/*
 * Groups a source file, a target file and a list of labelled entries as plain mutable fields.
 */
package unnamed;

import java.io.File;
import java.util.List;

class FileSelection2 {
   File sourceFile;
   File targetFile;
   List<IndexedLabel> entries;
}
