/*
 * Radio-button menu item that sets its mnemonic, tooltip, accelerator and action command from
 * constructor arguments, skipping each one that is passed as its unset marker.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class MnemonicRadioMenuItem extends JRadioButtonMenuItem {
    
    public MnemonicRadioMenuItem(Action a) {
        super(a);
    }
    
    public MnemonicRadioMenuItem(String name, boolean selected) {
        // '\0', null and 0 mark the mnemonic, tip, accelerator and command as unset.
        this(name, '\0', null, selected, 0, 0, null);
    }

    public MnemonicRadioMenuItem(String name, char mnemonic, String tip, boolean selected, int accelKey, int accelMask, String command) {
        super(name, selected);

        if (mnemonic != '\0') {
            setMnemonic(mnemonic);
        }

        if (tip != null) {
            setToolTipText(tip);
        }

        if (accelKey > 0) {
            setAccelerator(KeyStroke.getKeyStroke(accelKey, accelMask));
        }

        // A null command falls back to the item's name.
        setActionCommand((command != null) ? command : name);
    }
}
