package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file name filter based on file suffixes. Each
 * instance matches all suffixes for a specific kind of file, or all
 * non-directory files.
 */
public final class FileTypeFilter extends FileFilter {
   /** The kind value used for matching all files */
   public static final int ALL_FILES = -1;

   /** The kind value used for matching all source files */
   public static final int SOURCE_FILES = ALL_FILES - 1;
   
   private static FileTypeFilter[] CACHE;

   private static FileTypeFilter[] SUFFIX_CACHE;
   
   private final int kind;
   private final boolean includeSuffixMatch;

   private static final String[] labels;

   static {
      String[] decoded = new String[6]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '\u0006';
      int offset = -1;
      outer: while (true) {
         int key = 83;
         offset++;
         String part = data.substring(Math.min(offset, dataLength), Math.min(offset + partLength, dataLength));
         int stage = -1;
         while (true) {
            int previousStage = stage;
            String value = decode(key, toChars(part));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((offset += partLength) < dataLength) {
                     partLength = data.charAt(offset);
                     break;
                  }
                  labels = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((offset += partLength) < dataLength) {
                     partLength = data.charAt(offset);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  partLength = '\u0010';
                  offset = -1;
                  break;
            }
            key = 20;
            offset++;
            part = data.substring(Math.min(offset, dataLength), Math.min(offset + partLength, dataLength));
            stage = 0;
         }
      }
   }

   private FileTypeFilter(int kind, boolean includeSuffixMatch) {
      this.kind = kind;
      this.includeSuffixMatch = includeSuffixMatch;
   }

   /**
    * Returns a filter for the given source type.
    * The returned filter should not be altered.
    * @param kind the kind of source file to filter
    */
   public static FileTypeFilter getFilter(int kind) {
      if (CACHE == null) {
         CACHE = new FileTypeFilter[CharMapper.getKindCount() + 2];
      }
      if (CACHE[kind + 2] == null) {
         CACHE[kind + 2] = new FileTypeFilter(kind, false);
      }
      return CACHE[kind + 2];
   }

   /**
    * Returns a filter for the given source type. Besides the kinds looked up
    * for a file, the returned filter also treats names with one extra suffix
    * as kind 3. The returned filter should not be altered.
    * @param kind the kind of source file to filter
    */
   public static FileTypeFilter getFilterWithSuffix(int kind) {
      if (SUFFIX_CACHE == null) {
         SUFFIX_CACHE = new FileTypeFilter[CharMapper.getKindCount() + 2];
      }
      if (SUFFIX_CACHE[kind + 2] == null) {
         SUFFIX_CACHE[kind + 2] = new FileTypeFilter(kind, true);
      }
      return SUFFIX_CACHE[kind + 2];
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean accept(File f) {
      // always accept folders
      if (f.isDirectory()) {
         return true;
      }

      // always accept everything if all files is specified
      if (kind == ALL_FILES) {
         return true;
      }

      final List<Integer> kinds = FileCache.lookup(FileUtils.getParentPath(f), f.getName());

      if (includeSuffixMatch && f.getName().endsWith(labels[3])) {
         kinds.add(Integer.valueOf(3));
      }
      
      // without main kind match, just check if it's a source file
      if (kinds.isEmpty()) {
         return kind == SOURCE_FILES && (FileUtils2.isProject(f)
               || FileSuffixes.isKnownSuffix(f.getName()));
      }

      // match intended kinds
      for (final int k : kinds) {
         if (kind == SOURCE_FILES) {
            // kind 10 only counts when the file is also recognized as a source file
            if (k != 10 || FileUtils2.isProject(f)) {
               return true;
            }
         } else if (k == kind) {
            return true;
         }
      }

      return false;
   }

   /**
    * Test for object equality
    * @param other the value to test for equality
    * @return true if the object is a FileTypeFilter matching the same kind of file
    */
   @Override
   public boolean equals(Object other) {
      if (!(other instanceof final FileTypeFilter cfo)) {
         return false;
      } else {
         return kind == cfo.kind && includeSuffixMatch == cfo.includeSuffixMatch;
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getDescription() {
      // special values
      if (kind == ALL_FILES) {
         return labels[2];
      } else if (kind == SOURCE_FILES) {
         return labels[4];
      }

      // other kinds
      return CharMapper.getKindName(kind) + labels[0];
   }

   /**
    * Returns the source file extensions included in the filter
    * @return the extensions included in the filter.
    */
   public String[] getExtensions() {
      if (kind < 0) {
         return new String[0];
      }

      return CharMapper.getKindExtensions(kind);
   }

   /**
    * Returns the kind of source file being filtered
    * @return the kind of source file being filtered.
    */
   public int getKind() {
      return kind;
   }

   /**
    * Returns the source file type being used by the filter.
    * @return the source file type being used by the filter.
    */
   public String getTypeName() {
      // special values
      if (kind == ALL_FILES) {
         return labels[5];
      } else if (kind == SOURCE_FILES) {
         return labels[1];
      }

      // other kinds
      return CharMapper.getKindName(kind);
   }

   /**
    * Returns a human-readable description suitable for use in dialogs
    * @return a human-readable description suitable for use in dialogs
    */
   @Override
   public String toString() {
      return getDescription();
   }

   /** {@inheritDoc} */
   @Override
   public int hashCode() {
      return includeSuffixMatch ? 10001 + kind : kind;
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0xa;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      int length = chars.length;
      char[] buffer = chars;
      int mask = key;
      int index = 0;
      while (true) {
         int remaining = length;
         char[] bufferCopy = buffer;
         int maskCopy = mask;
         length = remaining;
         if (remaining <= index) {
            return new String(buffer).intern();
         }
         char[] target = buffer;
         int currentMask = mask;
         int position = index;
         char current = target[position];
         int salt;
         switch (index % 7) {
            case 0:
               salt = 7;
               break;
            case 1:
               salt = 77;
               break;
            case 2:
               salt = 78;
               break;
            case 3:
               salt = 64;
               break;
            case 4:
               salt = 39;
               break;
            case 5:
               salt = 127;
               break;
            default:
               salt = 10;
               break;
         }
         target[position] = (char) (current ^ (currentMask ^ salt));
         index++;
      }
   }
}
