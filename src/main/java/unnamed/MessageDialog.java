package unnamed;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class MessageDialog extends SolsaVoDialog {
   public static final int NO_SELECTION = 65535;
   private static Window defaultOwner;
   private SlotPanel buttonBar;
   private WrappedTextPanel messageLabel;
   private JCheckBox dontShowAgainBox;
   private JTextField inputField;
   private InputValidator validator;
   private int selectedIndex = 65535;
   private String selectedLabel = strings[5];
   private static final String[] strings;

   // Builds the string table from two encoded sources, each split into length-prefixed chunks.
   static {
      String[] table = new String[24]; java.util.Arrays.fill(table, "");
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\n';
      int pos = -1;

      outer:
      while (true) {
         int key = 26;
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
                  chunkLength = '\u0005';
                  pos = -1;
                  break;
            }

            key = 68;
            pos++;
            chunk = encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            pass = 0;
         }
      }
   }

   public MessageDialog(Window owner, String message, String buttons, String defaultButton, MessageType type, GraphicsConfiguration configuration, EnumSet<DialogOption> options) {
      super(owner, EnumSet.of(SolsaVoDialog.Flags.DOUBLE_PACK));
      this.buildContent(message, buttons, defaultButton, type, options);
      if(owner == null) {
         this.setAlwaysOnTop(true);
      }

   }

   public static String prependAppName(String text) {
      String appName = AppInfo.getAppName();
      return appName == null?text:appName + strings[6] + text;
   }

   public static boolean confirm(Component parent, String message, String buttons) {
      return showChoice(parent, message, prependAppName(strings[13]), buttons + strings[14], strings[9]).getButtonIndex() != 0;
   }

   public static boolean confirmWithOptions(Component parent, String message, String title, String firstLabel, String secondLabel, boolean preferSecond) {
      int result = showChoice(parent, message, prependAppName(title), firstLabel + "" + secondLabel, preferSecond?secondLabel:firstLabel).getButtonIndex();
      return result == 0 || result != 1 && !preferSecond;
   }

   public static boolean confirmOkCancel(Component parent, String message) {
      return showChoice(parent, message, prependAppName(strings[1]), strings[10], strings[7]).getButtonIndex() == 0;
   }

   public static void showError(Component parent, Rectangle bounds, String message) {
      showErrorWithTitle(parent, bounds, prependAppName(strings[15]), message);
   }

   public static void showErrorWithTitle(Component parent, Rectangle bounds, String title, String message) {
      Component owner = parent == null?findActiveWindow():parent;
      showDialogAt(owner, message, title, strings[18], strings[18], MessageType.ERROR, bounds, EnumSet.noneOf(DialogOption.class));
   }

   public static void showWarning(Component parent, String message) {
      showErrorWithTitle(parent, (Rectangle)null, prependAppName(strings[20]), message);
   }

   public static Window findActiveWindow() {
      Window activeWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      if(activeWindow == null) {
         activeWindow = defaultOwner;
      }

      return activeWindow;
   }

   public static void showInfo(Component parent, String message) {
      showMessage(parent, prependAppName(strings[4]), message);
   }

   public static void showMessage(Component parent, String title, String message) {
      Component owner = parent == null?findActiveWindow():parent;
      showDialog(owner, message, title, strings[18], strings[18], MessageType.INFORMATION, EnumSet.noneOf(DialogOption.class));
   }

   public static SaveChoice askSaveChanges(Component parent, String message, String buttons) {
      int result = showChoice(parent, message, prependAppName(strings[16]), buttons + strings[8], strings[7]).getButtonIndex();
      if(result != 2 && result != '\uffff') {
         return result == 1?SaveChoice.DISCARD:SaveChoice.SAVE;
      } else {
         return SaveChoice.CANCEL;
      }
   }

   public static boolean confirmFileOverwrite(Component parent, File file) {
      String path = file.getPath();
      StringBuilder builder = new StringBuilder(strings[2] + path + strings[21]);
      String canonicalName = FileUtils.toCanonicalFile(file).getName();
      if(!canonicalName.equals(file.getName())) {
         builder.append(strings[22]);
         builder.append(canonicalName);
         builder.append("");
      }

      builder.append("");
      return confirmYes(parent, builder.toString());
   }

   public static boolean confirmYes(Component parent, String message) {
      return showChoice(parent, message, prependAppName(strings[0]), strings[12], strings[7]).getButtonIndex() == 0;
   }

   public static void setDefaultOwner(Window owner) {
      defaultOwner = owner;
   }

   public static DialogResult showPrompt(Component parent, String message, String title, String initialText, EnumSet<DialogOption> options, InputValidator inputValidator) {
      return showPromptAt(parent, message, title, initialText, (Rectangle)null, options, inputValidator);
   }

   public static DialogResult showPromptAt(Component parent, String message, String title, String initialText, Rectangle bounds, EnumSet<DialogOption> options, InputValidator inputValidator) {
      options.add(DialogOption.WANTS_INPUT);
      MessageDialog dialog = createDialog(parent, title, message, strings[3], strings[23], MessageType.QUESTION, parent == null && bounds != null?ComboUtil.getConfiguration(bounds):null, options);
      if(inputValidator != null) {
         dialog.validator = inputValidator;
      }

      dialog.pack();
      dialog.inputField.requestFocusInWindow();
      if(initialText != null) {
         dialog.inputField.setText(initialText);
      }

      if(parent == null && bounds != null) {
         dialog.setLocationRelativeTo(bounds);
      } else {
         dialog.setLocationRelativeTo(parent);
      }

      dialog.setVisible(true);
      DialogResult result = dialog.buildResult();
      dialog.dispose();
      return result.getButtonIndex() != 0?null:result;
   }

   public static String promptText(Component parent, String message, String title, InputValidator inputValidator) {
      DialogResult result = showPrompt(parent, message, title, (String)null, EnumSet.noneOf(DialogOption.class), inputValidator);
      return result == null?null:result.getText();
   }

   public static DialogResult showChoice(Component parent, String message, String title, String buttons, String defaultButton) {
      return showDialog(parent, message, title, buttons, defaultButton, MessageType.QUESTION, EnumSet.noneOf(DialogOption.class));
   }

   public static DialogResult showDialog(Component parent, String message, String title, String buttons, String defaultButton, MessageType type, EnumSet<DialogOption> options) {
      return showDialogAt(parent, message, title, buttons, defaultButton, type, (Rectangle)null, options);
   }

   public static DialogResult showDialogAt(Component parent, String message, String title, String buttons, String defaultButton, MessageType type, Rectangle bounds, EnumSet<DialogOption> options) {
      MessageDialog dialog = createDialog(parent, title, message, buttons, defaultButton, type, parent == null && bounds != null?ComboUtil.getConfiguration(bounds):null, options);
      dialog.pack();
      if(parent == null && bounds != null) {
         dialog.setLocationRelativeTo(bounds);
      } else {
         dialog.setLocationRelativeTo(parent);
      }

      dialog.setVisible(true);
      DialogResult result = dialog.buildResult();
      dialog.dispose();
      return result;
   }

   public static void showAlert(Component parent, String message) {
      Component owner = parent == null?findActiveWindow():parent;
      showDialog(owner, message, prependAppName(strings[19]), strings[18], strings[18], MessageType.INFORMATION, EnumSet.noneOf(DialogOption.class));
   }

   private static MessageDialog createDialog(Component parent, String title, String message, String buttons, String defaultButton, MessageType type, GraphicsConfiguration configuration, EnumSet<DialogOption> options) {
      Window owner = parent == null?null:(!(parent instanceof Window)?SwingUtilities.getWindowAncestor(parent):(Window)parent);
      MessageDialog dialog = new MessageDialog(owner, message, buttons, defaultButton, type, configuration, options);
      dialog.setModal(true);
      dialog.setTitle(title);
      return dialog;
   }

   public DialogResult buildResult() {
      boolean hasSelection = this.selectedIndex != '\uffff';
      return new DialogResult(this.selectedIndex, this.selectedLabel, this.isDontShowAgainChecked(), hasSelection?this.getInputText():null);
   }

   private boolean isDontShowAgainChecked() {
      return this.dontShowAgainBox != null && this.dontShowAgainBox.isSelected();
   }

   private String getInputText() {
      return this.inputField == null?null:this.inputField.getText();
   }

   private void buildContent(String message, String buttons, String defaultButton, MessageType type, EnumSet<DialogOption> options) {
      FormPanel panel = new FormPanel();
      this.getContentPane().add(panel);
      boolean wantsInput = options.contains(DialogOption.WANTS_INPUT);
      Icon icon = type.getIcon();
      if(icon != null) {
         // With an input field the icon spans both the message and the field.
         if(wantsInput) {
            panel.setRowSpan(2);
         }

         panel.add(new JLabel(icon), 4608);
         if(wantsInput) {
            panel.setRowSpan(1);
         }
      }

      this.messageLabel = new WrappedTextPanel(message);
      panel.add(this.messageLabel, 1567);
      if(wantsInput) {
         this.inputField = new InputField(20, message);
         panel.addCell(this.inputField, 11, 1, 1);
      }

      if(options.contains(DialogOption.ADD_DONT_SHOW_AGAIN_CHECK)) {
         this.dontShowAgainBox = new JCheckBox(strings[17]);
         panel.add(this.dontShowAgainBox, 537);
      }

      ActionListener buttonListener = (event) -> {
         JButton source = (JButton)event.getSource();

         for(int index = 0; index < this.buttonBar.getComponentCount(); ++index) {
            if(this.buttonBar.getComponent(index) == source) {
               this.selectedIndex = index;
               this.selectedLabel = source.getText();
               if(this.validator != null && this.selectedLabel.equals(strings[18])) {
                  String text = this.getInputText();
                  String error = this.validator.validate(text);
                  if(error != null) {
                     showInfo(this, error);
                     return;
                  }
               }

               this.setVisible(false);
               return;
            }
         }

      };
      this.buttonBar = panel.addButton(buttons, defaultButton, 515, buttonListener);
      panel.finishLayout();
      ActionListener copyListener = (event) -> {
         StringSelection selection = new StringSelection(this.messageLabel.getText());
         ClipboardUtil.setContents(this.getToolkit().getSystemClipboard(), selection, selection, true, this);
      };
      KeyBinding.bind(this.getRootPane().getInputMap(2), 67, ComboUtil.MENU_SHORTCUT_MASK, this.getRootPane().getActionMap(), strings[11], copyListener);
      this.validate();
   }

   private static char[] toCharArrayXor(String text) {
      char[] chars = text.toCharArray();
      return chars.length == 1?new char[]{(char)(chars[0] ^ '2')}:chars;
   }

   private static String decodeString(int key, char[] chars) {
      int index = 0;
      int length = chars.length;

      while(length > index) {
         int mask;
         switch(index % 7) {
            case 0:
               mask = 29;
               break;
            case 1:
               mask = 3;
               break;
            case 2:
               mask = 41;
               break;
            case 3:
               mask = 123;
               break;
            case 4:
               mask = 118;
               break;
            case 5:
               mask = 88;
               break;
            default:
               mask = 50;
               break;
         }
         chars[index] = (char)(chars[index] ^ key ^ mask);
         ++index;
      }

      return (new String(chars)).intern();
   }
}
