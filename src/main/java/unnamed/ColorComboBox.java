package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

class ColorComboBox extends CompactComboBox<String> implements ValueEditor {
   final public static int SHOW_FIRST_ITEM = 0x1;
   final public static int SHOW_SECOND_ITEM = 0x2;
   final public static int SHOW_THIRD_ITEM = 0x4;
   private final JComboBox<Object> delegate;
   private final Component customItem;
   int color;
   private boolean updating;

   ColorComboBox(int option, String id) {
      super(id);

      super.setEditable(false);

      if ((option & SHOW_FIRST_ITEM) != 0)
         addItem(labels2[0]);

      if ((option & SHOW_SECOND_ITEM) != 0)
         addItem(labels2[7]);

      if ((option & SHOW_THIRD_ITEM) != 0)
         addItem(labels2[1]);

      addItem(labels2[6]);

      delegate = new BoundedComboBox<>(labels2[3]);

      // Component shown in the closed box when no listed item is selected.
      customItem = new ColorBackgroundLabel(this, labels2[6]);

      setRenderer((list, value, index, isSelected, cellHasFocus) -> {
         if (index < 0 && (value == null || labels2[8].equals(value)))
            return customItem;

         ListCellRenderer<? super Object> r = delegate.getRenderer();
         return r.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      });

      addActionListener(e -> {
         if (updating)
            return;

         Object item = getSelectedItem();

         if (labels2[6].equals(item)) {
            Color c = JColorChooser.showDialog(this, labels2[5], new Color(color & 0xFFFFFF));
            if (c != null) {
               color = c.getRGB() | 0xFF000000;
            }

            updating = true;
            setSelectedItem(null);
            updating = false;
         } else if (labels2[2].equals(item)) {
            color = 0;
         } else if (labels2[4].equals(item)) {
            color = 2;
         } else if (labels2[9].equals(item)) {
            color = 1;
         }
         repaint();
      });
   }

   @Override
   public Object getValueObject() {
      return color;
   }

   @Override
   public void setEditable(boolean e) {
      super.setEnabled(e);
   }

   @Override
   public void setValueObject(Object value) {
      color = (Integer) value;

      updating = true;
      if (color == 0) {
         setSelectedItem(labels2[2]);
      } else if (color == 2) {
         setSelectedItem(labels2[4]);
      } else if (color == 1) {
         setSelectedItem(labels2[9]);
      } else {
         setSelectedItem(null);
      }
      updating = false;

      repaint();
   }

   @Override
   public void updateUI() {
      super.updateUI();

      // Must also update delegate.
      if (delegate != null)
         delegate.updateUI();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x54;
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
               mask = 63;
               break;
            case 2:
               mask = 120;
               break;
            case 3:
               mask = 114;
               break;
            case 4:
               mask = 42;
               break;
            case 5:
               mask = 37;
               break;
            default:
               mask = 84;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   private static final String[] labels2;

   static {
      String[] values = new String[10]; java.util.Arrays.fill(values, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '\u0007';
      int pos = -1;
      outer:
      while (true) {
         int key = 125;
         pos++;
         String part = data.substring(Math.min(pos, dataLength), Math.min(pos + partLength, dataLength));
         int state = -1;
         while (true) {
            String decoded = decode(key, toChars(part));
            switch (state) {
               case 0:
                  values[count++] = decoded;
                  if ((pos += partLength) < dataLength) {
                     partLength = data.charAt(pos);
                     break;
                  }
                  labels2 = values;
                  break outer;
               default:
                  values[count++] = decoded;
                  if ((pos += partLength) < dataLength) {
                     partLength = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  partLength = '\u0006';
                  pos = -1;
                  break;
            }
            key = 105;
            pos++;
            part = data.substring(Math.min(pos, dataLength), Math.min(pos + partLength, dataLength));
            state = 0;
         }
      }
   }
}
