package unnamed;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class FrameDesktopPane extends JDesktopPane {
   final AppContext context;

   FrameDesktopPane(AppContext context) {
      this.context = context;
   }

   @Override
   public Component add(Component comp) {
      Component c = super.add(comp);

      // Components with this id start hidden and disabled.
      if (ComponentUtil.getId(comp).equals(HIDDEN_MARKER)) {
         comp.setVisible(false);

         comp.setEnabled(false);
      }
      return c;
   }

   // Cycles through the frames of the selected frame's display; past the
   // end of that group it returns the frame at the other end.
   @Override
   public JInternalFrame selectFrame(boolean forward) {
      JInternalFrame f = super.getSelectedFrame();

      if (!(f instanceof GroupedFrame))
         return super.selectFrame(forward);

      GroupedFrame pf = (GroupedFrame) f;
      Display display = pf.getDisplay();

      JInternalFrame next = context.nextFrame(display, forward);
      if (next != null) {
         ((GroupedFrame) next).setPendingSelection(false);
         return next;
      }

      // Find the first frame in the group by traversing frames in reverse order.
      JInternalFrame first = f;
      while (display != null) {
         next = context.nextFrame(display, !forward);

         // If there is no next frame, the previous frame is the first one.
         display = next == null ? null : ((GroupedFrame) next).getDisplay();
         if (next != null)
            first = next;
      }

      if (first == f)
         return first;

      ((GroupedFrame) first).setPendingSelection(false);
      return first;
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x69;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 90;
               break;
            case 1:
               mask = 111;
               break;
            case 2:
               mask = 79;
               break;
            case 3:
               mask = 110;
               break;
            case 4:
               mask = 84;
               break;
            case 5:
               mask = 87;
               break;
            default:
               mask = 105;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   private static final String HIDDEN_MARKER = decode(36, toChars(""));
}
