package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file name filter that accepts files with a given suffix
 * and directory paths
 */
public class ExtensionFilter extends FileFilter {
   private final String extension;
   private final String description;

   /**
    * Constructs a new file filter for the given extension
    * @param ext the file suffix to match
    * @param description the filter description
    */
   public ExtensionFilter(String ext, String description) {
      this.extension = ext.startsWith(".") ? ext : "." + ext;
      this.description = description;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean accept(File f) {
      return f.isDirectory() || ComparisonUtil.endsWithIgnoreCase(f.getName(), extension);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getDescription() {
      return description;
   }

   /**
    * Returns the file extension being tested
    * @return the file extension being tested
    */
   public String getExtension() {
      return extension;
   }

   /**
    * Returns a human-readable description suitable for use in dialogs
    * @return a human-readable description
    */
   @Override
   public String toString() {
      return getDescription();
   }
}
