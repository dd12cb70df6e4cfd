package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class StatusPanel extends TextEditorPanel {
   private JButton actionButton;
   private ActionItem menuItem;
   private MaskedCheckBoxMenuItem checkBox;
   private PinToggleButton toggleButton;
   private boolean active;
   private boolean selected;
   private final ActionListener listener = (event) -> {
      this.handleAction(event);
   };
   private static final String[] strings;

   public StatusPanel(String title, String name) {
      super(name);
      this.initComponents(title, false, false, false, false);
      this.setActive(false);
      this.textArea.setCallback((Callback2)((list) -> {
         AppContext.getInstance().openFiles(list, false, 0);
      }));
   }

   @Override
   public JPanel createToolPanel() {
      FormPanel panel = new FormPanel();
      String[] texts = strings;
      this.actionButton = new JButton(texts[4]);
      this.actionButton.setDefaultCapable(false);
      this.actionButton.setRequestFocusEnabled(false);
      this.actionButton.addActionListener(this.listener);
      panel.add(this.actionButton, 515);
      JButton button = panel.addButton(texts[1], 3, this.listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      button = panel.addButton(texts[9], 3, this.listener);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      this.toggleButton = new PinToggleButton(texts[10], texts[12], IconLoader.load(IconKind.SHORT_MESSAGES), IconLoader.load(IconKind.VERBOSE_MESSAGES), texts[7], false);
      this.toggleButton.setPinned(false);
      this.toggleButton.setRolloverEnabled(false);
      this.toggleButton.setActionCommand(texts[5]);
      this.toggleButton.setRequestFocusEnabled(false);
      this.toggleButton.setMargin(new Insets(0, 0, 0, 0));
      this.toggleButton.addActionListener(this.listener);
      panel.add(this.toggleButton, 36873);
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

   @Override
   public List<JMenuItem> getOptionalMenuItems() {
      String[] texts = strings;
      this.checkBox = new MaskedCheckBoxMenuItem(texts[2], false);
      this.checkBox.addActionListener(this.listener);
      this.menuItem = new ActionItem('\uffff', texts[8], '\u0000', null, 69, ComboUtil.MENU_SHORTCUT_MASK, null);
      this.menuItem.addActionListener(this.listener);
      ArrayList items = new ArrayList();
      items.add(this.menuItem);
      return items;
   }

   public void setActive(boolean active) {
      this.active = active;
      this.actionButton.setEnabled(this.active);
      this.menuItem.setEnabled(this.active);
      if (this.active) {
         this.textArea.refresh();
      }

   }

   @Override
   protected boolean handleAction(ActionEvent event) {
      if (super.handleAction(event)) {
         return true;
      } else {
         String command = event.getActionCommand();
         if (command.startsWith(strings[0]) && this.active) {
            Dialogs.getInstance().show(HostMode.NONE, this);
         } else if (command.equals(strings[3])) {
            AppContext.showHelp(strings[6], this, true);
         } else if (command.equals(strings[13])) {
            this.selected = this.toggleButton.isPinned();
            this.checkBox.setSelected(this.selected);
         } else if (command.equals(strings[11])) {
            this.toggleButton.setPinned(this.checkBox.isSelected());
         } else {
            AppContext.getInstance().dispatch(event);
         }

         return true;
      }
   }

   @Override
   public boolean isAsyncEnabled() {
      return this.selected;
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 99;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 6;
            break;
         case 1:
            mask = 36;
            break;
         case 2:
            mask = 14;
            break;
         case 3:
            mask = 112;
            break;
         case 4:
            mask = 64;
            break;
         case 5:
            mask = 110;
            break;
         default:
            mask = 99;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   static {
      // Decodes the string table from two chunked sources, each with its own key.
      String[] decoded = new String[14]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String source = "";
      int length = "".length();
      char chunk = 3;
      int position = -1;
      int key = 21;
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
            chunk = '6';
            position = -1;
            key = 66;
            secondSource = true;
         } else {
            break;
         }
      }

      strings = decoded;
   }
}
