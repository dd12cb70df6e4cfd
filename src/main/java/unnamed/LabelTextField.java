package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A text field of a dialog, named by the label beside it; it may select its text when it gets
 * the focus.
 */
class LabelTextField extends JTextField {

    LabelTextField(IndexDialog owner, boolean selectOnFocus, String label) {
        getAccessibleContext().setAccessibleName(label);
        if (selectOnFocus) {
            addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    selectAll();
                }
            });
        }
    }
}
