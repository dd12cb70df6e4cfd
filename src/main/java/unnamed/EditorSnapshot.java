package unnamed;

import java.awt.Window;

/** The window focused when a dialog hands its work on to the program's host; focused again after. */
final class EditorSnapshot {
	final Window focused;

	EditorSnapshot(Window focused) {
		this.focused = focused;
	}
}
