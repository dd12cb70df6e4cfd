package unnamed;

import java.awt.Font;

/** A text field for a Java expression; code reads better in a monospaced font. */
class ExpressionTextField extends InputField {
    ExpressionTextField(boolean monospaced, String label) {
        super(30, label);
        if (monospaced) {
            setFont(new Font(Font.MONOSPACED, Font.PLAIN, getFont().getSize()));
        }
    }
}
