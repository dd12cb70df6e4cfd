package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The main window's content panel, the owner of the main window's context actions (the font
 * steps of the component that has the focus).
 */
class Panel extends JPanel {
	Panel() {
		super(new BorderLayout());
	}
}
