package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class PlaybackPanel extends TextEditorPanel {

   private static final KeyStroke shortcutKey;
   private boolean enabled;
   private JButton mainButton;
   private ActionItem undoItem;
   private ActionItem infoItem;
   private ActionItem duplicateItem;
   private ActionItem editItem;
   private final ActionListener actionHandler = this::handleAction;
   private static final String[] texts;

   public PlaybackPanel(String titleKey, String content) {
      super(content);
      this.initComponents(titleKey, false, false, false, false);
      InputMap textMap = this.getInputMap(1);
      ActionMap actionMap = this.getActionMap();
      textMap.put(shortcutKey, texts[13]);
      actionMap.put(texts[6], new KeyBinding(texts[2], this.actionHandler));
      KeyBinding.bind(textMap, KeyEvent.VK_Z, InputEvent.ALT_DOWN_MASK,
         actionMap, texts[9], this.actionHandler);
      this.setControlsEnabled(false);
   }

   @Override
   public JPanel createToolPanel() {
      FormPanel panel = new FormPanel();
      this.mainButton = new JButton(texts[11]);
      this.mainButton.setDefaultCapable(false);
      this.mainButton.setRequestFocusEnabled(false);
      this.mainButton.addActionListener(this.actionHandler);
      panel.add(this.mainButton, 515);
      JButton escButton = panel.addButton(texts[12], 3, this.actionHandler);
      escButton.setDefaultCapable(false);
      escButton.setRequestFocusEnabled(false);
      JButton previewButton = panel.addButton(texts[4], 4099, this.actionHandler);
      previewButton.setDefaultCapable(false);
      previewButton.setRequestFocusEnabled(false);
      panel.add(this.toolButton, 37120);
      JButton btnHelp = new IconButton(this.primaryAction);
      btnHelp.setMargin(new Insets(0, 0, 0, 0));
      panel.add(btnHelp, 37248);
      JButton btnClose = new IconButton(this.secondaryAction);
      btnClose.setMargin(new Insets(0, 0, 0, 0));
      panel.add(btnClose, 37017);
      panel.finishLayout();
      return panel;
   }

   @Override
   public List<JMenuItem> getOptionalMenuItems() {
      this.editItem =
         new ActionItem(65535, texts[10], '\u0000', null, 69, ComboUtil.MENU_SHORTCUT_MASK, null);
      this.editItem.addActionListener(this.actionHandler);
      this.infoItem = new ActionItem(65535, texts[8], '\u0000',
         null, 73, ComboUtil.MENU_SHORTCUT_MASK, null);
      this.infoItem.addActionListener(this.actionHandler);
      this.duplicateItem =
         new ActionItem(65535, texts[1], '\u0000', null, KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK, texts[3]);
      this.duplicateItem.addActionListener(this.actionHandler);
      this.undoItem = new ActionItem(65535, texts[5], 'o',
         null, KeyEvent.VK_Z, InputEvent.ALT_DOWN_MASK, null);
      this.undoItem.addActionListener(this.actionHandler);
      ArrayList<JMenuItem> menuItems = new ArrayList<>();
      menuItems.add(this.editItem);
      menuItems.add(this.infoItem);
      menuItems.add(this.undoItem);
      menuItems.add(this.duplicateItem);
      return menuItems;
   }

   public void setControlsEnabled(boolean enabled) {
      this.enabled = enabled;
      this.mainButton.setEnabled(this.enabled);
      this.undoItem.setEnabled(this.enabled);
      this.editItem.setEnabled(this.enabled);
      this.infoItem.setEnabled(this.enabled);
      this.duplicateItem.setEnabled(this.enabled);
      if(this.enabled) {
         this.getInputMap(1).put(shortcutKey, texts[6]);
         this.textArea.focusEditor();
      } else {
         this.getInputMap(1).remove(shortcutKey);
      }
   }

   @Override
   protected boolean handleAction(ActionEvent e) {
      if(super.handleAction(e)) {
         return true;
      } else {
         String action = e.getActionCommand();
         if(action.startsWith(texts[0]) && this.enabled) {
            Dialogs.getInstance().show(HostMode.NONE, this);
         } else if(action.equals(texts[14])) {
            AppContext.showHelp(texts[15], this, true);
         } else if(action.equals(texts[9]) && this.enabled) {
            if(!this.undoItem.isEnabled()) {
               return true;
            }

            this.undoItem.setEnabled(false);
            this.infoItem.setEnabled(false);
            this.duplicateItem.setEnabled(false);
            this.getInputMap(1).remove(shortcutKey);
            this.textArea.setMode(1);
            Dialogs.getInstance().start();
         } else if(action.equals(texts[7]) && this.enabled) {
            if(!this.infoItem.isEnabled()) {
               return true;
            }

            this.textArea.setMode(0);
         } else {
            AppContext.getInstance().dispatch(e);
         }

         return true;
      }
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 72);
      }

      return chars;
   }

   // XORs each char with the given key and a position-dependent value
   private static String decodeString(int key, char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         chars[index] = (char)(chars[index] ^ (key ^ (
            index % 7 != 0?
            (
               index % 7 != 1?
               (
                  index % 7 != 2?
                  (
                     index % 7 != 3?
                     (
                        index % 7 != 4?
                        (
                           index % 7 != 5?
                           72
                           :
                           82
                        )
                        :
                        70
                     )
                     :
                     83
                  )
                  :
                  26
               )
               :
               5
            )
            :
            43
         )));
         ++index;
      }

      return (new String(chars)).intern();
   }

   static {
      String[] decoded = new String[16]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0003';
      int offset = -1;

      outer:
      while(true) {
         int key = 124;
         offset++;
         String chunk = encoded.substring(Math.min(offset, encodedLength), Math.min(offset + chunkLength, encodedLength));
         int pass = -1;

         while(true) {
            String text = decodeString(key, prepareChars(chunk));
            switch(pass) {
            case 0:
               decoded[count++] = text;
               if((offset += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(offset);
                  break;
               }
               texts = decoded;
               shortcutKey = KeyStroke.getKeyStroke(KeyEvent.VK_D, 128);
               break outer;
            default:
               decoded[count++] = text;
               if((offset += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(offset);
                  continue outer;
               }
               encoded = "";
               encodedLength = "".length();
               chunkLength = '\u0004';
               offset = -1;
               break;
            }
            key = 95;
            offset++;
            chunk = encoded.substring(Math.min(offset, encodedLength), Math.min(offset + chunkLength, encodedLength));
            pass = 0;
         }
      }
   }
}
