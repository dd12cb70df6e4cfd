package unnamed;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Lets the selected entries of {@link ZipArchiveDialog} be dragged out or copied: they are
 * extracted into a folder of their own (the dialog's pending file, removed with the archive)
 * and handed on as files.
 */
class SelectionBinder extends TransferHandler {
	private final ZipArchiveDialog dialog;
	private final Supplier<List<ZipEntry>> selection;

	SelectionBinder(ZipArchiveDialog dialog, JTable table, Supplier<List<ZipEntry>> selection) {
		this.dialog = dialog;
		this.selection = selection;
		table.setDragEnabled(true);
		table.setTransferHandler(this);
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		List<ZipEntry> entries = selection.get();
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
		return new FileListTransferable(new ArrayList<>(tops));
	}
}
