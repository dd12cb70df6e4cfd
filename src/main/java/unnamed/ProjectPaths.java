package unnamed;

import java.io.File;
import java.net.URI;

public final class ProjectPaths {
   private static File projectRoot;
   private static URI projectRootUri;
   private static File rootOverride;
   private static URI requiredDirUri;
   private static File requiredDir;
   private static File optionalDir;
   private static File derivedDirA;
   private static File derivedDirB;
   private static File derivedDirC;
   private static final String[] DECODED_STRINGS = decodeStrings();

   public static File getDerivedDirA() {
      return derivedDirA;
   }

   public static File getRequiredDir() {
      return requiredDir;
   }

   public static File getOptionalDir() {
      return optionalDir;
   }

   public static URI getRequiredDirUri() {
      return requiredDirUri;
   }

   public static File getRootOverride() {
      return rootOverride;
   }

   public static File getDerivedDirB() {
      return derivedDirB;
   }

   public static File getProjectRoot() {
      return projectRoot;
   }

   public static URI getProjectRootUri() {
      return projectRootUri;
   }

   public static File getDerivedDirC() {
      return derivedDirC;
   }

   public static void setRootOverride(File rootOverride) {
      ProjectPaths.rootOverride = rootOverride;
   }

   public static void setProjectRoot(File projectRoot) {
      ProjectPaths.projectRoot = projectRoot;
      projectRootUri = ProjectPaths.projectRoot.toURI();
      requiredDir = new File(ProjectPaths.projectRoot, DECODED_STRINGS[1]);
      requiredDirUri = requiredDir.toURI();
      if (!requiredDir.exists()) {
         ConsoleLog.errorLn(DECODED_STRINGS[6] +
               requiredDir.getPath() +
               DECODED_STRINGS[0]);
         ComponentUtils.exit(1);
      }
      if (!requiredDir.isDirectory()) {
         ConsoleLog.errorLn(DECODED_STRINGS[10] + requiredDir.getPath() +
               DECODED_STRINGS[8]);
         ComponentUtils.exit(1);
      }
      if (requiredDir.list() == null) {
         ConsoleLog.errorLn(DECODED_STRINGS[2] + requiredDir.getPath() +
               DECODED_STRINGS[7]);
         ComponentUtils.exit(1);
      }

      optionalDir =
            new File(ProjectPaths.projectRoot, DECODED_STRINGS[4]);
      if (!optionalDir.exists() || !optionalDir.isDirectory()) {
         optionalDir = null;
      }
      derivedDirA = new File(ProjectPaths.projectRoot, DECODED_STRINGS[5]);
      derivedDirB = new File(ProjectPaths.projectRoot, DECODED_STRINGS[9]);
      derivedDirC = new File(ProjectPaths.projectRoot, DECODED_STRINGS[3]);
   }

   private static final int decodersCount = 11;

   // Unpacks the class's string table.
   private static String[] decodeStrings() {
      final String[] sa = new String[decodersCount]; java.util.Arrays.fill(sa, "");
      int dsIndex = 0;
      String h = "";
      int cw = "".length();
      char cs = '\u0004';
      int index = -1;
      decoding:
      for (; ; ) {
         int key = 45;
         index++;
         String chunk = h.substring(Math.min(index, cw), Math.min(index + cs, cw));
         int stage = -1;
         for (; ; ) {
            String value = decodeString(key, toCharsForDecode(chunk));
            switch (stage) {
               case 0:
                  sa[dsIndex++] = value;
                  if ((index += cs) < cw) {
                     cs = h.charAt(index);
                     break;
                  }
                  return sa;
               default:
                  sa[dsIndex++] = value;
                  if ((index += cs) < cw) {
                     cs = h.charAt(index);
                     continue decoding;
                  }
                  h = "";
                  cw = "".length();
                  cs = '\u0003';
                  index = -1;
                  break;
            }
            key = 49;
            index++;
            chunk = h.substring(Math.min(index, cw), Math.min(index + cs, cw));
            stage = 0;
         }
      }
   }

   private static char[] toCharsForDecode(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x2f;
      }
      return chars;
   }

   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 9;
               break;
            case 1:
               mask = 120;
               break;
            case 2:
               mask = 3;
               break;
            case 3:
               mask = 7;
               break;
            case 4:
               mask = 30;
               break;
            case 5:
               mask = 86;
               break;
            default:
               mask = 47;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   private ProjectPaths() {
   }
}
