package unnamed;

import java.io.File;

/** The project whose packaging {@link ArchiveConfig} holds, and the folder its paths are relative to. */
final class ArchiveContext {
	final FileUtils2 archive;
	final File pathContext;

	ArchiveContext(FileUtils2 archive, File pathContext) {
		this.archive = archive;
		this.pathContext = pathContext;
	}
}
