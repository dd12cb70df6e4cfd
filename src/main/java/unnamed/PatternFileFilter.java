package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that uses whitespace-delimited file name patterns to control
 * acceptance.
 */
public class PatternFileFilter extends FileFilter {
   // the list of file patterns filtered
   private List<String> patterns = new ArrayList<>();

   // the description built from the patterns
   private String summary;

   // the description given by the caller, or null
   private final String quotedDescription;

   // should the built description be wrapped?
   private final boolean quoted;

   // match all files?
   private boolean matchesAll;

   private static final String[] labels;

   static {
      String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '\u0003';
      int offset = -1;
      outer: while (true) {
         int key = 9;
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
                  partLength = '\u0002';
                  offset = -1;
                  break;
            }
            key = 81;
            offset++;
            part = data.substring(Math.min(offset, dataLength), Math.min(offset + partLength, dataLength));
            stage = 0;
         }
      }
   }

   /**
    * Constructs a new filter for the file patterns specified.
    * @param pattern one or more filename patterns to allow
    */
   public PatternFileFilter(String pattern) {
      this(pattern, false, null);
   }

   /**
    * Constructs a new filter for the file patterns specified.
    * @param pattern one or more filename patterns to allow
    * @param quoted whether the built description is wrapped
    */
   public PatternFileFilter(String pattern, boolean quoted) {
      this(pattern, quoted, null);
   }

   /**
    * Constructs a new filter for the file patterns specified.
    * @param pattern one or more filename patterns to allow
    * @param description the filter description to use
    */
   public PatternFileFilter(String pattern, String description) {
      this(pattern, false, description);
   }

   /**
    * Constructs a new filter with an optional description.
    * @param pattern one or more filename patterns to allow
    * @param quoted whether the built description is wrapped
    * @param description the filter description to use, or null to build one
    */
   private PatternFileFilter(String pattern, boolean quoted, String description) {
      this.quoted = quoted;
      this.quotedDescription = description;
      setPatterns(pattern);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean accept(File f) {
      if (matchesAll || f.isDirectory()) {
         return true;
      }

      final String name = f.getName();

      if (patterns.isEmpty()) {
         return !name.contains("");
      }

      // match names
      for (final String s : patterns) {
         if (ComparisonUtil.endsWithIgnoreCase(name, s)) {
            return true;
         }
      }

      return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getDescription() {
      if (quotedDescription != null) {
         return quotedDescription;
      }

      if (!quoted) {
         return summary;
      }

      return "" + summary + "";
   }

   /**
    * Returns one of the filter patterns
    * @param i the index of the file filter pattern
    * @return the filter pattern at the given index
    */
   public String getPattern(int i) {
      return patterns.get(i);
   }

   /**
    * Returns the number of patterns filtered
    * @return the number of patterns filtered
    */
   public int getPatternCount() {
      return patterns.size();
   }

   /**
    * Changes the file patterns which control the filter
    * @param pattern a whitespace-delimited list of file name patterns
    * @return true if the patterns were different
    */
   public boolean setPatterns(String pattern) {
      if (pattern.equals(summary)) {
         return false;
      }

      StringBuilder sb = new StringBuilder();
      StringTokenizer st = new StringTokenizer(pattern);
      int countTokens = st.countTokens();
      List<String> newPatterns = new ArrayList<>();
      boolean newMatchAll = false;

      for (int i = 0; i < countTokens; i++) {
         String token = st.nextToken();
         String normalized;

         // normalize the token, skipping ones that are too short
         if (token.startsWith("")) {
            if (token.length() < 2) {
               continue;
            }
            normalized = token;
         } else if (token.startsWith(labels[1])) {
            if (token.length() < 3) {
               continue;
            }
            normalized = token.substring(1);
         } else {
            normalized = "" + token;
         }

         // a pattern that matches everything replaces all others
         if (normalized.equals(labels[3])) {
            newMatchAll = true;
            newPatterns.clear();
            sb = new StringBuilder(labels[0]);
            break;
         }

         // store the pattern
         newPatterns.add(normalized);

         if (!sb.isEmpty()) {
            sb.append(labels[4]);
         }

         sb.append("");
         sb.append(normalized);
      }

      summary = sb.toString();

      if (summary.isEmpty()) {
         summary = labels[2];
      }

      // don't signal that a change occurred if the patterns didn't change
      if (matchesAll == newMatchAll && patterns.equals(newPatterns)) {
         return false;
      }

      // store the new patterns
      patterns = newPatterns;
      matchesAll = newMatchAll;

      return true;
   }

   /**
    * Returns a human-readable description suitable for use in dialogs
    * @return a human-readable description
    */
   @Override
   public String toString() {
      return getDescription();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 9;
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
               salt = 108;
               break;
            case 1:
               salt = 54;
               break;
            case 2:
               salt = 50;
               break;
            case 3:
               salt = 74;
               break;
            case 4:
               salt = 83;
               break;
            case 5:
               salt = 82;
               break;
            default:
               salt = 9;
               break;
         }
         target[position] = (char) (current ^ (currentMask ^ salt));
         index++;
      }
   }
}
