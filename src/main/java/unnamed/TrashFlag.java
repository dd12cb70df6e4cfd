package unnamed;

/** What the files to trash hold, deciding the questions of {@link FileDialogs#showOptionsDialog}. */
public enum TrashFlag {
	MULTIPLE, OPEN, IN_PROJECTS, IS_PROJECT, HAS_CLASSES
}
