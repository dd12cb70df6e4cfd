/*
 * Shows a given text in a scrollable text area inside a FormPanel, with a listener passed to
 * panel.addButton that compares each action command against string-table entries to either close
 * the dialog or copy the text to the system clipboard. After packing, the width is capped at half
 * the screen width and the dialog is centred on its parent. The static create method first turns
 * any component into its owning window. Labels and commands come from a string table that the
 * static initializer builds through tom and dec.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class TextViewerDialog extends SolsaVoDialog
   {
   public TextViewerDialog(final Window parent, final String text, final String title)
      {
      super(parent);
      addWindowListener(new WindowCloseListener(this));
      setTitle(title);
      final FormPanel panel = new FormPanel();
      // The area keeps JTextArea's default editability, so the user can change what is shown.
      final JTextArea textArea = new JTextArea(text);
      panel.add(new JScrollPane(textArea), 543);
      getContentPane().add(panel);
      final ActionListener listener = event ->
         {
         // Commands that match neither table entry are ignored.
         if (event.getActionCommand().equals(strings[3]))
            dispose();
         else if (event.getActionCommand().equals(strings[0]))
            {
            // The clipboard receives the text passed to the constructor, not the area's current
            // content, so edits made in the area are not copied.
            final StringSelection selection = new StringSelection(text);
            ClipboardUtil.setContents(getToolkit().getSystemClipboard(), selection, selection, true, this);
            }
         };
      panel.addButton(strings[2], strings[1], 515, listener);
      // Packing first yields the preferred size, which is then checked against the screen.
      pack();
      final Dimension size = getSize();
      final Dimension screenSize = getToolkit().getScreenSize();
      // Only the width is capped: on a 1920-pixel-wide screen, a packed width of 1300 becomes 960,
      // while the height stays as packed.
      if (size.width > screenSize.width / 2)
         {
         size.width = screenSize.width / 2;
         setSize(size);
         }
      // Centring runs after the resize, so it uses the final size.
      setLocationRelativeTo(parent);
      }


   public static TextViewerDialog create(final Component parent, final String text, final String title)
      {
      // A null parent gives a dialog with no owner, and a Window is used directly; any other
      // component maps to its ancestor window, which is null when the component is not inside one.
      return new TextViewerDialog(parent != null ? (parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent)) : null, text, title);
      }


   private static final String[] strings;


   // Decodes the string table.
   static
      {
      // Every slot starts as an empty string, so slots the decoding does not reach are not null.
      final String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
      int index = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0011';
      int pos = -1;
      outer:
      while (true)
         {
         // The first encoded text is read with key 111 and an initial chunk length of 17; the
         // character after each chunk gives the next chunk's length.
         int key = 111;
         pos++;
         String chunk = encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
         int stage = -1;
         while (true)
            {
            final String value = dec(key, tom(chunk));
            switch (stage)
               {
               case 0:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < length)
                     {
                     chunkLength = encoded.charAt(pos);
                     break;
                     }
                  // The table is published only once the second text is exhausted.
                  strings = decoded;
                  break outer;
               // In the first stage, running past the end of the first text switches to the second
               // text, with chunk length 23, instead of finishing.
               default:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < length)
                     {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                     }
                  encoded = "";
                  length = "".length();
                  chunkLength = '\u0017';
                  pos = -1;
                  break;
               }
            // Chunks of the second text use key 102 and are stored after those of the first text
            // in the same array.
            key = 102;
            pos++;
            chunk = encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            stage = 0;
            }
         }
      }


   /**
    * Only one-character values are altered here, by XOR with 37.
    */
   private static char[] tom(final String value)
      {
      final char[] data = value.toCharArray();
      if (data.length == 1)
         data[0] = (char)(data[0] ^ 37);
      return data;
      }


   /**
    * Each character is XORed with the key combined with a mask that cycles through seven values by
    * position; the array is changed in place and the result is interned.
    */
   private static String dec(final int key, final char[] data)
      {
      final int len = data.length;
      for (int i = 0; i < len; ++i)
         {
         final char c = data[i];
         final int mask;
         switch (i % 7)
            {
            case 0:
               mask = 36;
               break;
            case 1:
               mask = 97;
               break;
            case 2:
               mask = 29;
               break;
            case 3:
               mask = 92;
               break;
            case 4:
               mask = 57;
               break;
            case 5:
               mask = 33;
               break;
            default:
               mask = 37;
               break;
            }
         data[i] = (char)(c ^ (key ^ mask));
         }
      return new String(data).intern();
      }


   }
