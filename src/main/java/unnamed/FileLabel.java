package unnamed;

import java.io.File;

public class FileLabel {
   private final File file;
   private final boolean prefixB;
   private final boolean prefixC;
   private static final String[] labels;


   public FileLabel(File file, boolean prefixB, boolean prefixC) {
      this.file = file;
      this.prefixB = prefixB;
      this.prefixC = prefixC;
   }

   public File getFile() {
      return this.file;
   }

   public boolean isPrefixedC() {
      return this.prefixC;
   }

   public boolean isPrefixedB() {
      return this.prefixB;
   }

   @Override
   public String toString() {
      File parent = this.file.getParentFile();
      String prefixCText = "";
      if(this.prefixC) {
         prefixCText = labels[1];
      }

      String prefixBText = "";
      if(this.prefixB) {
         prefixBText = labels[2];
      }

      String name = this.file.getName();
      String location;
      if(parent == null) {
         location = "";
      } else {
         location = parent.getAbsolutePath();
         location = labels[0] + location + "";
      }

      return prefixCText + prefixBText + name + location;
   }

   
   static {
      String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0004';
      int pos = -1;

      // each entry is prefixed by the length of the next one
      while(true) {
         ++pos;
         String value = decode(112, prepare(packed.substring(Math.min(pos, length), Math.min(pos + chunk, length))));
         decoded[count++] = value;
         if((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      labels = decoded;
   }

   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x65;
      }

      return chars;
   }

   private static String decode(int seed, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 38;
            break;
         case 1:
            mask = 21;
            break;
         case 2:
            mask = 101;
            break;
         case 3:
            mask = 39;
            break;
         case 4:
            mask = 31;
            break;
         case 5:
            mask = 125;
            break;
         default:
            mask = 101;
         }

         chars[index] = (char)(chars[index] ^ (seed ^ mask));
      }

      return new String(chars).intern();
   }
}
