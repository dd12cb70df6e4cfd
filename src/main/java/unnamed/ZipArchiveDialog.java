package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog that displays the contents of a ZIP archive and allows
 * the user to extract selected entries to a chosen directory.
 */
public class ZipArchiveDialog extends SolsaVoDialog {

    final JTable entryTable;
    private final ActionItem extractMenuItem;
    private final BrowseButton extractButton;
    private File currentFile;
    ZipFile zipFile;
    File pendingFile;
    private final JLabel statusLabel;
    long lastStatusTime;
    private CharsetFileChooser extractChooser;
    private CharsetFileChooser openChooser;
    SortMode sortMode = SortMode.SORT_ORIGINAL;
    private JComboBox<String> encodingCombo;

    static final NumberFormat numberFormat;
    static final Date launchTime;
    static final DateFormat dateFormat;

    private static final FileFilter zipFileFilter;
    private static final FileFilter sourceFileFilter;
    private static final FileFilter classFileFilter;

    private static final String[] messages;

    /**
     * Creates the Zip Archive dialog and assembles its components.
     * The entry table is set up, the extract and open buttons are
     * wired, and the menu bar with sort options is built.
     *
     * @param mainWindow The owner window.
     */
    public ZipArchiveDialog(Window mainWindow) {
        super(mainWindow, messages[16]);

        entryTable = new AutoHeightTable(
            new ZipEntryTableModel(this, new ZipEntryComparator(this))
        );
        entryTable.setShowGrid(false);
        entryTable.addMouseMotionListener(
            new RowHoverListener(this)
        );
        new SelectionBinder(this, entryTable, () -> {
            ZipEntry[] zipEntries = ((ZipEntryTableModel) entryTable.getModel()).getEntries();
            List<ZipEntry> selectedEntries = new ArrayList<>();
            for (int iRow = 0; iRow < zipEntries.length; iRow++) {
                if (entryTable.isRowSelected(iRow)) {
                    selectedEntries.add(zipEntries[iRow]);
                }
            }
            return selectedEntries;
        });
        JScrollPane entryScrollPane = new BackgroundScrollPane(this, entryTable);
        entryScrollPane.addMouseListener(new ClearSelectionOnClick(this));

        final Container contents = getContentPane();
        contents.setLayout(new BorderLayout());

        final JPanel entryPanel = new JPanel(false);
        entryPanel.setLayout(new BorderLayout());
        contents.add(entryPanel, messages[1].isEmpty() ? null : messages[1]);
        entryPanel.add(entryScrollPane, messages[38].isEmpty() ? null : messages[38]);

        final Control controls = ButtonFactory2.createBooleanPair();
        extractButton = new BrowseButton(messages[21], messages[23],
                IconLoader.load(IconKind.DIR_DOWN));

        final ActionListener toolActionListener = e -> {
            String actionCommand = e.getActionCommand();
            if (actionCommand.equals(messages[32]))
                setVisible(false);
            else if (actionCommand.startsWith(messages[47]))
                showOpenDialog();
            else if (actionCommand.startsWith(messages[21]))
                showExtractDialog();
        };

        controls.addButtons(new AbstractButton[] {
            new BrowseButton(messages[49], messages[17], IconLoader.load(IconKind.BROWSE_DIR)),
            extractButton
        }, toolActionListener);

        extractButton.setEnabled(false);
        entryPanel.add(controls, messages[35].isEmpty() ? null : messages[35]);

        statusLabel = new JLabel(" ");
        contents.add(statusLabel, messages[2].isEmpty() ? null : messages[2]);

        final JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        extractMenuItem = new ActionItem(messages[0]);
        final ToolMenu fileMenu = new ToolMenu(
            65535, messages[12], 'F', null, false,
            new Object[] {
                messages[31], extractMenuItem, null, messages[45]
            }, toolActionListener
        );
        menuBar.add(fileMenu);
        extractMenuItem.setEnabled(false);

        ButtonGroup sortGroup = new ButtonGroup();
        ToolMenu sortMenu = new ToolMenu(
            65535, messages[6], 'S',
            null, false,
            SortMode.class, sortMode, sortGroup,
            e -> setSortMode(EnumUtils.parse(SortMode.class, e.getActionCommand(), SortMode.SORT_ORIGINAL))
        );
        menuBar.add(sortMenu);
    }

    /**
     * Opens a ZIP archive file and displays its contents.
     * Creates a {@link ZipFile} instance (with an explicit charset if provided),
     * populates the entry table, and updates the window title.
     * Shows a warning dialog if the file cannot be read.
     *
     * @param zipFile File to open.
     * @param charset Charset to read entries with; or
     * {@code null} to use the system default.
     * @param parentComponent Parent component from which to launch dialogs.
     * @return {@code true} if the archive was successfully loaded.
     */
    public boolean loadArchive(final File zipFile, final Charset charset, final Component parentComponent) {
        ZipFile newZipFile;
        try {
            if (charset != null)
                newZipFile = new ZipFile(zipFile, charset);
            else
                newZipFile = new ZipFile(zipFile);
        }
        catch (IOException e) {
            MessageDialog.showWarning(openChooser, FileUtils.describeFileReadError(e, zipFile, messages[37]));
            return false;
        }

        if (setArchive(zipFile, newZipFile, parentComponent, charset)) {
            String zipFileNameText = FileUtils.buildSiblingFileName(null, zipFile, "", null);
            setTitle(messages[48] + zipFileNameText);
            return true;
        }
        else {
            setTitle(messages[34]);
            return false;
        }
    }

    /**
     * Shows or hides the dialog. When opening for the first time,
     * packs and sizes the dialog relative to the screen dimensions,
     * then centers it over its owner.
     * When closing, clears the loaded archive.
     *
     * @param aFlag {@code true} to show; {@code false} to hide.
     */
    @Override
    public void setVisible(boolean aFlag) {
        if (aFlag) {
            if (!isVisible()) {
                pack();
                Dimension screenSize = getToolkit().getScreenSize();
                if (screenSize.width/2 > getWidth() || screenSize.height/2 > getHeight()) {
                    int newWidth = Math.max(getWidth(), screenSize.width/2);
                    int newHeight = Math.max(getHeight(), screenSize.height/2);
                    setSize(newWidth, newHeight);
                    entryTable.getColumn(entryTable.getColumnName(0)).setPreferredWidth(newWidth/2);
                }
            }
            setLocationRelativeTo(getOwner());
        }
        else {
            setArchive(null, null, null, null);
        }
        super.setVisible(aFlag);
    }

    private void populateCharsetCombo(FormPanel form) {
        String openChooserTitle = messages[13];
        form.addLabel(openChooserTitle, 34329);
        encodingCombo = new CompactComboBox<>(openChooserTitle);
        form.add(encodingCombo, 33817);
        encodingCombo.addItem(messages[9]);
        Set<String> availableCharsetNames = Charset.availableCharsets().keySet();
        for (String charsetName : availableCharsetNames) {
            encodingCombo.addItem(charsetName);
        }
    }

    /**
     * Shows the extraction file chooser. Pre-selects the current
     * archive's parent directory, and configures the encoding choice
     * based on whether any entries are selected in the table.
     */
    private void showExtractDialog() {
        File extractDirectory = currentFile.getParentFile();
        if (extractDirectory == null) {
            extractDirectory = UserDirs.getFile();
        }
        if (extractChooser == null) {
            extractChooser = new CharsetFileChooser(ChooserMode.CHOOSE, this,
                List.of(messages[18], messages[41]),
                messages[36], messages[5],
                EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS),
                EnumSet.noneOf(ChooserFlag.class),
                extractDirectory
            );
            extractChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            extractChooser.setDialogTitle(messages[43]);
            extractChooser.setApproveButtonText(messages[24]);
            extractChooser.setApproveButtonMnemonic('E');
            extractChooser.setApproveButtonToolTipText(messages[29]);
            extractChooser.configure();
            extractChooser.getDialog().setModal(true);
            final ZipArchiveDialog unzipDialog = this;
            extractChooser.addActionListener(e -> {
                if (e.getActionCommand().equals(messages[22])) {
                    File extractDirectory1 = extractChooser.getSelectedFile();
                    if (extractDirectory1 == null)
                        return;
                    String errorMessage = extractEntries(
                        extractDirectory1,
                        extractChooser.getEncodingChoice().equals(messages[40])
                    );
                    if (errorMessage != null) {
                        extractChooser.setDialogVisible(false);
                        unzipDialog.setStatus(errorMessage);
                        AppFrame.notifyUser();
                    }
                }
            });
        }
        extractChooser.setCurrentDirectory(extractDirectory);
        extractChooser.selectEncoding((entryTable.getSelectedRowCount() == 0) ? messages[36] : messages[41]);
        extractChooser.setChoicesEnabled(entryTable.getSelectedRowCount() != 0);
        extractChooser.setDialogVisible(true);
    }

    /**
     * Extracts the selected or all entries of the current archive
     * to the specified target directory.
     *
     * @param extractDirectory Target directory for extraction.
     * @param selectedEntriesOnly If {@code true}, only selected entries are extracted;
     * otherwise all entries are extracted.
     * @return A status message to show after closing the chooser;
     * or {@code null} to leave the chooser open.
     */
    private String extractEntries(File extractDirectory, boolean selectedEntriesOnly) {
        ZipEntry[] zipEntries = ((ZipEntryTableModel) entryTable.getModel()).getEntries();
        Collection<ZipEntry> selectedEntries = new ArrayList<>();
        for (int iRow = 0; iRow < zipEntries.length; iRow++) {
            if (!selectedEntriesOnly || entryTable.isRowSelected(iRow)) {
                selectedEntries.add(zipEntries[iRow]);
            }
        }
        return ZipExtractor.extract(zipFile, extractDirectory, selectedEntries, true, this, false);
    }

    /**
     * Opens the zip archive file selected in the open chooser. Reads the
     * selected encoding from the combo and converts it to a
     * {@link Charset} instance, or leaves it null to use the system default.
     * Resolves the selected file before loading. Closes the open chooser on success.
     */
    private void openSelectedFile() {
        File selectedFile = openChooser.getSelectedFile();
        if (selectedFile == null) {
            return;
        }
        selectedFile = ShortcutResolver.resolveShortcut(selectedFile);
        Charset charset = null;
        String encodingName = ComboUtil.getText(encodingCombo);
        if (!encodingName.equals(messages[4])) {
            try {
                charset = Charset.forName(encodingName);
            }
            catch (IllegalCharsetNameException e) {
                MessageDialog.showWarning(openChooser, messages[15]
                    + encodingName + messages[25]);
            }
            catch (UnsupportedCharsetException e) {
                MessageDialog.showWarning(openChooser, messages[50]
                    + encodingName + messages[26]);
                return;
            }
        }
        if (loadArchive(selectedFile, charset, openChooser)) {
            openChooser.setDialogVisible(false);
        }
    }

    /**
     * Updates the status bar label with a message and records
     * the time it was set.
     *
     * @param statusText The status text to display.
     */
    void setStatus(String statusText) {
        lastStatusTime = statusText.isEmpty() ? 0L : System.currentTimeMillis();
        statusLabel.setText(" " + statusText);
    }

    /**
     * Shows the open zip file chooser dialog. On first use, creates the
     * chooser with zip, class, and source file filter options
     * (with zip selected by default), along with the encoding combo.
     * Starts in the default directory. The dialog closes
     * after a file is opened successfully.
     */
    private void showOpenDialog() {
        if (openChooser == null) {
            openChooser = new CharsetFileChooser(ChooserMode.OPEN, this, null, null, null,
                EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS),
                EnumSet.noneOf(ChooserFlag.class),
                UserDirs.getFile()
            );
            openChooser.addChoosableFileFilter(zipFileFilter);
            openChooser.addChoosableFileFilter(classFileFilter);
            openChooser.addChoosableFileFilter(sourceFileFilter);
            openChooser.setFileFilter(zipFileFilter);
            populateCharsetCombo(openChooser.getOptionPanel());
            openChooser.configure();
            openChooser.addActionListener(e -> {
                if (e.getActionCommand().equals(messages[19])) {
                    openSelectedFile();
                }
            });
        }
        openChooser.setDialogVisible(true);
    }

    /**
     * Sets the sort mode for the entry table and triggers
     * a sort of the current archive's entries.
     *
     * @param sortMode The new sort mode.
     */
    private void setSortMode(SortMode sortMode) {
        this.sortMode = sortMode;
        ZipEntryTableModel zipEntryTableModel = (ZipEntryTableModel)entryTable.getModel();
        zipEntryTableModel.sortEntries();
        AbstractTableModel basetableModel = (AbstractTableModel)entryTable.getModel();
        basetableModel.fireTableDataChanged();
    }

    /**
     * Closes any existing {@link ZipFile} and removes any pending file,
     * then loads the given zip file into the table.
     * Enables or disables the extract actions depending
     * on whether the loaded archive is valid.
     *
     * @param file Zip file to load.
     * @param zip Loaded {@link ZipFile} instance.
     * @param parentComponent The parent component for dialogs.
     * @param charset The charset used to read entry names.
     * @return {@code true} if an archive was loaded successfully.
     */
    private boolean setArchive(File file, ZipFile zip, Component parentComponent,
        Charset charset) {
        if (this.zipFile != null) {
            FileUtils.closeZipFile(this.zipFile);
        }
        if (pendingFile != null) {
            FileUtils.deleteRecursively(pendingFile, messages[27]);
            FileUtils.deleteOrWarn(pendingFile, messages[10]);
            pendingFile = null;
        }
        currentFile = file;
        zipFile = zip;
        extractMenuItem.setEnabled(this.zipFile != null);
        extractButton.setEnabled(this.zipFile != null);
        if (!((ZipEntryTableModel)entryTable.getModel()).load(zipFile, parentComponent, charset)) {
            currentFile = null;
            zipFile = null;
            extractMenuItem.setEnabled(false);
            extractButton.setEnabled(false);
            return false;
        }
        return true;
    }

    /**
     * Builds a human-readable error message for a charset-related
     * {@link IllegalArgumentException}. Returns {@code null} if the
     * cause is not a {@link MalformedInputException}.
     */
    static String buildCharsetErrorMessage(IllegalArgumentException iae, Charset charset) {
        String msg = messages[11];
        if (!(iae.getCause() instanceof MalformedInputException)) return null;
        msg += (charset != null && !charset.equals(StandardCharsets.UTF_8))
            ? messages[7] + charset.name() + messages[46]
            : (charset != null) ? messages[44] + charset.name() + messages[42] : messages[30];
        return msg + messages[33];
    }

    static {
        // Decodes the message table from its encoded segments.
        String[] strings = new String[51]; java.util.Arrays.fill(strings, "");
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\r';
        int pos = -1;
        outer:
        while (true) {
            int key = 116;
            pos++;
            String part = encoded.substring(Math.min(pos, length), Math.min(pos + partLength, length));
            int stage = -1;
            while (true) {
                String decoded = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        if ((pos += partLength) < length) {
                            partLength = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((pos += partLength) < length) {
                            partLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        partLength = '\u0004';
                        pos = -1;
                        break;
                }
                key = 76;
                pos++;
                part = encoded.substring(Math.min(pos, length), Math.min(pos + partLength, length));
                stage = 0;
            }
        }
        messages = strings;

        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setGroupingUsed(true);
        launchTime = new Date();
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        zipFileFilter = new ExtensionFilter(messages[14], messages[28]);
        sourceFileFilter = new ExtensionFilter(messages[3], messages[20]);
        classFileFilter = new ExtensionFilter(messages[39], messages[8]);
    }

    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x11;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 26;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
