package unnamed;

/** How a project is packaged: as a JAR or as a ZIP archive. */
enum ArchiveType {
	JAR, ZIP
}
