package unnamed;

import javax.swing.JLabel;
import javax.swing.border.Border;

import solsavo.viewer.OnOffBorder;

class PaddedLabel extends JLabel {
   final DesktopController desktop;
   final OnOffBorder onOffBorder;
   final FrameGroup group;
   private static final String[] labels;

   PaddedLabel(final FrameGroup group, final String text, final DesktopController desktop, final OnOffBorder onOffBorder) {
      super(text);
      this.group = group;
      this.desktop = desktop;
      this.onOffBorder = onOffBorder;
   }

   public Border getBorder() {
      Border original = super.getBorder();
      if (original == null) {
         return null;
      } else {
         this.onOffBorder.setBorder(original);
         return this.onOffBorder;
      }
   }

   public String getText() {
      String text = super.getText();
      int len = text.length();
      String[] patterns = labels;
      if (len >= patterns[4].length() && text.substring(0, patterns[3].length()).equalsIgnoreCase(patterns[3])) {
         return text;
      } else if (text.matches(labels[2])) {
         return text;
      } else if (text.matches(labels[1])) {
         return text + " ";
      } else {
         return text.matches(labels[0]) ?  " " + text: " " + text + " ";
      }
   }

   public boolean isOpaque() {
      return !this.group.frame.isTransparent() || this.group.frame.isOpaque();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x46;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      int length = chars.length;
      int index = 0;
      while (true) {
         if (length <= index) {
            return new String(chars).intern();
         }
         char current = chars[index];
         int mask;
         switch (index % 7) {
            case 0:
               mask = 32;
               break;
            case 1:
               mask = 17;
               break;
            case 2:
               mask = 99;
               break;
            case 3:
               mask = 107;
               break;
            case 4:
               mask = 127;
               break;
            case 5:
               mask = 110;
               break;
            default:
               mask = 70;
               break;
         }
         chars[index] = (char) (current ^ (key ^ mask));
         index++;
      }
   }

   // Decodes the pattern strings from their packed form.
   static {
      String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int position = -1;
      outer:
      while (true) {
         int key = 123;
         position++;
         String chunk = packed.substring(Math.min(position, packedLength), Math.min(position + chunkLength, packedLength));
         int stage = -1;
         while (true) {
            String value = decode(key, toChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(position);
                     break;
                  }
                  labels = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(position);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
            }
            key = 83;
            position++;
            chunk = packed.substring(Math.min(position, packedLength), Math.min(position + chunkLength, packedLength));
            stage = 0;
         }
      }
   }
}
