package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * A list of titled entries (folders or addresses) that the user edits in {@link ItemListDialog},
 * such as the bookmarks of {@link FileBrowserPanel}. The saved entries are kept as one string
 * ({@link #getValue()}); the list model holds the entries while they are edited.
 */
public class Configuration {
	final FileDialogProvider fileChooser;
	final String title;
	final String itemLabel;
	final String baseDir;
	final FileSelectionMode selectionMode;
	final DefaultListModel<MenuItemSpec> items = new DefaultListModel<>();
	final List<MenuItemSpec> entries = new ArrayList<>();
	ItemListDialog listDialog;
	private final List<MenuListener> listeners = new ArrayList<>();

	public Configuration(FileDialogProvider fileChooser, String title, String itemLabel, String baseDir,
			FileSelectionMode selectionMode) {
		this.fileChooser = fileChooser;
		this.title = title;
		this.itemLabel = itemLabel;
		this.baseDir = baseDir;
		this.selectionMode = selectionMode;
	}

	public MenuItemSpec[] getEntries() {
		return entries.toArray(new MenuItemSpec[0]);
	}

	public void addChangeListener(MenuListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(MenuListener listener) {
		listeners.remove(listener);
	}

	/** Takes the edited entries as the saved ones and tells the listeners. */
	public void save() {
		entries.clear();
		for (int i = 0; i < items.size(); i++)
			entries.add(items.get(i));
		fireChanged();
	}

	/** Shows the list of entries for editing. */
	public void editEntries(Component parent) {
		getListDialog(parent).setLocationRelativeTo(parent);
		listDialog.setVisible(true);
	}

	/** Lets the user confirm a new entry; it is saved unless the list is being edited. */
	public void addEntry(Component parent, String title, String path) {
		ItemListDialog dialog = getListDialog(parent);
		if (!dialog.isVisible()) {
			items.clear();
			for (MenuItemSpec entry : entries)
				items.addElement(entry);
		}
		dialog.showEditor(parent, title, path);
		if (!dialog.isVisible())
			save();
	}

	/** The entries as title and path pairs in one string. */
	public String getValue() {
		String[] pairs = new String[entries.size() * 2];
		for (int i = 0; i < entries.size(); i++) {
			pairs[2 * i] = entries.get(i).title;
			pairs[2 * i + 1] = entries.get(i).path;
		}
		return StringUtils.encodeArray(pairs);
	}

	public void setValue(String value) {
		entries.clear();
		String[] pairs = value == null || value.isEmpty() ? new String[0] : StringUtils.decodeArray(value, 0, value.length());
		for (int i = 0; i + 1 < pairs.length; i += 2)
			entries.add(new MenuItemSpec(pairs[i], pairs[i + 1]));
		fireChanged();
	}

	private ItemListDialog getListDialog(Component parent) {
		if (listDialog == null)
			listDialog = new ItemListDialog(this, SwingUtilities.getWindowAncestor(parent));
		return listDialog;
	}

	private void fireChanged() {
		MenuItemSpec[] current = getEntries();
		for (MenuListener listener : listeners)
			listener.menuChanged(current);
	}
}
