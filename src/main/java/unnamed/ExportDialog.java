/*
 * Dialog that gathers an output path, a command string and two options, then passes them to the
 * workspace's export. It can pack its settings into one string and restore them, and falls back to
 * a default path taken from the workspace whenever the restored path is blank or missing. All
 * visible text comes from a label table built at class load.
 */
package unnamed;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class ExportDialog extends SolsaVoDialog {
   private final FilePickerPanel pathField;
   private final JTextField commandField;
   private final JCheckBox suffixBox;
   private final JCheckBox flagBox;
   private final FileUtils2 workspace;
   private final RunOptions options;
   /**
    * Passed straight through to export; null until setBaseDirectory is called.
    */
   private File baseDirectory;
   /**
    * Seventeen strings filled by the static initializer and read by fixed index throughout.
    */
   private static final String[] labels;

   public ExportDialog(final Window parent, final File initialPath, final FileUtils2 workspace, final RunOptions options) {
      super(parent);
      this.workspace = workspace;
      this.options = options;
      // Starts from initialPath itself or its parent, as FileUtils.getDirectoryOrParent decides.
      File currentFile = FileUtils.getDirectoryOrParent(initialPath);
      FormPanel form = new FormPanel();
      String[] labelTexts = labels;
      form.addLabel(labelTexts[7], 1563);
      this.pathField = new FilePickerPanel(labelTexts[16], 1, true);
      form.add(this.pathField, 2102);
      this.pathField.setCurrentFile(currentFile);
      JButton resetButton = new JButton(labelTexts[3]);
      resetButton.setToolTipText(labelTexts[14]);
      form.add(resetButton, 9);
      resetButton.addActionListener(e -> {
         this.resetDefaultPath();
      });
      this.suffixBox = new JCheckBox(labelTexts[13], true);
      form.add(this.suffixBox, 32785);
      this.flagBox = new JCheckBox(labelTexts[6], false);
      form.add(this.flagBox, 32785);
      String commandLabel = labelTexts[4];
      form.addLabel(commandLabel, 1563);
      this.commandField = new InputField(commandLabel);
      form.add(this.commandField, 2103);
      form.addSpacer(97);
      this.getContentPane().add(form);
      form.addButton(labelTexts[5], labelTexts[2], 515, (e) -> {
         String actionCommand = e.getActionCommand();
         int action = -1;
         // Matches the action command by hash first and then by equals, so a string that only
         // shares a hash still maps to no action.
         switch (actionCommand.hashCode()) {
            case 1875016085:
               if (actionCommand.equals(labels[1])) {
                  action = 1;
               }
               break;
            case 2011110042:
               if (actionCommand.equals(labels[9])) {
                  action = 0;
               }
               break;
            default:
               break;
         }

         switch (action) {
            case 0:
               this.setVisible(false);
               break;
            case 1:
               this.runCommand();
               // The workspace is refreshed even when runCommand returned early after a warning.
               this.workspace.refresh();
               break;
            default:
               break;
         }
      });
      form.finishLayout();
      this.pack();
   }

   /**
    * Encodes the path and command texts and packs them with the two option parts through
    * StringUtils.encodeArray.
    */
   public String serialize() {
      String[] parts = new String[4];
      parts[0] = "" + StringUtils.encode((CharSequence) this.pathField.getPathString());
      parts[1] = "" + StringUtils.encode((CharSequence) this.commandField.getText());
      parts[2] = "" + (this.suffixBox.isSelected() ? "" : "");
      parts[3] = "" + (this.flagBox.isSelected() ? "" : "");
      return StringUtils.encodeArray(parts);
   }

   public File getSelectedFile() {
      return new File(this.pathField.getPathString());
   }

   public void loadState(final String state) {
      // Defaults are applied first, so null or partial state leaves a usable default path and an
      // empty command.
      this.resetDefaultPath();
      this.commandField.setText("");
      if (state != null) {
         String[] parts = StringUtils.decodeArray(state, 0, state.length());
         int count = parts.length;

         for(int index = 0; index < count; ++index) {
            String part = parts[index];
            // Parts shorter than two characters and unknown leading letters are skipped. For 'c'
            // and 'd', only a value starting with '0' clears the box, so "c0" unchecks and "c1"
            // checks.
            if (part.length() >= 2) {
               char id = part.charAt(0);
               String value = part.substring(1);
               switch (id) {
                  case 'a':
                  case 'b':
                     String unescaped = StringUtils.decode(value, 0, value.length());
                     if (id == 'a') {
                        this.pathField.setPathText(unescaped);
                        // A restored path that no longer exists is replaced by the default.
                        if (!this.getSelectedFile().exists()) {
                           this.resetDefaultPath();
                        }
                     } else {
                        this.commandField.setText(unescaped);
                     }
                     break;
                  case 'c':
                     this.suffixBox.setSelected(value.charAt(0) != '0');
                     break;
                  case 'd':
                     this.flagBox.setSelected(value.charAt(0) != '0');
               }
            }
         }

         String directory = this.pathField.getFieldText();
         // The last restored path can still be blank, for example when no 'a' part was present, so
         // the default is applied again.
         if (directory == null || directory.trim().isEmpty()) {
            this.resetDefaultPath();
         }

      }
   }

   public void setPath(final File currentFile) {
      this.pathField.setCurrentFile(FileUtils.getDirectoryOrParent(currentFile));
   }

   public void setVisible(final boolean visible) {
      if (visible) {
         // Packs only on the transition from hidden to shown, but recenters on the owner every
         // time the dialog is shown.
         if (!this.isVisible()) {
            this.pack();
         }

         this.setLocationRelativeTo(this.getOwner());
      }

      super.setVisible(visible);
   }

   private void runCommand() {
      String command = this.commandField.getText();
      if (this.suffixBox.isSelected()) {
         // The suffix is appended to the typed command only when its box is checked.
         command = command + labels[0];
      }

      String field;
      File file;
      // With no current file, the raw field text must be an absolute path or a warning is shown.
      // With a current file, the path string from getSelectedFile is exported. A blank field gets
      // its own warning in each branch.
      if (this.pathField.getCurrentFile() == null) {
         field = this.pathField.getFieldText();
         if (field != null && !field.trim().isEmpty()) {
            file = new File(field);
            if (!file.isAbsolute()) {
               MessageDialog.showWarning(this, labels[11]);
               return;
            }

            this.workspace.export(file, command, this, this.options, this.flagBox.isSelected(), this.baseDirectory);
         } else {
            MessageDialog.showWarning(this, labels[15]);
         }
      } else {
         field = this.pathField.getFieldText();
         if (field != null && !field.trim().isEmpty()) {
            this.workspace.export(this.getSelectedFile(), command, this, this.options, this.flagBox.isSelected(), this.baseDirectory);
         } else {
            MessageDialog.showWarning(this, labels[8]);
         }
      }

   }

   private void resetDefaultPath() {
      // The workspace directory is preferred. Otherwise the default is built from the workspace
      // file name. Example: for a file named plan with the extension appended, that extension is
      // replaced with labels[12]; any other name gets labels[10] appended. The result is prefixed
      // with the separator character.
      File file = this.workspace.getDir(97);
      if (file != null) {
         this.pathField.setPathFromString(file.getAbsolutePath());
      } else {
         String filename = this.workspace.getFile().getName();
         String suffix = FileUtils2.getExtension();
         if (filename.endsWith(suffix)) {
            filename = filename.substring(0, filename.length() - suffix.length()) + labels[12];
         } else {
            filename = filename + labels[10];
         }

         this.pathField.setFieldText("" + File.separatorChar + filename);
      }
   }

   public void setBaseDirectory(File baseDirectory) {
      this.baseDirectory = baseDirectory;
   }

   /**
    * Same preparation as the matching helper in AnchoredFrame, but with this class's own constant.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x46;
      }
      return chars;
   }

   /**
    * Same scheme as AnchoredFrame.decode, with this class's own mask table.
    */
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
               mask = 89;
               break;
            case 1:
               mask = 122;
               break;
            case 2:
               mask = 45;
               break;
            case 3:
               mask = 127;
               break;
            case 4:
               mask = 127;
               break;
            case 5:
               mask = 54;
               break;
            default:
               mask = 70;
               break;
         }
         chars[index] = (char) (current ^ (key ^ mask));
         index++;
      }
   }

   // Decodes the label strings from their packed form.
   static {
      // Every slot starts empty rather than null, so entries that are never filled can still be
      // read safely.
      String[] decoded = new String[17]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk; each later chunk's length is the character that follows the
      // previous chunk.
      char chunkLength = '\t';
      int position = -1;
      outer:
      while (true) {
         int key = 93;
         position++;
         String chunk = packed.substring(Math.min(position, packedLength), Math.min(position + chunkLength, packedLength));
         int stage = -1;
         while (true) {
            String value = decode(key, toChars(chunk));
            // Stage -1 walks the first packed string with key 93. When it is used up, the loop
            // switches to the second packed string with key 80 and stage 0, and finishing that
            // stage publishes labels.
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
                  chunkLength = '#';
                  position = -1;
                  break;
            }
            key = 80;
            position++;
            chunk = packed.substring(Math.min(position, packedLength), Math.min(position + chunkLength, packedLength));
            stage = 0;
         }
      }
   }
}
