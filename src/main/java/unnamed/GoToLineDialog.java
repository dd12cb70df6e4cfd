package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**
 * Gets a line number to navigate to from the user
 */
public final class GoToLineDialog extends SolsaVoDialog {
   // the selected line
   private int line = -1;

   // the selected column
   private int column = -1;

   // where the user can type a line number
   private JTextField inputField;

   private static final String[] labels;

   static {
      String[] decoded = new String[12]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '4';
      int offset = -1;
      outer: while (true) {
         int key = 30;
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
                  partLength = '\t';
                  offset = -1;
                  break;
            }
            key = 114;
            offset++;
            part = data.substring(Math.min(offset, dataLength), Math.min(offset + partLength, dataLength));
            stage = 0;
         }
      }
   }

   /**
    * Constructs a new Go To Line dialog.
    * @param parent the parent dialog window
    */
   private GoToLineDialog(Window parent) {
      super(parent, EnumSet.of(Flags.MODAL));
      initUi();
   }

   /**
    * Gets a line and optional column number to navigate to from the user. A
    * null value is returned if cancel is selected.
    * @param parent the parent dialog component
    * @return a two-element array containing a line and column number (the
    *         column is -1 if none was given), or null if cancelled
    */
   public static int[] showDialog(Component parent) {
      int[] returnValue = null;
      GoToLineDialog dialog;

      // show the dialog
      var window = ComboUtil.getWindow(parent);

      if (window instanceof JFrame) {
         dialog = new GoToLineDialog(window);
      } else if (window instanceof JDialog) {
         dialog = new GoToLineDialog(window);
      } else {
         dialog = new GoToLineDialog(null);
      }

      // return a line and column number
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);

      if (dialog.line != -1) {
         returnValue = new int[2];
         returnValue[0] = dialog.line;
         returnValue[1] = dialog.column;
      }

      return returnValue;
   }

   /**
    * Confirms the user input and may close the dialog
    * @param e the event that characterizes the action
    */
   private void handleAction(ActionEvent e) {
      final String actionCommand = e.getActionCommand();

      if (actionCommand.equals(labels[9])) {
         final String inputString = inputField.getText();
         String lineText = inputString.strip();
         String columnText = null;

         if (inputString.contains("")) {
            final String[] parts = inputString.split("", 2);

            if (parts.length == 2) {
               lineText = parts[0].strip();
               columnText = parts[1].strip();
            }
         }

         // the given line should be numeric and greater than 0
         try {
            line = Integer.parseInt(lineText);
         } catch (NumberFormatException ex) {
            MessageDialog.showWarning(this, labels[3] + inputString + labels[0]);
            return;
         }

         if (line < 1) {
            line = -1;
            MessageDialog.showWarning(this, labels[8]);
            return;
         }

         // optionally, the column should be numeric and greater than 0
         if (columnText != null) {
            try {
               column = Integer.parseInt(columnText);
            } catch (NumberFormatException ex) {
               line = -1;
               MessageDialog.showWarning(this, labels[4] + inputString + labels[5]);
               return;
            }

            if (column < 1) {
               line = -1;
               MessageDialog.showWarning(this, labels[7]);
               return;
            }
         }
      } else if (actionCommand.equals(labels[1])) {
         line = -1;
      } else {
         return;
      }

      dispose();
   }

   /**
    * Sets up the dialog's user interface controls
    */
   private void initUi() {
      // construct the dialog
      setTitle(labels[10]);
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

      var dialogPanel = new FormPanel();
      getContentPane().add(dialogPanel);

      // add a text field for entering line numbers
      var lineLabel = labels[6];
      dialogPanel.addLabel(lineLabel, 34305);
      inputField = new InputField(lineLabel);
      dialogPanel.add(inputField, 3);

      dialogPanel.addSpacer(97);

      // add the buttons that confirm or cancel
      dialogPanel.addButton(labels[11], labels[2],
            515, (e) -> {
               handleAction(e);
            });

      // resize the dialog
      dialogPanel.finishLayout();
      pack();

      // give the input field the focus
      inputField.requestFocusInWindow();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x29;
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
               salt = 40;
               break;
            case 1:
               salt = 33;
               break;
            case 2:
               salt = 83;
               break;
            case 3:
               salt = 17;
               break;
            case 4:
               salt = 75;
               break;
            case 5:
               salt = 11;
               break;
            default:
               salt = 41;
               break;
         }
         target[position] = (char) (current ^ (currentMask ^ salt));
         index++;
      }
   }
}
