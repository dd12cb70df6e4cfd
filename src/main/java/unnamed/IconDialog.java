package unnamed;

import java.awt.Font;
import java.util.EnumSet;

import javax.swing.WindowConstants;

import solsavo.AutosizedIcon;
import solsavo.tool.SolsaVoDialog;

/**
 * Shows a dialog in which the user enters a value in a history combo box. The value is
 * resolved to a Display, which is then made current.
 */
public class IconDialog {
   private static final String[] strings;

private SolsaVoDialog   dialog;
   private HistoryComboBox historyBox;

   public void showDialog(String prior) {
      if (dialog == null || historyBox == null) {
         dialog = SolsaVoDialog.createDialog(AppContext.getInstance(), EnumSet.of(SolsaVoDialog.Flags.DOUBLE_PACK));
         dialog.setTitle(strings[4]);
         dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

         FormPanel panel = new FormPanel();
         dialog.getContentPane().add(panel);

         String prolog = strings[12];
         double exact  = ComboUtil.readNumber();
         String text   = (exact == Math.floor(exact) && exact < Long.MAX_VALUE)
               ? String.valueOf((long) exact)
               : String.valueOf(exact);
         HeadingLabel label = new HeadingLabel(prolog + strings[15] + LabelFactory.iconSize
               + strings[6] + AutosizedIcon.getMaxSize() + strings[11] + text
               + strings[7]);
         panel.add(label, 523);
         historyBox = new HistoryComboBox(20, 20, true,
               new String[] {strings[13], strings[8],
                             strings[16], strings[0],
                             strings[17], strings[21],
                             strings[18], strings[1], strings[3]},
               strings[14]);
         panel.add(historyBox, 3);
         historyBox.setValue(prior);

         panel.addButton(strings[9],
               strings[10], 515, (evt) -> {
                  String cmd = evt.getActionCommand();
                  if (cmd.equals(strings[2]) || cmd.equals(strings[19])) {
                     IconSize disp;
                     try {
                        String hint = historyBox.getValue();
                        if (hint.trim().isEmpty()) {
                           MessageDialog.showWarning(dialog, strings[5]);
                           return;
                        }
                        disp = IconSize.resolve(hint);
                        IconSize.setCurrent(disp);
                        historyBox.addToHistory();
                     } catch (NumberFormatException ex) {
                        MessageDialog.showWarning(dialog, strings[20]);
                        return;
                     }
                     if (cmd.equals(strings[10]))
                        dialog.setVisible(false);
                  }
               });
         panel.finishLayout();

         // Size the label to the width of its first part
         Font   hf      = label.getFont();
         if (hf != null)
            label.setSize(label.getFontMetrics(hf).stringWidth(prolog), 100);

         dialog.pack();
      }
      else
         historyBox.setValue(prior);

      dialog.pack();
      dialog.setLocationRelativeTo(AppContext.getInstance());
      dialog.setVisible(true);
   }
static {
    // The encoded text holds parts, each after a char giving its length; the first part's
    //    length is given here. A second text follows, decoded with another key.
    String[] buffer  = new String[22]; java.util.Arrays.fill(buffer, "");
    int      bindex  = 0;
    String   encoded = "";
    int      dpos    = encoded.length();
    char     cp      = (char) 4;
    int      roff    = -1;
    int      key     = 42;
    boolean  last    = false;
    while (true) {
       buffer[bindex++] = decode(key, toChars(encoded.substring(Math.min(++roff, dpos), Math.min(roff + cp, dpos))));
       if ((roff += cp) < dpos) {
          cp = encoded.charAt(roff);
          continue;
       }
       if (last)
          break;
       last    = true;
       encoded = "";
       dpos    = encoded.length();
       cp      = (char) 41;
       roff    = -1;
       key     = 56;
    }
    strings = buffer;
}
   /** Splits the text into chars; a single char gets an extra fixed XOR. */
        private static char[] toChars(String str) {
            char[] bits = str.toCharArray();
            if (bits.length == 1)
                bits[0] ^= (char) '(';

            return bits;
        }

        /** Decodes the chars with the key and a fixed seven-step mask.*/
        private static String decode(int key, char[] bits) {
            char[] mask = {'H', '\u0002', '-', '\u001E', ' ', '0', '('};
            for (int cur = 0; cur < bits.length; ++cur)
                bits[cur] ^= (char) (key ^ mask[cur % 7]);
            return new String(bits).intern();
        }
}
