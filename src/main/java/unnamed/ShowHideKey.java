package unnamed;

/** The kinds of the small state and file icons (ActionIcon, LabelFactory). */
public enum ShowHideKey {
	ALWAYS_ON_TOP, NOT_ALWAYS_ON_TOP, ESCAPE, ENTER,
	SHOW_SUBVIEWER, SHOW_SUBVIEWER_ACTIVE, HIDE_SUBVIEWER, HIDE_SUBVIEWER_ACTIVE,
	FILE, FOLDER, PROJECT, CANVAS, FLOPPY, DRIVE, COMPUTER
}
