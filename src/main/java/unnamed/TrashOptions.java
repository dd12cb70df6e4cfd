package unnamed;

/** The answers of {@link FileDialogs#showOptionsDialog}. */
public record TrashOptions(boolean closeCharts, boolean removeFromProjects, boolean trashProjects,
		boolean deleteClassFiles) {
}
