package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class MessagePanel extends TextEditorPanel {
   private ActionItem addItem;
   private ActionItem removeItem;
   private MaskedCheckBoxMenuItem optionCheck;
   private ActionItem optionsItem;
   private ActionItem settingsItem;
   private MaskedCheckBoxMenuItem accessCheck;
   private JButton sendButton;
   private PinToggleButton accessToggle;
   private boolean enabled;
   private boolean interactive;
   private JButton infoButton;
   private boolean visible;
   private final ActionListener callback;
   private static final String[] strings;

   public MessagePanel(String title, ActionListener callback, String name) {
      super(name);
      this.callback = callback;
      this.initComponents(title, true, true, true, true);
      this.setInteractive(false);
   }

   public boolean isAccessOff() {
      return !this.accessToggle.isPinned();
   }

   @Override
   public JPanel createToolPanel() {
      FormPanel panel = new FormPanel();
      ActionListener listener = (event) -> {
         this.handleAction(event);
      };
      String[] texts = strings;
      this.addItem = new ActionItem(texts[8]);
      this.addItem.addActionListener(listener);
      this.removeItem = new ActionItem(texts[19]);
      this.removeItem.addActionListener(listener);
      this.accessCheck = new MaskedCheckBoxMenuItem(texts[27], false);
      this.accessCheck.addActionListener(listener);
      this.optionCheck = new MaskedCheckBoxMenuItem(texts[20], false);
      this.optionCheck.addActionListener(listener);
      this.optionsItem = new ActionItem('\uffff', texts[23], '\u0000', null, 113, 0, null);
      this.optionsItem.addActionListener(listener);
      this.settingsItem = new ActionItem('\uffff', texts[5], '\u0000', null, 113, 64, null);
      this.settingsItem.addActionListener(listener);
      this.sendButton = new JButton(texts[26]);
      this.sendButton.setEnabled(false);
      this.sendButton.setDefaultCapable(false);
      this.sendButton.setRequestFocusEnabled(false);
      this.sendButton.addActionListener(listener);
      panel.add(this.sendButton, 515);
      JButton button = panel.addButton(texts[12], 3, listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      button = panel.addButton(texts[16], 3, listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      this.accessToggle = new PinToggleButton(texts[3], texts[0], IconLoader.load(IconKind.ACCESS_OFF), IconLoader.load(IconKind.ACCESS_ON), texts[14], false);
      this.accessToggle.setRolloverEnabled(false);
      this.accessToggle.setActionCommand(texts[6]);
      this.accessToggle.setRequestFocusEnabled(false);
      this.accessToggle.setMargin(new Insets(0, 0, 0, 0));
      this.accessToggle.addActionListener(listener);
      panel.add(this.accessToggle, 37120);
      this.infoButton = new IconButton(null, IconLoader.load(IconKind.INFO), texts[4]);
      this.infoButton.setActionCommand(texts[21]);
      this.infoButton.setRequestFocusEnabled(false);
      this.infoButton.setDefaultCapable(false);
      this.infoButton.setMargin(new Insets(0, 0, 0, 0));
      this.infoButton.setToolTipText(texts[1]);
      this.infoButton.addActionListener(listener);
      this.infoButton.setEnabled(false);
      panel.add(this.infoButton, 37249);
      panel.add(this.toolButton, 37120);
      button = new IconButton(this.primaryAction);
      button.setMargin(new Insets(0, 0, 0, 0));
      panel.add(button, 37248);
      button = new IconButton(this.secondaryAction);
      button.setMargin(new Insets(0, 0, 0, 0));
      panel.add(button, 37017);
      panel.finishLayout();
      return panel;
   }

   public void setActive(boolean enabled) {
      this.enabled = enabled;
      this.sendButton.setEnabled(enabled);
      this.infoButton.setEnabled(enabled);
      if (enabled) {
         this.textArea.refresh();
      } else {
         this.getTextArea().beginUpdate();
         this.appendText("\n", 1040);
         this.appendText(strings[24], 16384);
         this.getTextArea().endUpdate();
      }

   }

   @Override
   public List<JMenuItem> getExtraMenuItems() {
      ArrayList items = new ArrayList();
      items.add(this.addItem);
      items.add(this.removeItem);
      return items;
   }

   @Override
   public List<JMenuItem> getOptionalMenuItems() {
      ArrayList items = new ArrayList();
      items.add(this.optionsItem);
      items.add(this.settingsItem);
      items.add(null);
      items.add(this.accessCheck);
      items.add(this.optionCheck);
      return items;
   }

   public boolean isVisibleFlag() {
      return this.visible;
   }

   public void appendLog(String text) {
      this.textArea.appendText(text);
   }

   public void setVisibleFlag(boolean visible) {
      this.visible = visible;
   }

   public void setInteractive(boolean interactive) {
      this.interactive = interactive;
   }

   public void setNotifications(boolean notifications) {
      this.getTextArea().setNotificationsEnabled(notifications);
   }

   private void clearSession() {
      this.getTextArea().clearContents();
   }

   private void stripOptions() {
      this.getTextArea().applyFormatting(EnumSet.of(FormatFlag.STRIP_FIXED, FormatFlag.STRIP_CSD));
   }

   @Override
   protected boolean handleAction(ActionEvent event) {
      if (super.handleAction(event)) {
         return true;
      } else {
         String command = event.getActionCommand();
         if (command.startsWith(strings[18]) && this.enabled) {
            if (this.interactive) {
               Dialogs.getInstance().reopen();
            } else {
               Dialogs.getInstance().show(HostMode.INTERACTIONS, this);
            }

            this.requestFocus();
         } else if (command.equals(strings[15])) {
            this.stripOptions();
         } else if (command.equals(strings[22])) {
            this.clearSession();
         } else if (command.equals(strings[2])) {
            this.textArea.selectPrevious();
         } else if (command.equals(strings[10])) {
            this.textArea.selectNext();
         } else if (command.equals(strings[25])) {
            AppContext.showHelp(strings[17], this, true);
         } else if (command.equals(strings[13])) {
            this.accessCheck.setSelected(this.accessToggle.isPinned());
         } else if (command.equals(strings[7])) {
            this.accessToggle.setPinned(this.accessCheck.isSelected());
         } else if (command.equals(strings[11])) {
            this.getTextArea().setAutoScrollEnabled(!this.optionCheck.isSelected());
         } else if (command.equals(strings[9])) {
            this.callback.actionPerformed(event);
         } else {
            AppContext.getInstance().dispatch(event);
         }

         return true;
      }
   }

   @Override
   protected void writeToSink(PathCallback context, String text, int flags) {
      if ((flags & 256) != 0) {
         this.outputSink.onSelectedWith(text, LogLevel.ERROR);
      } else if ((flags & 64) != 0) {
         this.outputSink.onSelectedWith(text, LogLevel.RESULT);
      }

   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 115;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 92;
            break;
         case 1:
            mask = 121;
            break;
         case 2:
            mask = 51;
            break;
         case 3:
            mask = 18;
            break;
         case 4:
            mask = 113;
            break;
         case 5:
            mask = 58;
            break;
         default:
            mask = 115;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   static {
      // Decodes the string table from two chunked sources, each with its own key.
      String[] decoded = new String[28]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String source = "";
      int length = "".length();
      char chunk = 31;
      int position = -1;
      int key = 99;
      boolean secondSource = false;

      while(true) {
         ++position;
         decoded[count++] = decode(key, prepareChars(source.substring(Math.min(position, length), Math.min(position + chunk, length))));
         position += chunk;
         if (position < length) {
            chunk = source.charAt(position);
         } else if (!secondSource) {
            source = "";
            length = "".length();
            chunk = 3;
            position = -1;
            key = 93;
            secondSource = true;
         } else {
            break;
         }
      }

      strings = decoded;
   }
}
