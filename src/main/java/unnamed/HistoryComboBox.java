/*
 * Editable combo box holding a most-recent-first history at the front of its model and up to
 * maxItems/2 fixed preset items at its end. addToHistory puts the editor text at index 0, evicting
 * the last history entry once the list is full; setHistory and setPresetItems replace either
 * section within the same maxItems bound.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A combo box that supports a configurable number of items for its
 * history.
 */
public class HistoryComboBox extends CompactComboBox<String> {
   private int maxItems = 10;
   /**
    * Entries must be strictly shorter than this, so 40 admits at most 39 characters.
    */
   private int maxLength = 40;
   // Number of locked / preset items.
   private int presetCount;


   public HistoryComboBox(boolean appendBlus, String ids) {
      super(ids);

      setEditable(true);

      if (appendBlus)
         addItem("");
   }

   public HistoryComboBox(int maxLength, int maxItems, boolean appendBlus, String id) {
      this(maxLength, maxItems, appendBlus, null, id);
   }

   public HistoryComboBox(int maxLength, int maxItems, boolean appendBlus,
                          String[] presets, String id) {
      this(appendBlus, id);

      this.maxLength = maxLength;
      this.maxItems = maxItems;

      if (presets != null) {
         // With maxItems 10 and 7 presets, only the first 5 are added, after any empty item.
         presetCount = Math.min(presets.length, maxItems / 2);
         for (int i = 0 ; i < this.presetCount; ++i) {
            addItem(presets[i]);
         }
      }
   }

   /**
    * Returns the history contained by this instance.
    */
   public String[] initActions() {
      int size = getItemCount();
      // Presets sit at the end of the model, so the history is the leading size - presetCount
      // items.
      String history[] = new String[size - presetCount];

      for (int i = 0, j = 0; i < size - presetCount; i++) {
         history[j++] = getItemAt(i);
      }

      return history;
   }

   public String getValue() {
      String s = (String) getEditor().getItem();
      return s == null ? "" : s;
   }

   /**
    * Sets the labels of the locked/preset items.
    *
    * @param presets The labels of the locked items.
    */
   public void setPresetItems(String[] presets) {
      // Index of the first preset; removing there presetCount times drops each trailing preset.
      int count = getItemCount() - presetCount;

      for (int i = 0; i < presetCount; ++i)
         removeItemAt(count);

      this.presetCount = Math.min(presets.length, maxItems / 2);
      for (int i = 0; i < presetCount; ++i) {
         addItem(presets[i]);
      }
   }

   /**
    * Sets the history of items.
    *
    * @param items The labels of the items.
    */
   public void setHistory(String[] items) {
      int size = (items == null ? 0 : Math.min(items.length, maxItems - presetCount));
      // Clears from index 0 just enough to stay within maxItems: 2 presets, 4 current items and 12
      // new ones give size 8 and clear 2.
      int toClear = getItemCount() + size - maxItems;
      toClear = Math.max(toClear, 0);

      for (int i = 0; i < toClear; ++i) {
         removeItemAt(0);
      }

      for (int i = 0; i < size; ++i) {
         // Inserting each at its own index keeps items[0] first, ahead of any remaining entries.
         insertItemAt(items[i], i);
      }
   }

   public void setValue(String item) {
      getEditor().setItem(item);
   }

   public void addToHistory() {
      String s = (String) getEditor().getItem();
      if (s == null)
         return;

      DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) getModel();
      int index = model.getIndexOf(s);
      int count = getItemCount();

      if (index < 0) {
         // Empty text and text of maxLength or more characters are not recorded.
         if (s.length() < maxLength && !s.isEmpty()) {
            // When full, drops the last history entry just before the presets; with 10 items and 2
            // presets that is index 7.
            if (count >= maxItems)
               removeItemAt(count - 1 - presetCount);

            insertItemAt(s, 0);
         }
      } else if (index != 0 && index < count - presetCount) {
         String item = getItemAt(index);
         removeItemAt(index);
         insertItemAt(item, 0);
      }
      // The editor text is selected in every non-null case, even when it was not recorded.
      setSelectedItem(s);
   }

   @Override
   public void updateUI() {
      super.updateUI();

      // Assumes a text editor component; runs after super.updateUI so the property lands on the
      // document of the editor now installed.
      Component c = getEditor().getEditorComponent();
      Document doc = ((JTextComponent) c).getDocument();
      doc.putProperty(PROPERTY_KEY, Boolean.FALSE);
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x41;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 34;
               break;
            case 1:
               mask = 76;
               break;
            case 2:
               mask = 97;
               break;
            case 3:
               mask = 31;
               break;
            case 4:
               mask = 81;
               break;
            case 5:
               mask = 69;
               break;
            default:
               mask = 65;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   private static final String PROPERTY_KEY = decode(110, toChars(""));
}
