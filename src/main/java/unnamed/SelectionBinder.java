package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;

import javax.swing.JTable;

/**
 * Lets the selected entries of {@link ZipArchiveDialog} be dragged out or copied: they are
 * extracted into a folder of their own (the dialog's pending file, removed with the archive)
 * and handed on as files.
 */
class SelectionBinder extends ListSelectionBinder {

	SelectionBinder(ZipArchiveDialog dialog, JTable table, Supplier<List<ZipEntry>> selection) {
		super(() -> extract(dialog, selection.get()));
		table.setDragEnabled(true);
		table.setTransferHandler(this);
	}

	/** Extracts the entries into a new pending folder of the dialog; the files at its top, or null. */
	private static List<File> extract(ZipArchiveDialog dialog, List<ZipEntry> entries) {
		if (entries.isEmpty() || dialog.zipFile == null)
			return null;
		File dir;
		try {
			dir = Files.createTempDirectory(null).toFile();
		}
		catch (IOException e) {
			return null;
		}
		if (dialog.pendingFile != null)
			FileUtils.deleteRecursively(dialog.pendingFile, "");
		dialog.pendingFile = dir;
		if (ZipExtractor.extract(dialog.zipFile, dir, entries, false, dialog, false) == null)
			return null;
		Set<File> tops = new LinkedHashSet<>();
		for (ZipEntry entry : entries) {
			String name = entry.getName();
			int slash = name.indexOf('/');
			tops.add(new File(dir, slash < 0 ? name : name.substring(0, slash)));
		}
		return new ArrayList<>(tops);
	}
}
