package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class DetailsDialog extends SolsaVoDialog {
   private static final String[] strings;

   // Builds the string table from two encoded sources, each split into length-prefixed chunks.
   static {
      String[] table = new String[5]; java.util.Arrays.fill(table, "");
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0005';
      int pos = -1;

      outer:
      while (true) {
         int key = 45;
         pos++;
         String chunk = encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
         int pass = -1;

         while (true) {
            String decoded = decodeString(key, toCharArrayXor(chunk));
            switch (pass) {
               case 0:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }
                  strings = table;
                  break outer;
               default:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  length = "".length();
                  chunkLength = '\u0017';
                  pos = -1;
                  break;
            }

            key = 40;
            pos++;
            chunk = encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            pass = 0;
         }
      }
   }

   public DetailsDialog(Window owner, List<String> list, String title) {
      super(owner);
      this.addWindowListener(new WindowCloseListener(this));
      this.setTitle(title);
      FormPanel listPanel = new FormPanel();
      boolean firstRow = true;

      // Entries come in pairs: a label followed by its value.
      for(int index = 0; index < list.size() - 1; index += 2) {
         listPanel.addLabel(list.get(index), (firstRow ? 512 : 0) | 32768);
         listPanel.addLabel(list.get(index + 1), (firstRow ? 512 : 0) | 1 | 32768 | 128);
         firstRow = false;
      }

      FormPanel mainPanel = new FormPanel();
      mainPanel.add(new JScrollPane(listPanel), 543);
      this.getContentPane().add(mainPanel);
      ActionListener listener = (event) -> {
         if(event.getActionCommand().equals(strings[4])) {
            this.dispose();
         } else if(event.getActionCommand().equals(strings[1])) {
            StringBuilder builder = new StringBuilder();

            for(int index = 0; index < list.size(); ++index) {
               if(index > 0) {
                  builder.append(index % 2 == 0?"\n":strings[2]);
               }

               builder.append(list.get(index));
            }

            StringSelection selection = new StringSelection(builder.toString());
            ClipboardUtil.setContents(this.getToolkit().getSystemClipboard(), selection, selection, true, this);
         }

      };
      mainPanel.addButton(strings[3], strings[0], 515, listener);
      listPanel.finishLayout();
      this.pack();
      Dimension size = this.getSize();
      Dimension screenSize = this.getToolkit().getScreenSize();
      if(size.width > screenSize.width / 2) {
         size.width = screenSize.width / 2;
         this.setSize(size);
      }

      this.setLocationRelativeTo(owner);
   }

   private static char[] toCharArrayXor(String text) {
      char[] chars = text.toCharArray();
      return chars.length == 1?new char[]{(char)(chars[0] ^ 'a')}:chars;
   }

   private static String decodeString(int key, char[] chars) {
      int index = 0;
      int length = chars.length;

      while(length > index) {
         int mask;
         switch(index % 7) {
            case 0:
               mask = 59;
               break;
            case 1:
               mask = 33;
               break;
            case 2:
               mask = 17;
               break;
            case 3:
               mask = 71;
               break;
            case 4:
               mask = 63;
               break;
            case 5:
               mask = 107;
               break;
            default:
               mask = 97;
               break;
         }
         chars[index] = (char)(chars[index] ^ key ^ mask);
         ++index;
      }

      return (new String(chars)).intern();
   }
}
