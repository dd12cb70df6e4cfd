package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.filechooser.FileSystemView;

/**
 * Draws the files of {@link FileBrowserPanel} with their icons, and the folders of its path box
 * indented by their depth.
 */
class FileListRenderer extends DefaultListCellRenderer {
	final FileBrowserPanel<?> panel;

	FileListRenderer(FileBrowserPanel<?> panel) {
		this.panel = panel;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
		super.getListCellRendererComponent(list, value, index, selected, focus);
		FileSystemView view = FileSystemView.getFileSystemView();
		if (value instanceof FileListItem)
			setIcon(view.getSystemIcon(((FileListItem) value).file));
		else if (value instanceof FileEntry) {
			FileEntry entry = (FileEntry) value;
			setIcon(view.getSystemIcon(entry.file));
			if (index >= 0)
				setBorder(BorderFactory.createEmptyBorder(0, 12 * entry.depth, 0, 0));
		}
		return this;
	}
}
