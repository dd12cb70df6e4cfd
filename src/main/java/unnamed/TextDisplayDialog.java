package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class TextDisplayDialog extends SolsaVoDialog {
   private static final String[] strings;

   // Builds the string table from length-prefixed encoded chunks.
   static {
      String[] table = new String[3]; java.util.Arrays.fill(table, "");
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0005';
      int pos = -1;

      while(true) {
         pos = pos + 1;
         String chunk = encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
         String decoded = decodeString(39, toCharArrayXor(chunk));
         table[count++] = decoded;
         pos = pos + chunkLength;
         if(pos >= length) {
            break;
         }

         chunkLength = encoded.charAt(pos);
      }
      strings = table;
   }

   public TextDisplayDialog(Window owner, String title, String text) {
      super(owner);
      this.buildContent(title, text);
   }

   public static void showTextDialog(Component parent, String title, String text) {
      Window owner = parent instanceof Window?(Window)parent:SwingUtilities.getWindowAncestor(parent);
      TextDisplayDialog dialog = new TextDisplayDialog(owner, title, text);
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);
   }

   private void buildContent(String title, String text) {
      this.setTitle(title);
      this.setDefaultCloseOperation(2);
      Container contentPane = this.getContentPane();
      FormPanel panel = new FormPanel();
      contentPane.add(panel);
      JTextArea area = new LabeledTextArea(text, strings[2]);
      area.setEditable(false);
      area.setBackground(contentPane.getBackground());
      area.setForeground(contentPane.getForeground());
      panel.add(area, 583);
      ActionListener closeListener = (event) -> {
         this.dispose();
      };
      panel.addButton(strings[1], strings[0], 515, closeListener);
      panel.finishLayout();
      this.pack();
      this.setResizable(false);
   }

   private static char[] toCharArrayXor(String text) {
      char[] chars = text.toCharArray();
      return chars.length == 1?new char[]{(char)(chars[0] ^ '$')}:chars;
   }

   private static String decodeString(int key, char[] chars) {
      int index = 0;
      int length = chars.length;

      while(length > index) {
         int mask;
         switch(index % 7) {
            case 0:
               mask = 71;
               break;
            case 1:
               mask = 59;
               break;
            case 2:
               mask = 107;
               break;
            case 3:
               mask = 34;
               break;
            case 4:
               mask = 49;
               break;
            case 5:
               mask = 78;
               break;
            default:
               mask = 36;
               break;
         }
         chars[index] = (char)(chars[index] ^ key ^ mask);
         ++index;
      }

      return (new String(chars)).intern();
   }
}
