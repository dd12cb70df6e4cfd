package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** A {@link NumberField} whose number the up and down keys step by one. */
class ButtonToggleField extends NumberField {
	ButtonToggleField(int columns, String name) {
		super(columns, name);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				int step = e.getKeyCode() == KeyEvent.VK_UP ? 1 : e.getKeyCode() == KeyEvent.VK_DOWN ? -1 : 0;
				if (step != 0) {
					double number;
					try {
						number = Double.parseDouble(getText().trim());
					} catch (NumberFormatException x) {
						return;
					}
					setText(String.valueOf(number + step));
					e.consume();
				}
			}
		});
	}
}
