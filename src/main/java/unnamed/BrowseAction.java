package unnamed;

import javax.swing.Icon;

/** The button of a document window's toolbar that looks for a layout file to load into the window. */
class BrowseAction extends BrowseButton {

	BrowseAction(Ids window, String label, String hint, Icon icon, int mask) {
		super(label, hint, icon);
		addActionListener(e -> window.showTranslationChooser());
	}
}
