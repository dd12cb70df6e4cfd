/*
 * Shows a modal options dialog whose checkboxes depend on the given flags, and turns the user's
 * choice into a TrashOptions, or null when the dialog is not confirmed. The static block fills the
 * strings table once, at class load. In that block, prepare and decode turn each packed chunk into
 * one interned entry. showOptionsDialog takes all its labels, button texts and title from that
 * table.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;

import solsavo.tool.SolsaVoDialog;

public class FileDialogs {
   private static final String[] strings;

   public static TrashOptions showOptionsDialog(String message, EnumSet<TrashFlag> flags, Component parent) {
      // MULTIPLE only switches each label and checkbox text between two table entries; it adds no
      // row of its own.
      boolean multiple = flags.contains(TrashFlag.MULTIPLE);
      FormPanel panel = new FormPanel();
      panel.add(new WrappedTextPanel(message), 33283);
      JCheckBox openBox = null;
      // Each of the four optional rows is added only when its flag is present. Its checkbox starts
      // selected, so an untouched dialog confirms every option it shows.
      if(flags.contains(TrashFlag.OPEN)) {
         panel.addLabel(multiple?strings[11]:strings[3], 33793);
         openBox = new JCheckBox(multiple?strings[6]:strings[14], true);
         panel.add(openBox, 32769);
      }

      JCheckBox inProjectsBox = null;
      if(flags.contains(TrashFlag.IN_PROJECTS)) {
         panel.addLabel(multiple?strings[0]:strings[4], 33793);
         inProjectsBox = new JCheckBox(multiple?strings[8]:strings[16], true);
         panel.add(inProjectsBox, 32769);
      }

      JCheckBox isProjectBox = null;
      if(flags.contains(TrashFlag.IS_PROJECT)) {
         panel.addLabel(multiple?strings[15]:strings[5], 33793);
         isProjectBox = new JCheckBox(multiple?strings[17]:strings[13], true);
         panel.add(isProjectBox, 32769);
      }

      JCheckBox hasClassesBox = null;
      if(flags.contains(TrashFlag.HAS_CLASSES)) {
         panel.addLabel(multiple?strings[10]:strings[1], 33793);
         hasClassesBox = new JCheckBox(strings[12], true);
         panel.add(hasClassesBox, 32769);
      }

      panel.addSpacer(97);
      SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
      dialog.getContentPane().add(panel);
      // A one-element array lets the button lambda set the result, because locals captured by a
      // lambda must be effectively final.
      boolean[] confirmed = new boolean[1];
      String[] texts = strings;
      // Every button hides the dialog, but only the one whose action command equals strings[9]
      // marks it confirmed.
      panel.addButton(texts[7], texts[2], 515, (event) -> {
         if(event.getActionCommand().equals(strings[9])) {
            confirmed[0] = true;
         }

         dialog.setVisible(false);
      });
      panel.finishLayout();
      dialog.setTitle(texts[18]);
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);
      // Runs after setVisible returns. A checkbox whose row was never added counts as false.
      return !confirmed[0]?null:(new TrashOptions(openBox != null && openBox.isSelected(), inProjectsBox != null && inProjectsBox.isSelected(), isProjectBox != null && isProjectBox.isSelected(), hasClassesBox != null && hasClassesBox.isSelected()));
   }

   
   static {
      // Entries are stored in order through count, so the array size must cover every chunk in
      // both blocks.
      String[] decoded = new String[19]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '8';
      int pos = -1;

      // two packed blocks, each entry prefixed by the length of the next one
      outer:
      while(true) {
         int seed = 16;
         ++pos;
         String part = packed.substring(Math.min(pos, length), Math.min(pos + chunk, length));
         int phase = -1;

         // Phase -1 is the first block: it is decoded with seed 16 and goes back through the outer
         // loop for each entry. When that block runs out, the second block starts with a fixed
         // chunk length and seed 27. It stays in this inner loop until its end, where strings is
         // assigned.
         while(true) {
            String value = decode(seed, prepare(part));
            switch(phase) {
            case 0:
               decoded[count++] = value;
               if((pos += chunk) < length) {
                  chunk = packed.charAt(pos);
                  break;
               }

               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if((pos += chunk) < length) {
                  chunk = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               length = "".length();
               chunk = '\u0010';
               pos = -1;
               break;
            }

            seed = 27;
            ++pos;
            part = packed.substring(Math.min(pos, length), Math.min(pos + chunk, length));
            phase = 0;
         }
      }
   }

   /**
    * A chunk of exactly one char gets an extra XOR before decode, so single-character entries are
    * masked differently from longer ones.
    */
   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x7d;
      }

      return chars;
   }

   /**
    * XORs each char with seed ^ mask, where the mask cycles through seven values by index. With
    * seed 16, index 0 uses 16 ^ 53 = 37, and index 7 reuses that same value.
    */
   private static String decode(int seed, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 53;
            break;
         case 1:
            mask = 96;
            break;
         case 2:
            mask = 18;
            break;
         case 3:
            mask = 6;
            break;
         case 4:
            mask = 83;
            break;
         case 5:
            mask = 33;
            break;
         default:
            mask = 125;
         }

         chars[index] = (char)(chars[index] ^ (seed ^ mask));
      }

      return new String(chars).intern();
   }
}
