package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**
 * This class presents a dialog for inputting an integer within a given range.
 */
public final class  IntInputDialog
{
    //
    // Static fields.
    //

     /** Button and message texts. */
    private static final String[]            texts     = j();

    //
    // Constructor.
    //

    /** Not instantiable. */
    private IntInputDialog()
    {
    }     //  IntInputDialog

    //
    // Public methods.
    //

    /**
     * Shows the dialog for getting an integer value in the range of [0, max].
     * 
     * @param inMax            The largest integer value to accept.
     * @return the integer value entered by the user (or -1 if the dialog was cancelled).
     */
    public  static  int          showIntDialog(Component                  parent,
                                               final int                  inMax)
    {
        Window   owner;
        SolsaVoDialog   dlg;
        final int[ ]   result;
        String         title;
        FormPanel     fp;
        String         prompt;
        InputField   input;

        owner  = ComboUtil.getWindow(parent);
        dlg    = SolsaVoDialog.createDialog(owner, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        result = new int[] {-1};

        title = texts[6]; //$NON-NLS-1$
        dlg.setTitle(title);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        fp = new FormPanel();
        dlg.getContentPane().add(fp);
        prompt = texts[4] + inMax + ""; //$NON-NLS-1$ //$NON-NLS-2$
        fp.addLabel(prompt, 34305);
        input = new InputField(prompt);
        fp.add(input, 3);
        fp.addButton(texts[0], texts[2], 515,         //$NON-NLS-1$ //$NON-NLS-2$
                                          event -> result[0] = handleAction(event, dlg, input, inMax));
        fp.finishLayout();

        dlg.pack();
        dlg.setLocationRelativeTo(parent);

        dlg.setVisible(true);

        return result[0];
    }     //  showIntDialog

    //
    // Non - public methods.
    //

    /**
     * Checks the dialog contents and accepts the input or displays a warning message
     * as appropriate.
     * 
     * @return the integer entered by the user (or -1).
     */
    private static int          handleAction(ActionEvent                  event,
                                               SolsaVoDialog                  dlg,
                                               InputField                 input,
                                               int                         inMax)
    {
        String          action;
        String          str;
        int             idx;

        action = event.getActionCommand();
        if (action.equals(texts[1])) //$NON-NLS-1$
        {
            str = input.getText();
            try
            {
                idx = Integer.parseInt(str);
            }
            catch (NumberFormatException e)
            {
                MessageDialog.showWarning(dlg, texts[9] + str + texts[5]); //$NON-NLS-1$ //$NON-NLS-2$
                return -1;
            }
            if (idx < 0)
            {
                MessageDialog.showWarning(dlg, texts[3]); //$NON-NLS-1$
                return -1;
            }
            if (idx > inMax)
            {
                MessageDialog.showWarning(dlg, texts[7]); //$NON-NLS-1$
                return -1;
            }
            dlg.dispose();
            return idx;
        }
        if (action.equals(texts[8])) //$NON-NLS-1$
        {
            dlg.dispose();
            return -1;
        }

        // Any other action.
        return -1;
    }     //  handleAction

    //
    // Class initializer helper methods.
    //

    /** Decodes button and message texts. */
    private  static  String[ ]     j() 
    {
        final String[] result = new String[10]; java.util.Arrays.fill(result, "");
        int            count  = 0;
        String         s0     = "";
        int            len    = s0.length();
        int            chunk  = 9;
        int            pos    = -1;
        int            key    = 78;
        boolean        last   = false;

        for (; ; )
        {
            pos++;
            final char[] ac = s0.substring(Math.min(pos, len), Math.min(pos + chunk, len)).toCharArray();

            if (ac.length == 1)
                ac[0] ^= 0x6d;

            // inline decode method.
            for (int n = 0; n < ac.length; n++)
            {
                int mask;
                switch (n % 7)
                {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                ac[n] = (char)(ac[n] ^ (key ^ mask));
            }

            result[count++] = new String(ac).intern();

            pos += chunk;
            if (pos < len)
            {
                chunk = s0.charAt(pos);
                continue;
            }
            if (last)
                return result;

            // Second part of the table.
            s0    = "";
            len   = s0.length();
            chunk = 6;
            pos   = -1;
            key   = 108;
            last  = true;
        }     //  for
    }     //  j

}     //  IntInputDialog
