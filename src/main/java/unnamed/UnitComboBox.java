package unnamed;

import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;

public class UnitComboBox extends BoundedComboBox<String> {
   private final Map<ValueSource, CachedValue> valueMap = new HashMap<>();

   private final UnitDefinition[] units;
   private int lastIndex;
   private boolean internalChange;

   public UnitComboBox(UnitDefinition[] workingUnits, String id) {
      super(id);

      // A copy of the caller's array is kept.
      this.units = workingUnits.clone();
      for (UnitDefinition unit : units) {
         addItem(unit.name);
      }

      lastIndex = 0;
      internalChange = false;

      addItemListener(e -> {
         if (e.getStateChange() != ItemEvent.SELECTED)
            return;

         updateValues();
      });
   }

   /**
    * @param vs The {@code ValueSource} to be registered.
    */
   public void addSource(ValueSource vs) {
      vs.setUnitComboBox(this);

      CachedValue oldValue = new CachedValue();
      valueMap.put(vs, oldValue);
   }

   public int initActions() {
      return getSelectedIndex();
   }

   /**
    * Returns the value of {@code source} after converted with the unit from
    * this instance.
    */
   // Note: Returns 0 when the text of source is invalid.
   public double getValue(ValueSource source) {
      if (!updateFromText(source)) {
         return 0;
      }

      return valueMap.get(source).value;
   }

   /**
    * Returns true if the text of {@code source} is unchanged or a valid
    * number.
    */
   public boolean isValueValid(ValueSource source) {
      return updateFromText(source);
   }

   /**
    * @param vs The {@code ValueSource} to be unregistered.
    */
   public void removeSource(ValueSource vs) {
      vs.setUnitComboBox((UnitComboBox) null);
      valueMap.remove(vs);
   }

   /**
    * Sets the selected unit to {@code index}. It converts all registered
    * values ({@code ValueSource}s) to the newly selected unit.
    *
    * @param index The index of the new unit.
    */
   public void selectUnit(int index) {
      boolean unchanged = index == getSelectedIndex();
      setSelectedIndex(index);

      // a new index is converted by the item listener already
      if (unchanged)
         updateValues();
   }

   /**
    * Sets the value of {@code source} after converted with this instance.
    */
   public void setValue(double t, ValueSource source) {
      CachedValue em = valueMap.get(source);
      em.value = t;

      int index = getSelectedIndex();
      double t0 = Math.round((t * units[index].factor - units[index].offset) * WRAP_SPACING) / WRAP_SPACING;

      String s = String.valueOf(t0);
      source.setText(s);
      em.text = s;
   }

   private static final double WRAP_SPACING = 1e5;

   private void updateValues() {
      if (internalChange) {
         internalChange = false;
         return;
      }

      int index = getSelectedIndex();
      ValueSource invalid = findInvalidSource();
      if (invalid != null) {
         // only a change of the index sends an event that clears the flag
         internalChange = index != lastIndex;
         setSelectedIndex(lastIndex);
         String fieldName = invalid.getText();

         MessageDialog.showWarning(this, labels3[0] + fieldName + labels3[1]);
         return;
      }
      lastIndex = index;

      for (Map.Entry<ValueSource, CachedValue> entry : valueMap.entrySet()) {
         ValueSource source = entry.getKey();
         CachedValue em = entry.getValue();

         setValue(em.value, source);
      }
   }

   /**
    * Returns the first source whose changed text is not a number, if any,
    * or null otherwise. Changed valid texts are taken over.
    */
   private ValueSource findInvalidSource() {
      boolean modified = false;
      for (Map.Entry<ValueSource, CachedValue> entry : valueMap.entrySet()) {
         ValueSource source = entry.getKey();
         CachedValue em = entry.getValue();

         String oldText = em.text;
         String newText = source.getText();

         if (!oldText.equals(newText)) {
            modified = true;

            try {
               Double.parseDouble(newText);
            } catch (NumberFormatException e) {
               return source;
            }
         }
      }

      if (!modified) {
         return null;
      }

      for (Map.Entry<ValueSource, CachedValue> entry : valueMap.entrySet()) {
         ValueSource source = entry.getKey();
         CachedValue em = entry.getValue();

         String oldText = em.text;
         String newText = source.getText();

         if (oldText.equals(newText))
            continue;

         double value;
         try {
            value = Double.parseDouble(newText);
         } catch (NumberFormatException e) {
            // Should not happen. Anyway, consider it as zero.
            value = 0;
         }
         em.value = (value + units[lastIndex].offset) / units[lastIndex].factor;
         em.text = newText;
      }
      return null;
   }

   /**
    * Returns true if the text stored is not changed, or valid. Returns
    * false if it is invalid.
    */
   private boolean updateFromText(ValueSource source) {
      CachedValue em = valueMap.get(source);

      String oldText = em.text;
      String newText = source.getText();
      if (oldText.equals(newText))
         return true;

      double value;
      try {
         value = Double.parseDouble(newText);
      } catch (NumberFormatException e) {
         return false;
      }
      em.value = (value + units[lastIndex].offset) / units[lastIndex].factor;
      em.text = newText;

      return true;
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x39;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 104;
               break;
            case 1:
               mask = 85;
               break;
            case 2:
               mask = 19;
               break;
            case 3:
               mask = 52;
               break;
            case 4:
               mask = 102;
               break;
            case 5:
               mask = 80;
               break;
            default:
               mask = 57;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   private static final String[] labels3;

   static {
      String[] values = new String[2]; java.util.Arrays.fill(values, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '\u000f';
      int pos = -1;
      while (true) {
         pos++;
         String part = decode(112, toChars(data.substring(Math.min(pos, dataLength), Math.min(pos + partLength, dataLength))));
         values[count++] = part;
         if ((pos += partLength) >= dataLength)
            break;
         partLength = data.charAt(pos);
      }
      labels3 = values;
   }
}
