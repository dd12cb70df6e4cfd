package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FileListPanel extends FormPanel implements ValueEditor {

	// Decodes the two packed string tables into strings.
	static {
		String[] ss = new String[20]; java.util.Arrays.fill(ss, "");
		int i = 0;
		String string = "";
		int length = "".length();
		char c = '\t';
		int i1 = -1;
		outer: while (true) {
			int key = 17;
			String chunk = string.substring(Math.min(++i1, length), Math.min(i1 + c, length));
			int stage = -1;
			while (true) {
				String decoded = FileListPanel.decodeString(key, FileListPanel.toXorChars(chunk));
				if (stage == 0) {
					ss[i++] = decoded;
					i1 += c;
					if (i1 < length)
						c = string.charAt(i1);
					else
						break outer;
				} else {
					ss[i++] = decoded;
					i1 += c;
					if (i1 < length) {
						c = string.charAt(i1);
						continue outer;
					}
					string = "";
					length = "".length();
					c = '\u0003';
					i1 = -1;
				}
				key = 23;
				chunk = string.substring(Math.min(++i1, length), Math.min(i1 + c, length));
				stage = 0;
			}
		}
		strings = ss;
	}

	static final AppSettings settings;
	static final ExtensionFilter filter;
	private TooltipTable table;
	ItemTableModel model;
	private final ButtonBarPanel buttonBar;
	final boolean folderMode;
	private final boolean multiSelect;
	private final Map<Integer, String> rowNotes = new HashMap<Integer, String>();
	private FileEntryDialog propertiesDialog;
	final String label;
	CustomFileChooser chooser;
	private static final String[] strings;

	static {
		settings = AppSettings.getInstance();
		filter = new ExtensionFilter(FileListPanel.strings[8], FileListPanel.strings[14]);
	}

	FileListPanel(final boolean folderMode, final boolean multiSelect) {
		super();
		this.multiSelect = multiSelect;
		this.folderMode = folderMode;
		if (multiSelect)
			label = FileListPanel.strings[7];
		else if (folderMode)
			label = FileListPanel.strings[6];
		else
			label = FileListPanel.strings[11];
		buildTable();
		add(new ColorSyncScrollPane(this, table), 542);
		final ActionListener actionListener = actionEvent -> handleAction(actionEvent);
		buttonBar = addButtonBar(FileListPanel.strings[12], 1, actionListener, 16401);
		finishLayout();
		updateButtons(null);
	}

	public void handleAction(final ActionEvent actionEvent) {
		final String actionCommand = actionEvent.getActionCommand();
		if (actionCommand.equals(FileListPanel.strings[3])) {
			final int selectedRow = table.getSelectedRow();
			if (selectedRow < 0)
				return;
			final FileEntry3 entry = (FileEntry3) model.getEntry(selectedRow);
			if (!entry.isRemovable())
				return;
			if (MessageDialog.showChoice(this, FileListPanel.strings[9] + label + FileListPanel.strings[16] + entry
					+ FileListPanel.strings[18], FileListPanel.strings[4], FileListPanel.strings[19],
					FileListPanel.strings[15]).getButtonIndex() != 0)
				return;
			model.removeEntry(selectedRow);
		} else if (actionCommand.equals(FileListPanel.strings[10])) {
			if (propertiesDialog == null) {
				final Window window = SwingUtilities.getWindowAncestor(this);
				if (window instanceof JDialog)
					propertiesDialog = new FileEntryDialog(this, window);
				else if (window instanceof JFrame)
					propertiesDialog = new FileEntryDialog(this, window);
				else
					propertiesDialog = new FileEntryDialog(this, null);
			}
			propertiesDialog.setEntry(null, 0);
			propertiesDialog.setLocationRelativeTo(this);
			propertiesDialog.setVisible(true);
		} else if (actionCommand.equals(FileListPanel.strings[5])) {
			final int selectedRow = table.getSelectedRow();
			if (selectedRow < 0)
				return;
			final FileEntry3 entry = (FileEntry3) model.getEntry(selectedRow);
			if (!entry.isRemovable())
				return;
			if (propertiesDialog == null) {
				final Window window = SwingUtilities.getWindowAncestor(this);
				if (window instanceof JDialog)
					propertiesDialog = new FileEntryDialog(this, window);
				else if (window instanceof JFrame)
					propertiesDialog = new FileEntryDialog(this, window);
				else
					propertiesDialog = new FileEntryDialog(this, null);
			}
			propertiesDialog.setEntry(entry, selectedRow);
			propertiesDialog.setLocationRelativeTo(this);
			propertiesDialog.setVisible(true);
		}
	}

	@Override
	public Object getValueObject() {
		final StringBuilder sb = new StringBuilder();
		final Object[] entries = model.toArray();
		for (int i = 0; i < entries.length; ++i) {
			if (i > 0)
				sb.append('\n');
			final String s = rowNotes.get(i);
			if (s != null)
				sb.append(s + '\n');
			sb.append(((FileEntry3) entries[i]).toConfigString());
		}
		final String s2 = rowNotes.get(entries.length);
		if (s2 != null) {
			if (entries.length > 0)
				sb.append('\n');
			sb.append(s2);
		}
		return sb.toString();
	}

	@Override
	public void setEditable(final boolean b) {
	}

	@Override
	public void setValueObject(final Object o) {
		model.clear();
		final String[] lines = DiagnosticFormatter.splitLines((String) o);
		final File[] roots = FileLocations.getRoots();
		boolean[] used = null;
		if (multiSelect)
			used = new boolean[roots.length];
		for (final String line : lines) {
			if (!line.startsWith(FileListPanel.strings[17]) && !line.startsWith("\t")) {
				String path = line;
				final boolean flagged = path.startsWith("");
				if (flagged)
					path = path.substring(1);
				final int separatorIndex = path.indexOf(0);
				String resolved;
				if (separatorIndex >= 0) {
					final String first = settings.expandPath(path.substring(0, separatorIndex));
					final String second = settings.expandPath(path.substring(separatorIndex + 1));
					resolved = first != null && second != null ? first + "" + second : null;
				} else
					resolved = settings.expandPath(path);
				if (resolved != null) {
					if (flagged)
						resolved = "" + resolved;
					model.addEntry(new FileEntry3(resolved, true, null));
				}
			} else if (used != null) {
				final boolean flagged = line.startsWith("");
				if (line.length() >= (flagged ? 3 : 2)) {
					final int index = line.charAt(flagged ? 2 : 1) - 48;
					if (index >= 0 && index < roots.length && !used[index]) {
						if (roots[index] == null)
							rowNotes.put(model.getRowCount(), line);
						else {
							used[index] = true;
							model.addEntry(new FileEntry3((flagged ? "" : "") + "" + roots[index].getAbsolutePath() + "",
									false, "\t" + index));
						}
					}
				}
			}
		}
	}

	private void buildTable() {
		if (folderMode)
			table = new TooltipTable(2, new String[] { "", FileListPanel.strings[0], FileListPanel.strings[13] });
		else
			table = new TooltipTable(1, null);
		if (!folderMode)
			table.getTableHeader().setPreferredSize(new Dimension(0, 0));
		table.setShowGrid(false);
		model = (ItemTableModel) table.getModel();
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent listSelectionEvent) {
				updateButtons((FileEntry3) table.getSelectedEntry());
			}
		});
	}

	private void updateButtons(final FileEntry3 fileEntry3) {
		buttonBar.findButton(FileListPanel.strings[2]).setEnabled(fileEntry3 != null && fileEntry3.isRemovable());
		buttonBar.findButton(FileListPanel.strings[1]).setEnabled(fileEntry3 != null && fileEntry3.isRemovable());
	}

	private static char[] toXorChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1)
			charArray[0] ^= 0x5A;
		return charArray;
	}

	private static String decodeString(int n, final char[] array) {
		int n2 = 0;
		final int length = array.length;
		while (length > n2) {
			final char[] array2 = array;
			final int n3 = n2;
			array2[n3] ^= (char) (n ^ ((n2 % 7 == 0) ? 114 : ((n2 % 7 == 1) ? 125 : ((n2 % 7 == 2) ? 68 : ((n2 % 7 == 3) ? 59 : ((n2 % 7 == 4) ? 28 : ((n2 % 7 == 5) ? 43 : 90)))))));
			++n2;
		}
		return new String(array).intern();
	}
}
