/*
 * Holds a fixed integer code and description, with a check box set later.
 */
package unnamed;

import javax.swing.JCheckBox;

class CheckRow {
    final int code;
    final String desc;

    CheckRow(int code,String desc) {
        this.code = code;
        this.desc = desc;
    }

    JCheckBox checkBox;
}
