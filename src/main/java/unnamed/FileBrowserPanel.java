/*
 * Provides a Swing directory browser over a FileModel. It has a toolbar for back, forward, up,
 * refresh, new folder and bookmarks, an editable combo of roots, a filter combo, a sort combo and
 * a multi-select file list. Most navigation funnels into load, which lists a directory through the
 * model, drops hidden and filtered entries, sorts with the shared SortComparator and rewrites the
 * list model in place. load then restores selection and scroll, updates the path combo and
 * history, and notifies BrowserListeners. The flags pathUpdating, rootsUpdating and menuUpdating
 * stop combo listeners from reacting while the panel edits those components itself. reloadRoots
 * must run before the first load, because load reads roots.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

public class FileBrowserPanel<T> extends FormPanel implements SizedComponent {

    /**
     * Shared by every instance and set through setStartDirectory; each constructor tries it first
     * and falls back to defaultDirectory when loading it fails.
     */
    private static File startDirectory;
    /**
     * Used by getDisplayPath as the parent-walk limit for file-system directories.
     */
    private static final int MAX_HISTORY = 20;
    /**
     * Assigned in the static initializer from a system property whose name comes from the string
     * table; reloadRoots gives a root canonically equal to it a distinct label.
     */
    private static final File homeDirectory;
    /**
     * A 1x1 rectangle at the origin; load scrolls the list to it so a newly entered directory
     * starts at the top.
     */
    private static final Rectangle zeroBounds;
    /**
     * Diagnostic trail appended by the constructor and defaultDirectory; the file event callbacks
     * put it into the InternalError they throw when no directory has been loaded.
     */
    private String log = "";
    FileModel<T> model;
    /**
     * The directory last listed successfully by load; it stays null until the first successful
     * load, and several public methods throw while it is null.
     */
    private File currentDir;
    /**
     * Rows are overwritten in place by load rather than cleared and re-added, so the list keeps
     * its model object.
     */
    final DefaultListModel<FileListItem> listModel;
    final JList<FileListItem> fileList;
    /**
     * Holds one FileEntry per root with an indentation depth; text typed into its editor is loaded
     * as a path.
     */
    private final JComboBox<FileEntry> pathComboBox;
    private final JPopupMenu popupMenu;
    private final JButton upButton;
    private final JButton backButton;
    private final JButton forwardButton;
    /**
     * The list last returned by model.getRoots; reloadRoots rebuilds the combo only when a new
     * list is not equal to it.
     */
    private List<File> roots;
    /**
     * Starts as the model's first filter; it may also be typedFilter when the user types a
     * pattern.
     */
    private FileFilter currentFilter;
    private final Collection<BrowserListener> listeners;
    private final JComboBox<FileFilter> filterComboBox;
    private final JScrollPane scrollPane;
    /**
     * True while load writes the path combo, so the combo's item listener does not start another
     * load.
     */
    private boolean pathUpdating;
    /**
     * One reusable filter for any text typed into the filter combo that matches no listed filter's
     * name.
     */
    private final PatternFileFilter typedFilter;
    /**
     * Stores the bookmark entries; its change listener rebuilds the popup menu, and its value can
     * be replaced by setDirectoryText or rebuildMenuFromStrings.
     */
    private Configuration addressBar;
    /**
     * Visited directories in order; entries after historyIndex are the forward part.
     */
    private final List<File> history;
    /**
     * Counts entries up to and including the current one, so the current directory is
     * history.get(historyIndex - 1) and 0 means empty; back is enabled when above 1 and forward
     * when below the history size.
     */
    private int historyIndex;
    private boolean showHidden;
    /**
     * Set during reloadRoots so removing and adding combo items does not trigger selectRoot.
     */
    private boolean rootsUpdating;
    /**
     * Set during rebuildMenu; the path combo listener ignores events while it is true.
     */
    private boolean menuUpdating;
    /**
     * One dispatcher shared by the toolbar buttons, the bookmark popup and its menu items; it
     * chooses the action by the event's action command.
     */
    private final ActionListener actionHandler;
    /**
     * Its kind is set from the sort combo, and load reads sorter.kind to precompute each item's
     * sort key.
     */
    private final SortComparator sorter;
    /**
     * Written by setPendingDir; while the panel is hidden it is only stored, with no repaint.
     */
    File pendingDir;
    /**
     * Lookup table built by the static initializer; it supplies action commands, labels, messages,
     * file suffixes and system property names.
     */
    private static final String[] strings;

    /**
     * Builds the handlers first, then the filter, sort, toolbar, path and list components.
     * reloadRoots runs before any load because load needs roots. The start or default directory is
     * loaded next, and the scroll pane, filter selection and bookmark menu are set up last.
     */
    public FileBrowserPanel(FileModel<T> fileModel) {
        super(0.5d);
        this.typedFilter = new PatternFileFilter("");
        this.listeners = new ArrayList<BrowserListener>();
        this.history = new ArrayList<File>();
        this.actionHandler = actionEvent -> {
            String actionCommand = actionEvent.getActionCommand();
            // A menu item whose command lacks the reserved prefix is a bookmark, and its command
            // is the path to load; fallBack is on, so a bookmark that is gone leads to the nearest
            // loadable ancestor.
            if ((actionEvent.getSource() instanceof JMenuItem)
                    && !actionCommand.startsWith(strings[44])) {
                load(new File(actionCommand), true, false, false, true);
            } else if (actionCommand.equals(strings[12])) {
                // Going up does nothing before any directory has loaded, or when the model reports
                // no parent.
                if (this.currentDir == null) {
                    return;
                }
                File parentFile = this.model.getParentFile(this.currentDir);
                if (parentFile != null) {
                    // refreshOnFailure is set, so if the parent cannot be listed the current
                    // directory is re-listed instead of the panel moving elsewhere.
                    load(parentFile, false, false, true, true);
                }
            } else if (actionCommand.equals(strings[27])) {
                // Reloads the model's data and then re-lists the current directory.
                this.model.reload();
                updateButtons();
            } else if (actionCommand.equals(strings[32])) {
                createFolder();
            } else if (actionCommand.equals(strings[50])) {
                goBack();
            } else if (actionCommand.equals(strings[47])) {
                goForward();
            } else if (actionCommand.equals(strings[20])) {
                this.addressBar.editEntries(this);
            } else if (actionCommand.equals(strings[0])) {
                // Bookmarks the current directory under its own name and absolute path.
                if (this.currentDir != null) {
                    this.addressBar.addEntry(this, this.currentDir.getName(),
                            this.currentDir.getAbsolutePath());
                }
            }
        };
        this.sorter = new SortComparator(this);
        this.model = fileModel;
        FileDialogProvider dialogProvider = this.model.getDialogProvider();
        String[] strArr = strings;
        // The bookmark configuration is created in directory-selection mode, so its entries are
        // directories.
        this.addressBar = new Configuration(dialogProvider, strArr[52], strArr[35],
                strArr[13], FileSelectionMode.DIRECTORY);
        this.filterComboBox = new FilterComboBox(this,
                strings[4]);
        add(this.filterComboBox, 1162);
        this.filterComboBox.setEditable(true);
        List<FileFilter> filters = this.model.getFilters();
        // Requires the model to supply at least one filter; an empty list throws here.
        this.currentFilter = filters.get(0);
        Iterator<FileFilter> it = filters.iterator();
        while (it.hasNext()) {
            this.filterComboBox.addItem(it.next());
        }
        this.filterComboBox
                .setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        // Acts only on SELECTED events, which have state change 1. Reselecting the current filter
        // by name is ignored; a filter object is used directly, and typed text goes to
        // selectFilter.
        this.filterComboBox.addItemListener(itemEvent -> {
            if (itemEvent.getStateChange() != 1) {
                return;
            }
            Object selection = ComboUtil.getSelected(
                    (JComboBox) itemEvent.getSource());
            // Compares by toString, so a different filter object with the same name does not
            // trigger a reload.
            if (this.currentFilter.toString().equals(selection.toString())) {
                return;
            }
            if (selection instanceof FileFilter) {
                this.currentFilter = (FileFilter) selection;
                updateButtons();
                return;
            }
            selectFilter((String) selection);
        });
        CompactComboBox sortCombo = new CompactComboBox(
                strings[10]);
        sortCombo.addItem(FileComparatorKind.NAME);
        sortCombo.addItem(FileComparatorKind.TYPE);
        sortCombo.addItem(FileComparatorKind.EXTENSION);
        sortCombo
                .setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        add(sortCombo, 34187);
        // A new sort kind takes effect through updateButtons, which re-lists the current directory
        // with the new comparator.
        sortCombo.addItemListener(itemEvent2 -> {
            if (itemEvent2.getStateChange() != 1) {
                return;
            }
            this.sorter
                    .setKind((FileComparatorKind) sortCombo.getItemAt(
                            sortCombo.getSelectedIndex()));
            updateButtons();
        });
        // Toolbar buttons share actionHandler and are told apart by their action commands; the
        // bookmark button also opens the popup.
        Control makeToolBar = ButtonFactory2.createBooleanPair();
        makeToolBar.setFloatable(false);
        this.backButton = new BrowseButton(strings[31],
                strings[31], IconLoader.load(IconKind.BACK));
        this.forwardButton = new BrowseButton(strings[54],
                strings[54], IconLoader.load(IconKind.FORWARD));
        this.upButton = new BrowseButton(strings[16],
                strings[38], IconLoader.load(IconKind.UP_FOLDER));
        BrowseButton bookmarkButton = new BrowseButton(
                strings[42], strings[23],
                IconLoader.load(IconKind.BOOKMARKS_MENU));
        makeToolBar.addButtons(
                new AbstractButton[]{this.backButton,
                        this.forwardButton,
                        this.upButton,
                        new BrowseButton(strings[26],
                                strings[26],
                                IconLoader.load(IconKind.REFRESH)),
                        new BrowseButton(strings[14],
                                strings[53],
                                IconLoader.load(IconKind.NEW_FOLDER)),
                        bookmarkButton},
                this.actionHandler);
        this.popupMenu = new ActionPopupMenu(strings[21],
                this.actionHandler);
        // Shows the bookmark popup right under the button, using the button's height as the y
        // offset.
        bookmarkButton.addActionListener(actionEvent -> {
            Component component = (Component) actionEvent.getSource();
            Dimension size = component.getSize();
            this.popupMenu.show(component, 0, size.height);
        });
        add(makeToolBar, 1419);
        this.pathComboBox = new CompactComboBox<>(strings[29]);
        this.pathComboBox.setEditable(true);
        add(this.pathComboBox, 34187);
        this.listModel = new DefaultListModel<FileListItem>();
        this.fileList = new TooltipList<>(this.listModel,
                strings[48]);
        this.fileList.addKeyListener(new ListKeyAdapter(this));
        // Mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so any set of rows can be
        // selected.
        this.fileList.setSelectionMode(2);
        this.fileList.setCellRenderer(new FileListRenderer(this));
        // Gives the binder a supplier that maps the current selection to an unmodifiable list of
        // files each time it is called.
        new ListSelectionBinder(this.fileList, () -> fileList
                .getSelectedValuesList().stream()
                .map(entry -> entry.file).collect(Collectors.toUnmodifiableList()));
        this.pathComboBox.putClientProperty(strings[49],
                Boolean.TRUE);
        this.pathComboBox.setRenderer(new FileListRenderer(this));
        // Ignores events caused by the panel's own updates and non-SELECTED events. Picking an
        // item (index 0 or above) selects that root; typed editor text, where the index is -1, is
        // loaded as a path with fallBack.
        this.pathComboBox.addItemListener(itemEvent3 -> {
            if (this.menuUpdating || this.rootsUpdating) {
                return;
            }
            if (itemEvent3.getStateChange() != 1) {
                return;
            }
            if (this.pathUpdating) {
                return;
            }
            int selectedIndex = this.pathComboBox.getSelectedIndex();
            if (selectedIndex >= 0) {
                selectRoot(selectedIndex);
                return;
            }
            String editorText = ComboUtil.getText(this.pathComboBox);
            load(new File(editorText), true, false, false,
                    true);
        });
        // Must come before the first load, which calls roots.contains and would otherwise see a
        // null list.
        reloadRoots();
        boolean z = false;
        // The start directory is tried without fallBack so a failure is reported rather than
        // redirected; the outcome is written to the log, and on failure the default directory is
        // loaded with fallBack.
        if (startDirectory != null) {
            boolean z2 = !load(startDirectory, false, false,
                    false, true);
            z = z2;
            this.log = this.log + strings[46]
                    + startDirectory
                    + strings[25]
                    + z2 + "\n";
        }
        if (startDirectory == null || z) {
            load(new File(defaultDirectory()), true,
                    false, false, true);
        }
        this.log += strings[41];
        this.fileList.addMouseListener(new ListMouseListener(this));
        this.fileList.addKeyListener(new ListKeyListener(this));
        this.scrollPane = new JScrollPane(this.fileList);
        add(this.scrollPane, 1511);
        // A zero preferred and minimum size leaves the list's height to the layout;
        // computePreferredSize supplies the real height when asked.
        this.scrollPane.setPreferredSize(new Dimension(0, 0));
        this.scrollPane.setMinimumSize(new Dimension(0, 0));
        // Makes the filter combo show currentFilter, which was set from the first model filter
        // before the items were added.
        refreshFilters();
        // Builds the popup from the current bookmarks, and the listener keeps it in step with
        // later changes.
        rebuildMenu(
                this.addressBar.getEntries());
        this.addressBar
                .addChangeListener(entries -> this.rebuildMenu(entries));
    }

    /**
     * Matches the text against each combo item's toString first; only if none matches is it
     * treated as a pattern for typedFilter. The directory is re-listed only when the active filter
     * object changes or typedFilter's patterns change.
     */
    void selectFilter(String str) {
        int itemCount = this.filterComboBox.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            FileFilter itemAt = this.filterComboBox.getItemAt(i);
            if (itemAt.toString().equals(str)) {
                if (this.currentFilter == itemAt) {
                    return;
                }
                this.currentFilter = itemAt;
                updateButtons();
                return;
            }
        }
        // setPatterns reports whether the patterns differ, so typing the same pattern twice does
        // not reload.
        boolean changed = this.typedFilter.setPatterns(str);
        if (this.currentFilter == this.typedFilter && !changed) {
            return;
        }
        this.currentFilter = this.typedFilter;
        updateButtons();
    }

    /**
     * Compares names for display order. At each position a dot sorts before anything else, then
     * whitespace before non-whitespace, then digits before letters; letters compare
     * case-insensitively. Digit runs compare by numeric value: "file2" is before "file10" because
     * after stripping leading zeros the run lengths are 1 and 2. When the names are otherwise
     * equal, the shorter remainder comes first, and equal remainders fall back to
     * String.compareTo.
     */
    public static int naturalCompare(String str, String str2) {
        int i = 0;
        int i2 = 0;
        while (i < str.length() && i2 < str2.length()) {
            char charAt = str.charAt(i);
            char charAt2 = str2.charAt(i2);
            // If exactly one side has a dot here, that side sorts first; "a.txt" is before "a b".
            if ((charAt == '.') != (charAt2 == '.')) {
                return charAt == '.' ? -1 : 1;
            }
            if (Character.isWhitespace(charAt) != Character
                    .isWhitespace(charAt2)) {
                return Character.isWhitespace(charAt) ? -1 : 1;
            }
            // Two non-digits compare by lower case and advance one character each.
            if (!Character.isDigit(charAt) && !Character.isDigit(charAt2)) {
                if (Character.toLowerCase(charAt) != Character
                        .toLowerCase(charAt2)) {
                    return Character.toLowerCase(charAt) < Character
                            .toLowerCase(charAt2) ? -1 : 1;
                }
                i++;
                i2++;
            } else {
                // A digit against a non-digit puts the digit first.
                if (Character.isDigit(charAt) != Character
                        .isDigit(charAt2)) {
                    return Character.isDigit(charAt) ? -1
                            : 1;
                }
                // i3 and i4 become the exclusive ends of the two digit runs.
                int i3 = i + 1;
                while (i3 < str.length() && Character.isDigit(str.charAt(i3))) {
                    i3++;
                }
                int i4 = i2 + 1;
                while (i4 < str2.length() && Character.isDigit(str2.charAt(i4))) {
                    i4++;
                }
                // Skips leading zeros so "007" and "7" compare as equal numbers.
                while (i < i3 && Character.digit(str.charAt(i), 10) == 0) {
                    i++;
                }
                while (i2 < i4 && Character.digit(str2.charAt(i2), 10) == 0) {
                    i2++;
                }
                // After stripping zeros, a shorter run is the smaller number, so digits are
                // compared one by one only for runs of equal length.
                if (i3 - i != i4 - i2) {
                    return i3 - i < i4 - i2 ? -1 : 1;
                }
                // Since the run lengths are equal, i2 stays inside str2's run while i walks str's
                // run.
                while (i < i3) {
                    char charAt3 = str.charAt(i);
                    char charAt4 = str2.charAt(i2);
                    i++;
                    i2++;
                    // Character.digit also handles non-ASCII digits, so different characters with
                    // the same value count as equal.
                    if (charAt3 != charAt4
                            && Character.digit(charAt3, 10) != Character
                            .digit(charAt4, 10)) {
                        return Character
                                .digit(charAt3, 10) < Character
                                .digit(charAt4, 10) ? -1 : 1;
                    }
                }
            }
        }
        // Example: "007" and "7" use up both strings with equal lengths left, so the result is
        // "007".compareTo("7"), which is negative.
        int length = str.length() - i;
        int length2 = str2.length() - i2;
        return length == length2 ? str.compareTo(str2)
                : length < length2 ? -1 : 1;
    }

    /**
     * Static, so it affects only panels constructed afterwards.
     */
    public static void setStartDirectory(String str) {
        startDirectory = new File(str);
    }

    public void addListener(BrowserListener browserListener) {
        this.listeners.add(browserListener);
    }

    /**
     * Needs at least two entries behind the cursor. For example, historyIndex 3 becomes 2 and
     * history.get(1) is loaded; addToHistory is false, so the history stays as it is.
     */
    public void goBack() {
        if (this.historyIndex <= 1) {
            return;
        }
        this.historyIndex--;
        load(
                this.history.get(this.historyIndex - 1),
                true, false, false, false);
    }

    /**
     * No fallBack, but refreshOnFailure re-lists the current directory if the target cannot be
     * listed.
     */
    public void navigateTo(File file) {
        load(file, false, false, true, true);
    }

    /**
     * Possible only while entries lie beyond the cursor; the step is the mirror of goBack and
     * likewise leaves the history unchanged.
     */
    public void goForward() {
        if (this.historyIndex >= this.history.size()) {
            return;
        }
        this.historyIndex++;
        load(
                this.history.get(this.historyIndex - 1),
                true, false, false, false);
    }

    public String getAddressText() {
        return this.addressBar.getValue();
    }

    public File getCurrentDir() {
        return this.currentDir;
    }

    public FileFilter getFilter() {
        return this.currentFilter;
    }

    public List<FileFilter> getFilters() {
        return this.model.getFilters();
    }

    @Override
    public double getSplitWeight() {
        return 0.5d;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension minimumSize = super.getMinimumSize();
        minimumSize.width = 0;
        return minimumSize;
    }

    /**
     * The last cell's y plus its height is the full height of the list. The scroll pane's insets
     * and 2 pixels are added to the panel's own preferred height, which includes the scroll pane's
     * zero preferred size.
     */
    @Override
    public Dimension computePreferredSize() {
        Dimension preferredSize = getPreferredSize();
        int size = this.listModel.getSize();
        if (size > 0) {
            preferredSize.height += this.fileList
                    .indexToLocation(size - 1).y;
            preferredSize.height += this.fileList
                    .getCellBounds(size - 1, size - 1).height;
        }
        Insets insets = this.scrollPane.getInsets();
        preferredSize.height += insets.top + insets.bottom + 2;
        return preferredSize;
    }

    /**
     * Returns null before any load. For one file kind it returns the model's translation of the
     * path. Otherwise it returns the model's translation of the absolute path if that differs.
     * Failing both, it builds a chain of display names from the directory up to a top-level file,
     * encodes it with StringUtils.encodeArray and adds a prefix.
     */
    public String getDisplayPath() {
        if (this.currentDir == null) {
            return null;
        }
        if (ComponentUtils.getFileKind(this.currentDir)
                .equals(strings[3])) {
            return this.model.toDisplayPath(this.currentDir.getPath());
        }
        boolean fileSystemFile = this.model
                .isFileSystemFile(this.currentDir);
        File file = this.currentDir;
        int i = 0;
        String absolutePath = file.getAbsolutePath();
        String translated = this.model.toDisplayPath(absolutePath);
        if (absolutePath.equals(translated)) {
            List arrayList = new ArrayList();
            Collection hashSet = new HashSet(this.model.getTopLevelFiles());
            // Walks model parents and stops at the first top-level file. It gives up and returns
            // the raw path after MAX_HISTORY steps for file-system directories or 30 for others.
            while (file != null) {
                arrayList.add(this.model.getDisplayName(file));
                if (hashSet.contains(file)) {
                    break;
                }
                i++;
                if (!fileSystemFile
                        ? i > 30
                        : i > MAX_HISTORY) {
                    return this.currentDir.getPath();
                }
                file = this.model.getParentFile(file);
            }
            // Names were collected from child to ancestor and are reversed so the encoded chain
            // starts at the top-level file.
            Collections.reverse(arrayList);
            translated = StringUtils.encodeArray((String[]) arrayList.toArray(new String[0]));
            translated = strings[33] + translated;
        }
        return translated;
    }

    @Override
    public double getOtherWeight() {
        return 1.0d;
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    public boolean isShowHidden() {
        return this.showHidden;
    }

    public void refresh() {
        this.model.reload();
        updateButtons();
    }

    /**
     * Throws InternalError with the diagnostic log if no directory has been loaded. It reacts only
     * when the event's directory is the current one: if the new file is not listed the directory
     * is refreshed, otherwise its row is repainted.
     */
    public void fileRenamed(File file, File file2) {
        if (this.currentDir == null
                && this.roots == null) {
            throw new InternalError(strings[19] + this.log + strings[11] + strings[18]);
        }
        if (this.currentDir == null) {
            throw new InternalError(
                    (strings[19] + this.log) + strings[11]
                            + this.roots.size());
        }
        FileUtils.normalizeFile(file);
        if (!FileUtils.isSameCanonicalFile(this.currentDir, file)) {
            return;
        }
        int indexOfFile = indexOfFile(file2);
        if (indexOfFile < 0) {
            refresh();
            return;
        }
        scrollToIndex(indexOfFile);
        this.fileList.repaint(
                this.fileList.getCellBounds(indexOfFile, indexOfFile));
    }

    /**
     * Refreshes when the deleted file lies within the current directory, checked with both the raw
     * and the normalized paths.
     */
    public void fileDeleted(File file) {
        if (this.currentDir == null) {
            throw new InternalError(strings[19] + this.log);
        }
        File normalized = FileUtils.normalizeFile(file);
        if (!FileUtils.isWithinDirectory(this.currentDir, file)
                && !FileUtils.isWithinDirectory(FileUtils.normalizeFile(this.currentDir), normalized)) {
            return;
        }
        refresh();
    }

    /**
     * Refreshes only when the changed file is the current directory itself.
     */
    public void fileChanged(File file) {
        if (this.currentDir == null
                && this.roots == null) {
            throw new InternalError(
                    strings[19] + this.log + strings[11] + strings[18]);
        }
        if (this.currentDir == null) {
            throw new InternalError(
                    (strings[19] + this.log) + strings[11]
                            + this.roots.size());
        }
        if (FileUtils.isSameCanonicalFile(this.currentDir, file)) {
            refresh();
        }
    }

    /**
     * A created file that is already listed in the current directory just has its row repainted;
     * one not yet listed causes no refresh.
     */
    public void fileCreated(File file, File file2) {
        if (this.currentDir == null
                && this.roots == null) {
            throw new InternalError(strings[8] + this.log + strings[28] + strings[37]);
        }
        if (this.currentDir == null) {
            throw new InternalError(
                    (strings[8] + this.log) + strings[28]
                            + this.roots.size());
        }
        if (!FileUtils.isSameCanonicalFile(this.currentDir, file)) {
            return;
        }
        int indexOfFile = indexOfFile(file2);
        if (indexOfFile >= 0) {
            scrollToIndex(indexOfFile);
            this.fileList.repaint(
                    this.fileList.getCellBounds(indexOfFile, indexOfFile));
        }
    }

    /**
     * Refreshes the current directory only if the moved file is still listed there.
     */
    public void fileMoved(File file, File file2) {
        if (this.currentDir == null
                && this.roots == null) {
            throw new InternalError(strings[19] + this.log + strings[11] + strings[18]);
        }
        if (this.currentDir == null) {
            throw new InternalError(
                    (strings[19] + this.log) + strings[11]
                            + this.roots.size());
        }
        if (!FileUtils.isSameCanonicalFile(this.currentDir, file)) {
            return;
        }
        if (indexOfFile(file2) >= 0) {
            refresh();
        }
    }

    public void removeListener(BrowserListener browserListener) {
        this.listeners.remove(browserListener);
    }

    /**
     * Does nothing when the file is not listed.
     */
    public void scrollToFile(File file) {
        int indexOfFile = indexOfFile(file);
        if (indexOfFile < 0) {
            return;
        }
        this.fileList.ensureIndexIsVisible(indexOfFile);
    }

    /**
     * While hidden it only stores the value. Once showing, a different directory (compared
     * canonically) has the previous and the new pending rows repainted if they are listed; null to
     * null changes nothing.
     */
    public void setPendingDir(File file) {
        if (!isShowing()) {
            this.pendingDir = file;
        } else if (this.pendingDir == null && file == null) {
            // nothing to update
        } else if (this.pendingDir == null || !FileUtils.isSameCanonicalFile(this.pendingDir, file)) {
            if (this.pendingDir != null) {
                int indexOfFile = indexOfFile(this.pendingDir);
                if (indexOfFile >= 0) {
                    scrollToIndex(indexOfFile);
                    this.fileList.repaint(this.fileList
                            .getCellBounds(indexOfFile, indexOfFile));
                }
            }
            this.pendingDir = file;
            if (this.pendingDir != null) {
                int indexOfFile2 = indexOfFile(this.pendingDir);
                if (indexOfFile2 >= 0) {
                    scrollToIndex(indexOfFile2);
                    this.fileList.repaint(this.fileList
                            .getCellBounds(indexOfFile2, indexOfFile2));
                }
            }
        }
    }

    public void setDirectoryText(String str) {
        this.addressBar.setValue(str);
    }

    /**
     * Turns paths into name/path pairs and stores them flattened and encoded as the address value.
     * A repeated name gets a number starting at 2: "/a/x", "/b/x" and "/c/x" become "x", "x2" and
     * "x3".
     */
    public void rebuildMenuFromStrings(String[] strArr) {
        String[] strArr2 = new String[strArr.length * 2];
        Collection hashSet = new HashSet(strArr.length);
        for (int i = 0; i < strArr.length; i++) {
            String name = new File(strArr[i]).getName();
            String baseName = name;
            int i2 = 2;
            while (hashSet.contains(name)) {
                name = baseName + "" + i2++ + "";
            }
            strArr2[i * 2] = name;
            strArr2[(i * 2) + 1] = strArr[i];
            hashSet.add(name);
        }
        this.addressBar.setValue(StringUtils.encodeArray(strArr2));
    }

    /**
     * Re-lists when the file is already the current directory; any other file is loaded with
     * fallBack and added to history.
     */
    public void selectFile(File file) {
        if (!FileUtils.isEqualFile(file, this.currentDir)) {
            load(file, true, false, false, true);
        } else {
            refresh();
        }
    }

    /**
     * Goes through the combo, so the filter combo's item listener applies the choice.
     */
    public void setFilter(FileFilter fileFilter) {
        this.filterComboBox.setSelectedItem(fileFilter);
    }

    /**
     * Rebuilds the root combo only when the model returns a list not equal to the last one. Each
     * root's indentation is the depth of its ancestor chain among the roots before it. If B's
     * parent is A and C's parent is B, the depths are 0, 1 and 2; a later D whose parent is A pops
     * C and B and gets depth 1.
     */
    public void reloadRoots() {
        List newRoots = this.model.getRoots();
        if (newRoots.equals(this.roots)) {
            return;
        }
        this.roots = newRoots;
        this.rootsUpdating = true;
        if (this.pathComboBox.getItemCount() > 0) {
            this.pathComboBox.removeAllItems();
        }
        Deque arrayDeque = new ArrayDeque();
        Iterator<File> it = this.roots.iterator();
        while (it.hasNext()) {
            String label;
            File file = it.next();
            // A root canonically equal to homeDirectory is labelled with a prefix and its absolute
            // path instead of its display name.
            if (FileUtils.isSameCanonicalFile(file,
                    homeDirectory)) {
                label = strings[30]
                        + file.getAbsolutePath() + "";
            } else {
                label = this.model.getDisplayName(file);
            }
            String str = label;
            File parent = FileChecks.getParent(file);
            // Pop entries until the parent of this root is on top, to compute its indentation depth
            while (true) {
                if (arrayDeque.isEmpty() || (parent != null && parent.equals(
                        arrayDeque.peek()))) {
                    break;
                }
                arrayDeque.pop();
            }
            this.pathComboBox.addItem(new FileEntry(file, str,
                    arrayDeque.size()));
            arrayDeque.push(file);
        }
        this.rootsUpdating = false;
    }

    public void setShowHidden(boolean z) {
        this.showHidden = z;
        updateButtons();
    }

    /**
     * Accepts three forms: an encoded display-name chain with a recognised prefix, a keyword for
     * the default directory, or a path resolved by the model (null falls back to the default).
     */
    public void navigateToPath(String str) {
        File file;
        if (str.startsWith(strings[39])) {
            String[] split = StringUtils.decodeArray(str, 4,
                    str.length());
            File file2 = null;
            Iterator<File> it = this.model.getTopLevelFiles().iterator();
            while (it.hasNext()) {
                File next = it.next();
                // The chain's first name must match a top-level file's display name; otherwise
                // nothing happens.
                if (this.model.getDisplayName(next).equals(split[0])) {
                    file2 = next;
                    break;
                }
            }
            if (file2 == null) {
                return;
            }
            File file3 = file2;
            int i = 1;
            // Each later name is looked up among the children of the previous file. An unmatched
            // name still extends file2 as a plain child path, but file3 keeps the deepest match,
            // and that is what gets selected.
            while (i < split.length) {
                List arrayList = new ArrayList();
                // Listing failure stops the descent and selects the deepest match so far.
                if (!this.model.listFiles(file2,
                        arrayList)) {
                    break;
                }
                Iterator it2 = arrayList.iterator();
                File file4 = null;
                while (it2.hasNext()) {
                    File file5 = (File) it2.next();
                    if (this.model.getDisplayName(file5).equals(split[i])) {
                        file4 = file5;
                        break;
                    }
                }
                if (file4 == null) {
                    file2 = new File(file2, split[i]);
                } else {
                    file2 = file4;
                    file3 = file2;
                }
                i++;
            }
            selectFile(file3);
            return;
        }
        if (str.equals(strings[51])) {
            String defaultDirectory = defaultDirectory();
            file = new File(defaultDirectory);
        } else {
            String resolved = this.model.resolvePath(str);
            if (resolved == null) {
                resolved = defaultDirectory();
            }
            file = new File(resolved);
        }
        int i2 = 0;
        // Climbs at most 100 parents until an existing path is found, so a mistyped tail still
        // lands in the nearest existing ancestor.
        while (!file.exists() && i2++ < 100) {
            File parentFile = file.getParentFile();
            if (parentFile == null) {
                break;
            }
            file = parentFile;
        }
        selectFile(file);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // popupMenu is still null if this runs before the constructor has assigned it.
        if (this.popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(this.popupMenu);
        }
    }

    /**
     * Fallback chain used when load fails with fallBack. It tries each model ancestor, then the
     * same ancestors again after reloading roots, then the current directory, the directory from a
     * system property, and each root. All attempts are quiet and without fallBack, so they never
     * call back into this method. If everything fails the list is emptied and Up is disabled.
     */
    private void navigateUp(File file) {
        File parent = this.model.getParentFile(file);
        if (parent == null) {
            parent = file.getParentFile();
        }
        Collection hashSet = new HashSet();
        // The visited set stops the climb if the model's parent chain loops.
        while (parent != null && !hashSet.contains(parent)) {
            if (load(parent, false, true, false,
                    true)) {
                return;
            }
            hashSet.add(parent);
            parent = this.model.getParentFile(parent);
        }
        reloadRoots();
        File parent2 = this.model.getParentFile(file);
        Collection hashSet2 = new HashSet();
        while (parent2 != null && !hashSet2.contains(parent2)) {
            if (load(parent2, false, true, false,
                    true)) {
                return;
            }
            hashSet2.add(parent2);
            parent2 = this.model.getParentFile(parent2);
        }
        if (this.currentDir != null && load(this.currentDir, false, true,
                false, true)) {
            return;
        }
        if (load(new File(System.getProperties().getProperty(strings[24], "")), false, true, false,
                true)) {
            return;
        }
        Iterator<File> it = this.roots.iterator();
        while (it.hasNext()) {
            if (load(it.next(), false, true, false,
                    true)) {
                return;
            }
        }
        this.listModel.removeAllElements();
        this.upButton.setEnabled(false);
    }

    /**
     * Index -1 is treated as the first root. Choosing the directory already shown, or choosing
     * before any load, does nothing.
     */
    private void selectRoot(int i) {
        if (this.currentDir == null) {
            return;
        }
        int i2 = i;
        if (i2 == -1) {
            i2 = 0;
        }
        File file = this.roots.get(i2);
        if (FileUtils.isEqualFile(file,
                this.currentDir)) {
            return;
        }
        load(file, true, false, false, true);
    }

    /**
     * Passes the files behind the activated rows to every listener.
     */
    void notifySelection(Collection<FileListItem> collection) {
        List list = collection.stream().map(entry -> entry.file)
                .collect(Collectors.toUnmodifiableList());
        this.listeners
                .forEach(browserListener -> browserListener.filesActivated(list));
    }

    /**
     * When z is set on Windows, a file with a certain suffix is resolved through ShortcutResolver,
     * and a target that is a directory is entered instead of opened. Anything else is reported to
     * listeners as opened, and the selection is cleared later on the event thread.
     */
    void showPopupFor(File file, boolean z) {
        File file2 = file;
        if (z && Platform.isWindows()
                && ComparisonUtil.endsWithIgnoreCase(file2.getName(),
                strings[15])) {
            String target = ShortcutResolver
                    .readLinkTarget(file2.getAbsolutePath());
            if (target != null) {
                file2 = new File(target);
                if (file2.isDirectory()) {
                    load(file2, false, false, true, true);
                    return;
                }
            }
        }
        final File opened = file2;
        this.listeners.forEach(browserListener -> browserListener.fileOpened(opened));
        SwingUtilities.invokeLater(() -> {
            this.fileList.clearSelection();
        });
    }

    /**
     * Returns two entries. The first is the first model root reached by following model parents,
     * or null. The second is the topmost java.io ancestor, unless that is canonically the same as
     * the first. load reloads roots when either is missing from roots.
     */
    private File[] findRootAndParent(File file) {
        File[] fileArr = new File[2];
        File file2 = file;
        Collection hashSet = new HashSet();
        while (file2 != null
                && !this.model.isRoot(file2)) {
            if (hashSet.contains(file2)) {
                break;
            }
            hashSet.add(file2);
            file2 = this.model.getParentFile(file2);
        }
        if (file2 != null) {
            if (this.model.isRoot(file2)) {
                fileArr[0] = file2;
            }
        }
        File file3 = file;
        Collection hashSet2 = new HashSet();
        // Climbs java.io parents to the top of the path; the set guards against a parent chain
        // that loops.
        while (!hashSet2.contains(file3)) {
            File parentFile = file3.getParentFile();
            if (parentFile == null) {
                break;
            }
            hashSet2.add(parentFile);
            file3 = parentFile;
        }
        if (file3.getParentFile() == null) {
            if (FileUtils.isSameCanonicalFile(file3, fileArr[0])) {
                return fileArr;
            }
            fileArr[1] = file3;
        }
        return fileArr;
    }

    /**
     * Linear scan comparing canonical files, so differently spelled paths to the same file match;
     * returns -1 when absent.
     */
    private int indexOfFile(File file) {
        File normalized = FileUtils.normalizeFile(file);
        for (int i = 0; i < this.listModel.getSize(); i++) {
            if (FileUtils.isSameCanonicalFile(this.listModel.get(i).file, normalized)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * On macOS a named child of a directory from a system property is used; elsewhere
     * FileSystemView's default directory. If that is missing, another property directory is tried,
     * and the result climbs parents until it exists. The choice is written to log.
     */
    private String defaultDirectory() {
        File file;
        if (Platform.isMac()) {
            file = new File(
                    System.getProperties().getProperty(strings[45], "")
                            + File.separator
                            + strings[9]);
        } else {
            file = FileSystemView.getFileSystemView().getDefaultDirectory();
        }
        if (!file.exists() && !file.isDirectory()) {
            file = new File(System.getProperties().getProperty(strings[24], ""));
        }
        while (!file.exists() && !file.isDirectory()) {
            File parentFile = file.getParentFile();
            if (parentFile == null) {
                break;
            }
            file = parentFile;
        }
        this.log = (this.log + strings[36]) + file + "\n";
        return file.getAbsolutePath();
    }

    final List<FileListItem> getSelectedEntries() {
        return this.fileList.getSelectedValuesList();
    }

    private void createFolder() {
        // The validator lambda returns an error message or null for valid input. Empty names, a
        // current directory that cannot become a Path, and names that Path.resolve rejects are
        // refused before the dialog closes.
        DialogResult showPrompt = MessageDialog.showPrompt(this,
                strings[22],
                strings[2], null,
                EnumSet.noneOf(DialogOption.class), name -> {
                    if (name.isEmpty()) {
                        return strings[7];
                    }
                    Path path;
                    try {
                        path = this.currentDir.toPath();
                    } catch (InvalidPathException e) {
                        return strings[55] + ExceptionFormatter.format(e)
                                + strings[5];
                    }
                    try {
                        path.resolve(name);
                        return null;
                    } catch (InvalidPathException e) {
                        return strings[56] + ExceptionFormatter.format(e) + "";
                    }
                });
        // A null result or empty text means the user cancelled.
        if (showPrompt == null) {
            return;
        }
        String folderName = showPrompt.getText();
        if (folderName == null || folderName.isEmpty()) {
            return;
        }
        File file = new File(this.currentDir, folderName);
        if (file.isDirectory()) {
            MessageDialog.showInfo(this,
                    strings[17] + folderName
                            + strings[40]);
        } else if (!file.mkdirs()) {
            MessageDialog.showWarning(this,
                    strings[1] + folderName
                            + strings[34]);
        } else {
            refresh();
        }
    }

    /**
     * Passes the files and the click position to each listener's popupRequested.
     */
    private void notifyPopup(Collection<FileListItem> collection, Component component, int i, int i2) {
        List list = collection.stream().map(entry -> entry.file)
                .collect(Collectors.toUnmodifiableList());
        this.listeners.forEach(browserListener -> browserListener.popupRequested(list, component, i, i2));
    }

    /**
     * Without listeners nothing is done. Right-clicking an unselected row reports just that row
     * and selects it afterwards; right-clicking a selected row reports the whole selection.
     */
    void showPopupAt(int i, int i2) {
        if (this.listeners.isEmpty()) {
            return;
        }
        // A negative index means no row was found at the point, which happens when the list is
        // empty.
        int locationToIndex = this.fileList
                .locationToIndex(new Point(i, i2));
        if (locationToIndex < 0) {
            return;
        }
        List arrayList = null;
        if (!this.fileList.isSelectedIndex(locationToIndex)) {
            arrayList = new ArrayList();
            arrayList.add(this.listModel.getElementAt(locationToIndex));
            SwingUtilities.invokeLater(() -> {
                this.fileList.setSelectedIndex(locationToIndex);
            });
        } else {
            arrayList = getSelectedEntries();
        }
        if (arrayList.isEmpty()) {
            return;
        }
        notifyPopup(arrayList, this.fileList, i, i2);
    }

    /**
     * Reloads roots, then re-lists the current directory without adding history; it is the common
     * re-list path after changes to filter, sort, hidden files or model data.
     */
    private void updateButtons() {
        reloadRoots();
        if (this.currentDir == null) {
            return;
        }
        load(this.currentDir, true, false, false, false);
    }

    /**
     * The last two popup components are kept, and the bookmark items in front of them are
     * replaced. Old items drop their actionHandler listener before removal, and the new items are
     * inserted at the top in bookmark order.
     */
    private void rebuildMenu(MenuItemSpec[] entries) {
        this.menuUpdating = true;
        int componentCount = this.popupMenu.getComponentCount();
        for (int i = 0; i < componentCount - 2; i++) {
            ((AbstractButton) this.popupMenu.getComponent(0))
                    .removeActionListener(this.actionHandler);
            this.popupMenu.remove(0);
        }
        for (int i2 = 0; i2 < entries.length; i2++) {
            JMenuItem actionItem = new ActionItem(
                    entries[i2].getLabel(), entries[i2].getCommand());
            actionItem.addActionListener(this.actionHandler);
            this.popupMenu.insert(actionItem, i2);
        }
        this.menuUpdating = false;
    }

    /**
     * Lists a directory and shows it. It returns true on success. On failure it returns false
     * after navigateUp when fallBack is set. Otherwise, unless quiet, it re-lists the current
     * directory when refreshOnFailure is set. addToHistory decides whether a change of directory
     * is recorded. A null file throws.
     */
    private boolean load(File file, boolean fallBack, boolean quiet, boolean refreshOnFailure,
            boolean addToHistory) {
        File file2 = file;
        if (file2 == null) {
            throw new RuntimeException(strings[43]);
        }
        // On Windows a file with the link suffix is replaced by its target when that target is a
        // directory; the path is then canonicalized.
        if (Platform.isWindows()) {
            if (ComparisonUtil.endsWithIgnoreCase(file2.getName(),
                    strings[6])) {
                String target = ShortcutResolver
                        .readLinkTarget(file2.getAbsolutePath());
                if (target != null) {
                    File file3 = new File(target);
                    if (file3.isDirectory()) {
                        file2 = file3;
                    }
                }
            }
            file2 = FileUtils.canonicalizeFile(file2);
        }
        // Selection is kept only when re-listing the same directory, so that refreshes keep it.
        List<FileListItem> previousSelection = null;
        if (FileUtils.isSameCanonicalFile(file2, this.currentDir)) {
            previousSelection = this.fileList.getSelectedValuesList();
        }
        this.fileList.clearSelection();
        if (this.fileList.hasFocus()) {
            this.fileList.transferFocusUpCycle();
        }
        // The wait cursor is pushed here and popped before each return below.
        ProgressGuard.pushWaitCursor();
        List<File> arrayList = new ArrayList<>();
        boolean exists = file2.exists();
        boolean listFailed = false;
        if (exists) {
            listFailed = !this.model.listFiles(file2, arrayList);
        } else if (this.model.isVirtualDirectory(file2)) {
            exists = true;
            arrayList = Collections.emptyList();
        }
        if (!exists || listFailed) {
            if (fallBack) {
                navigateUp(file2);
            } else if (!quiet && refreshOnFailure && this.currentDir != null) {
                updateButtons();
            }
            ProgressGuard.popWaitCursor();
            return false;
        }
        ListFileHelper.track(file2, this);
        List<FileListItem> collect = arrayList.stream().filter(candidate -> {
            // Hidden entries pass only while showHidden is on, and then only if the current filter
            // accepts them.
            if (!(this.showHidden || !candidate.isHidden())) {
                return false;
            }
            if (!this.currentFilter.accept(candidate)) {
                return false;
            }
            return true;
        }).map(candidate -> {
            return new FileListItem(this,
                    candidate);
        }).collect(Collectors.toCollection(ArrayList::new));
        // Sort keys are computed once per item for the current kind before sorting and cleared
        // afterwards.
        collect.forEach(entry -> {
            entry.prepareSortKey(this.sorter.kind);
        });
        collect.sort(this.sorter);
        collect.forEach(entry2 -> {
            entry2.clearSortKey();
        });
        boolean sameDirectory = FileUtils.isSameCanonicalFile(file2,
                this.currentDir);
        int i = -1;
        int i2 = -1;
        int size = this.listModel.getSize();
        // When the new listing is shorter, scroll positions are saved and reset to 0 before rows
        // are removed. They are restored only for the same directory; otherwise i and i2 stay -1.
        if (!(this.scrollPane == null)
                && collect.size() < size) {
            JScrollBar verticalScrollBar = this.scrollPane
                    .getVerticalScrollBar();
            if (verticalScrollBar != null) {
                i2 = verticalScrollBar.getValue();
                verticalScrollBar.setValue(0);
            }
            JScrollBar horizontalScrollBar = this.scrollPane
                    .getHorizontalScrollBar();
            if (horizontalScrollBar != null) {
                i = horizontalScrollBar.getValue();
                horizontalScrollBar.setValue(0);
            }
        }
        // Grows the model first, overwrites rows by index, then shrinks. With 5 old rows and 3 new
        // ones, rows 0 to 2 are set and the size drops to 3.
        if (collect.size() > size) {
            this.listModel.setSize(collect.size());
        }
        for (int i3 = 0; i3 < collect.size(); i3++) {
            this.listModel.set(i3, collect.get(i3));
        }
        if (collect.size() < size) {
            this.listModel.setSize(collect.size());
        }
        // Reselects by file identity: if b and d were selected and the new list is [a, b, c], only
        // index 1 is selected.
        if (previousSelection != null && !previousSelection.isEmpty()) {
            HashMap hashMap = new HashMap();
            for (int i4 = 0; i4 < collect.size(); i4++) {
                hashMap.put(collect.get(i4).file, Integer.valueOf(i4));
            }
            int[] iArr = new int[(int) previousSelection.stream().filter(entry -> {
                return hashMap.containsKey(entry.file);
            }).count()];
            int i5 = 0;
            Iterator it = previousSelection.iterator();
            while (it.hasNext()) {
                FileListItem fileListItem = (FileListItem) it.next();
                if (hashMap.containsKey(fileListItem.file)) {
                    int i6 = i5;
                    i5++;
                    iArr[i6] = ((Integer) hashMap.get(fileListItem.file)).intValue();
                }
            }
            this.fileList.setSelectedIndices(iArr);
        }
        // Up is enabled only where the model reports a parent.
        this.upButton.setEnabled(this.model.getParentFile(file2) != null);
        if (sameDirectory) {
            if (this.scrollPane != null) {
                JScrollBar verticalScrollBar2 = this.scrollPane
                        .getVerticalScrollBar();
                // The saved scroll value is clamped to maximum minus visible amount so it stays in
                // range after shrinking.
                if (verticalScrollBar2 != null && i2 >= 0) {
                    int maximum = verticalScrollBar2.getMaximum() - verticalScrollBar2.getVisibleAmount();
                    if (i2 > maximum) {
                        i2 = maximum;
                    }
                    verticalScrollBar2.setValue(i2);
                }
                JScrollBar horizontalScrollBar2 = this.scrollPane
                        .getHorizontalScrollBar();
                if (!(horizontalScrollBar2 == null || i < 0)) {
                    int maximum2 = horizontalScrollBar2.getMaximum() - horizontalScrollBar2.getVisibleAmount();
                    if (i > maximum2) {
                        i = maximum2;
                    }
                    horizontalScrollBar2.setValue(i);
                }
            }
        } else {
            this.fileList.scrollRectToVisible(zeroBounds);
        }
        // Computed before currentDir is overwritten; it decides history and the directoryChanged
        // notification.
        boolean changed = !FileUtils.isEqualFile(file2,
                this.currentDir);
        this.currentDir = file2;
        File[] findRootAndParent = findRootAndParent(this.currentDir);
        // If the directory's root or top ancestor is not among the known roots, the roots are
        // reloaded so the combo can show it.
        if (!(findRootAndParent[0] == null
                || this.roots.contains(findRootAndParent[0]))) {
            reloadRoots();
        } else if (!(findRootAndParent[1] == null
                || this.roots.contains(findRootAndParent[1]))) {
            reloadRoots();
        }
        String displayPath;
        if (this.model.isFileSystemFile(this.currentDir)) {
            displayPath = this.currentDir.getAbsolutePath();
        } else {
            displayPath = this.model.getDisplayName(this.currentDir);
        }
        String toolTip = displayPath;
        String comboText = toolTip;
        File normalized = FileUtils.normalizeFile(this.currentDir);
        // Special folders show their display name in the combo, while the tooltip keeps the full
        // path.
        if (this.model.isSpecialFolder(normalized)) {
            comboText = this.model.getDisplayName(normalized);
        }
        // The combo's text is replaced unless the selected FileEntry is already the file as passed
        // in (before link resolution).
        this.pathUpdating = true;
        Object selectedItem = this.pathComboBox.getSelectedItem();
        if (!(selectedItem instanceof FileEntry)
                || !((FileEntry) selectedItem).file
                .equals(file)) {
            this.pathComboBox.setSelectedItem(comboText);
        }
        this.pathComboBox.setToolTipText(toolTip);
        this.pathUpdating = false;
        if (changed && addToHistory) {
            // A directory equal to the current history entry is not recorded again.
            if ((this.historyIndex <= 0)
                    || !FileUtils.isEqualFile(
                    this.history.get(this.historyIndex - 1),
                    this.currentDir)) {
                // Stepping elsewhere from mid-history replaces the next slot and drops the rest.
                // With [A,B,C,E] at index 2, loading D gives [A,B,D] and index 3.
                if (this.historyIndex < this.history.size()) {
                    this.history.set(this.historyIndex, this.currentDir);
                    if (this.history.size() > this.historyIndex + 1) {
                        this.history.subList(this.historyIndex + 1,
                                this.history.size()).clear();
                    }
                } else {
                    this.history.add(this.currentDir);
                    // Appending at 20 entries drops the oldest, so the index goes 20, 19, then 20
                    // again after the increment.
                    if (this.historyIndex >= 20) {
                        this.history.remove(0);
                        this.historyIndex--;
                    }
                }
                this.historyIndex++;
            }
        }
        updateNavButtons();
        if (changed) {
            this.listeners
                    .forEach(browserListener -> browserListener.directoryChanged(this.currentDir));
        }
        ProgressGuard.popWaitCursor();
        return true;
    }

    private void refreshFilters() {
        this.filterComboBox.setSelectedItem(this.currentFilter);
    }

    /**
     * Back needs an entry before the current one; forward needs one after it.
     */
    private void updateNavButtons() {
        this.backButton.setEnabled(this.historyIndex > 1);
        this.forwardButton.setEnabled(this.historyIndex < this.history.size());
    }

    // Intentionally does nothing.
    private void scrollToIndex(int i) {
    }

    /**
     * A single-character string gets an extra XOR before the shared decoding step.
     */
    private static char[] decodeChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'h';
        }
        return chars;
    }

    /**
     * Each character is XORed with the seed and with a value that repeats every seven positions;
     * the result is interned.
     */
    private static String decodeString(int seed, char[] chars) {
        char[] chars2 = chars;
        int length2 = chars.length;
        int i = seed;
        int i2 = 0;
        while (length2 > i2) {
            int i3 = i;
            chars2[i2] = (char) (chars2[i2] ^ i3 ^ (i2 % 7 != 0 ? i2 % 7 != 1 ? i2 % 7 != 2 ? i2 % 7 != 3 ? i2 % 7 != 4 ? i2 % 7 != 5 ? 'h' : (char) 2 : '|' : '/' : '1' : ')' : '\u0013'));
            i2++;
        }
        return new String(chars2).intern();
    }

    // Decodes the string table from two length-prefixed segments, each with its own key.
    static {
        // Every slot starts as an empty string, so entries that are never decoded are not null.
        String[] decoded = new String[57]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String input = "";
        int length = "".length();
        char chunkLength = '\u001e';
        int pos = -1;
        outer:
        while (true) {
            int key = 9;
            pos++;
            // The length of each chunk is the character just before it; pos is advanced past that
            // character before the chunk is taken.
            String chunk = input.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            int stage = -1;
            while (true) {
                String value = decodeString(key, decodeChars(chunk));
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < length) {
                        chunkLength = input.charAt(pos);
                    } else {
                        // homeDirectory is derived only after the whole table is in place, because
                        // its property name comes from the table.
                        strings = decoded;
                        homeDirectory = new File(System.getProperties().getProperty(strings[24], ""));
                        zeroBounds = new Rectangle(0, 0, 1, 1);
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < length) {
                        chunkLength = input.charAt(pos);
                        continue outer;
                    }
                    input = "";
                    length = "".length();
                    chunkLength = '\u001f';
                    pos = -1;
                }
                // The second segment is decoded with a different key; stage 0 marks that the first
                // segment is finished.
                key = 125;
                pos++;
                chunk = input.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
                stage = 0;
            }
        }
    }
}
