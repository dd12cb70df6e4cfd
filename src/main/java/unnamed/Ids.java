package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class Ids {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_EIGHT = 8;
    public static final int FLAG_SIXTEEN = 16;
    public static final int FLAG_THIRTYTWO = 32;
    public static final int FLAG_SIXTYFOUR = 64;
    // Incremented for every instance; orders instances by creation.
    private static long instanceCounter;
    private static int untitledCounter;

    // Live instances.
    protected static final Set<Ids> openInstances;
    protected static final int DEFAULT_LIMIT = 100;
    protected static AppSettings sharedSettings;
    protected static Map<File, Ids> editorsByFile;
    private final long creationSerial = nextSerial();
    protected final boolean embedded;
    protected String title;
    protected File file;
    protected File fileKey;
    // True when the document has unsaved changes.
    protected boolean modified;
    protected String text;
    protected JPanel panel;
    protected DesktopController editor;
    protected String name;
    protected BaseFileChooser translationChooser;
    protected BaseFileChooser openChooser;
    protected BaseFileChooser saveChooser;
    protected IconToggleButton primaryToggle;
    protected IconToggleButton secondaryToggle;
    protected MaskedCheckBoxMenuItem extraCheck;
    protected JLabel infoLabel;
    protected JLabel errorLabel;
    protected JLabel warningLabel;
    // Created lazily in updateTitleBar().
    private EntryListDialog titleBar;
    protected IconToggleButton alwaysOnTopButton;
    protected List<Component> subItems;
    protected JToolBar toolBar;
    protected MaskedCheckBoxMenuItem alwaysOnTopItem;
    protected Control statusControl;
    protected MaskedCheckBoxMenuItem secondaryCheck;
    protected ActionListener actionHandler = e -> handleAction(e);
    private static final String[] strings;

    // Unpacks the string table.
    static {
        String[] decoded = new String[87]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        outer:
        while (true) {
            int key = 126;
            pos++;
            String chunk = packed.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        untitledCounter = 1;
                        openInstances = new HashSet<>();
                        sharedSettings = AppSettings.getInstance();
                        editorsByFile = new HashMap<>();
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = ""
                                .length();
                        chunkLength = 'E';
                        pos = -1;
                        break;
                }
                key = 107;
                pos++;
                chunk = packed.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
                stage = 0;
            }
        }
    }

    public Ids(boolean embedded) {
        this.embedded = embedded;
    }

    private static long nextSerial() {
        return instanceCounter++;
    }

    // Whether a window is already open for this file.
    public static boolean isFileOpen(File file) {
        return editorsByFile.containsKey(FileUtils.toCanonicalFile(file));
    }

    public static JFrame findFocusedFrame() {
        for (Ids editor : openInstances) {
            if (editor.embedded) {
                continue;
            }
            JFrame frame = editor.getFrame();
            if (frame == null || !frame.isFocused()) {
                continue;
            }
            return frame;
        }
        return null;
    }

    protected void setModified(boolean modified) {
        if (modified == this.modified) {
            return;
        }
        this.modified = modified;
        repaintView();
    }

    // The text of the most recently created non-embedded instance, or null.
    public static String getMostRecentText() {
        String text = null;
        long latest = -1;
        synchronized (openInstances) {
            for (Ids editor : openInstances) {
                if (editor.embedded) {
                    continue;
                }
                if (editor.creationSerial > latest) {
                    latest = editor.creationSerial;
                    text = editor.text;
                }
            }
        }
        return text;
    }

    public static boolean canCloseAll(boolean saveAll, Component parent) {
        return canCloseAllWithOption(saveAll, parent, false);
    }

    public static boolean canCloseAllWithOption(boolean saveAll, Component parent,
                                                boolean skipLocked) {
        boolean failed = false;
        boolean showWarning = false;
        synchronized (openInstances) {
            for (Ids editor : openInstances) {
                if (skipLocked && editor.isTextLocked()) {
                    continue;
                }
                if (editor.embedded) {
                    continue;
                }
                if (saveAll && !editor.modified) {
                    continue;
                }
                if (editor.file == null) {
                    showWarning = true;
                    failed = true;
                } else {
                    failed |= !editor.save();
                }
            }
        }
        if (showWarning) {
            MessageDialog.showWarning(parent, strings[66]);
        }
        return !failed;
    }


    // Serializes the document with the window layout metadata. Returns null when
    // no document can be built or serialization fails.
    protected String toXml(Component owner) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException ex) {
            return null;
        }
        Element root = editor.createRootElement(doc);
        XmlUtil.appendDimension(doc, root, strings[29], getWindowSize());
        XmlUtil.appendDimension(doc, root, strings[3], getSplitSize());
        Dimension last = getLastSize();
        if (last != null) {
            XmlUtil.appendDimension(doc, root, strings[30], last);
        }
        XmlUtil.appendStringIfNotNull(doc, root, strings[86], text);
        doc.appendChild(root);
        XmlUtil.removeAttributes(doc);
        String[] err = new String[1];
        String xml = XmlUtil.serialize(doc, 2, true, err);
        if (xml == null && err[0] != null) {
            MessageDialog.showWarning(owner, strings[42] + err[0]);
        }
        return xml;
    }

    // Save the document to its existing file (no dialog). Returns true on
    // success, false on failure.
    protected boolean save() {
        String xml = toXml(panel);
        if (xml == null) {
            return false;
        }
		boolean existed = file.exists();
        String err = FileUtils.saveStringBom(file, StandardCharsets.UTF_8, false, xml);
        if (err != null) {
            MessageDialog.showWarning(panel, strings[44] + err);
            return false;
        }
		setModified(false);
		if (!existed) {
			FileCleaner.track(file);
		}
        return true;
    }


    protected void showOpenDialog() {
        JFrame parent = getParentFrame();
        if (openChooser != null && openChooser.getDialog() .getOwner() != parent) {
            openChooser.getDialog() .dispose();
            openChooser = null;
        }
        File[] defaults = getSelectedFiles();
        if (openChooser == null) {
            openChooser = createOpenChooser(parent, defaults[0]);
            openChooser.addChoosableFileFilter(FileSuffixes.getDefaultConfig());
            openChooser.configure();
            openChooser.setFileFilter(FileSuffixes.getDefaultConfig());
            openChooser.addActionListener(e -> {
                if (e.getActionCommand().equals(strings[33])) {
                    File sel = openChooser.getSelectedFile();
                    if (sel == null) {
                        return;
                    }
                    Ids other = editorsByFile.get(FileUtils.toCanonicalFile(sel));
                    if (other != null && other != this) {
                        MessageDialog.showWarning(openChooser, strings[59] + sel.getAbsolutePath() + strings[32]);
                        return;
                    }

                    if (!checkFile(openChooser, sel)) {
                        return;
                    }

                    if (!checkTarget(sel, openChooser)) {
                        return;
                    }

                    if (sel.exists() && !FileUtils.isSameCanonicalFile(sel, file)) {
                        if (!MessageDialog.confirmFileOverwrite(openChooser, sel)) {
                            return;
                        }
                    }
                    String xml = toXml(openChooser);
                    if (xml == null) {
                        return;
                    }
                    String err = FileUtils.saveStringBom(sel, StandardCharsets.UTF_8, false, xml);
                    if (err != null) {
                        MessageDialog.showWarning(openChooser,
                                strings[25] + err);
                    } else {
                        openChooser.setDialogVisible(false);
						setFile(sel);
						setModified(false);
						FileCleaner.track(sel);
                    }
                }
            });
        }

        if (defaults[0] != null) {
            openChooser.setCurrentDirectory(defaults[0]);
        }

        if (defaults[1] != null) {
            openChooser.setSelectedFile(defaults[1]);
        }

        openChooser.setDialogVisible(true);
    }

    protected void showSaveDialog() {
        JFrame parent = getParentFrame();
        if (saveChooser != null && saveChooser.getDialog().getOwner() != parent) {
            saveChooser.getDialog().dispose();
            saveChooser = null;
        }
        if (saveChooser == null) {
            File def = getDefaultDirectory(true);
            saveChooser = createSaveChooser(parent, def);
            saveChooser.addChoosableFileFilter(FileSuffixes.getDefaultConfig());
            saveChooser.configure();
            saveChooser.setFileFilter(FileSuffixes.getDefaultConfig());
            saveChooser.setCurrentDirectory(def);
            saveChooser.addActionListener(e -> {
                if (e.getActionCommand().equals(strings[84])) {
                    File sel = saveChooser.getSelectedFile();
                    if (sel == null) {
                        return;
                    }
                    Ids other = editorsByFile.get(FileUtils.toCanonicalFile(sel));
                    if (other != null && other != this) {
                        MessageDialog.showWarning(saveChooser, strings[26] + sel.getAbsolutePath() + strings[85]);
                        return;
                    }

                    if (!checkFile(saveChooser, sel)) {
                        return;
                    }

                    if (sel.exists()) {
                        if (!MessageDialog.confirmFileOverwrite(saveChooser, sel)) {
                            return;
                        }
                    }
                    String xml = toXml(saveChooser);
                    if (xml == null) {
                        return;
                    }
                    String err = FileUtils.saveStringBom(sel, StandardCharsets.UTF_8, false, xml);
                    if (err != null) {
                        MessageDialog.showWarning(saveChooser, strings[5] + err);
                    } else {
                        saveChooser.setDialogVisible(false);
						FileCleaner.track(sel);
                    }
                }
            });
        }

        saveChooser.setDialogTitle(strings[64]
                + title + strings[60]);
        saveChooser.setDialogVisible(true);
    }

    protected void setFile(File file) {
        if (file == null && embedded) {
            // Embedded views keep no file; only repaint.
            repaintView();
            return;
        }
        if (fileKey != null) {
            editorsByFile.remove(fileKey);
        }
        String newTitle;
        if (file == null) {
            this.file = null;
            fileKey = null;
            newTitle = strings[21] + untitledCounter + "";
            untitledCounter++;
        } else {
            newTitle = file.getAbsolutePath();
            this.file = file;
            fileKey = FileUtils.toCanonicalFile(this.file);
        }
        title = newTitle;
        if (this.file != null) {
            editorsByFile.put(fileKey, this);
        }
        repaintView();
        updateStatus();
    }

    public static boolean isAllSaved() {
        return checkAllSaved(false);
    }

	// True when every instance is clean. With skipLocked, text-locked instances
	// are not checked.
	public static boolean checkAllSaved(boolean skipLocked) {
		synchronized (openInstances) {
			for (Ids editor : openInstances) {
				if (skipLocked && editor.isTextLocked()) {
					continue;
				}
				if (editor.isClean()) {
					continue;
				}
				return false;
			}
		}
		return true;
	}

    public static boolean hasOpenWindows() {
        synchronized (openInstances) {
            return !openInstances.isEmpty();
        }
    }

    // True when there is nothing to lose by closing this instance.
    public boolean isClean() {
        return embedded || !modified;
    }

    private void updateTitleBar() {
        if (titleBar == null) {
            titleBar = new EntryListDialog(getParentFrame(),
                    new TitleListener(this));
        }
        String t = title;
		if (file != null)
		{
			t = FileSuffixes.stripSuffix(file.getName());
            if (t == null) {
                t = file.getName();
            }
		}
        titleBar.showDialog(this.panel, t);
    }

    private void syncToggles(boolean visible) {
        editor.setCollapsed(!visible);
        primaryToggle.setSelected(visible);
        secondaryToggle.setSelected(visible);
        if (extraCheck != null) {
            extraCheck.setSelected(visible);
        }
    }


    protected void setMessages(String info, String message, boolean changed) {
        if (info == null) {
            infoLabel.setVisible(false);
        } else {
            infoLabel.setText(info);
            infoLabel.setVisible(true);
        }

        if (message == null) {
            errorLabel.setVisible(false);
            warningLabel.setVisible(false);
        } else {
            errorLabel.setText(message);
            errorLabel.setVisible(true);
            warningLabel.setVisible(changed);
        }

        errorLabel.getParent().validate();
    }

    public boolean confirmDiscard(boolean saveAll) {
        if (!embedded && modified) {
            SaveChoice r;
            if (file != null && saveAll) {
                r = MessageDialog.askSaveChanges(getParentFrame(), strings[31], strings[53]);
            } else {
                r = MessageDialog.confirmOkCancel(getParentFrame(), strings[68])
                        ? SaveChoice.DISCARD : SaveChoice.CANCEL;
            }
            if (r == SaveChoice.SAVE) {
                return save();
            }
            return r == SaveChoice.DISCARD;
        }
        return true;
    }

    // Tears down the lazily-created file choosers.
    protected void disposeDialogs() {
        if (translationChooser != null) {
            translationChooser.getDialog().dispose();
            translationChooser = null;
        }
        if (openChooser != null) {
            openChooser.getDialog().dispose();
            openChooser = null;
        }
        if (saveChooser != null) {
            saveChooser.getDialog().dispose();
            saveChooser = null;
        }
		editor.shutdown();
    }

    // Hook for subclasses; does nothing by default.
    protected void onShow() {
    }

    public File getFile() {
        return file;
    }

    // Directory of the current file, else the subclass default.
    private File getDefaultDirectory(boolean def) {
        if (file != null) {
            File parent = file.getParentFile();
            if (parent != null) {
                return parent;
            }
        }
        return getDefaultDir(def);
    }


    public boolean loadFile(File file, Component dialogParent) {
        File loadTarget = file;
        String[] err = new String[1];
        Node n = XmlUtil.parseFile(loadTarget, err);
        if (n == null) {
            MessageDialog.showWarning(dialogParent, strings[4]
                    + file.getAbsolutePath()
                    + strings[43] + err[0]);
            return false;
        }
        String loadTitle = loadTarget.getAbsolutePath();
        Ids dup = editorsByFile.get(FileUtils.toCanonicalFile(loadTarget));
        String msg1 = "";
        if (dup != null) {
            if (dup.title.equals(loadTitle)) {
                msg1 = "";
            } else {
                msg1 = strings[37]
                        + dup.title + strings[79];
            }
            if (MessageDialog.confirm(dialogParent, strings[59] + loadTitle
                            + strings[28] + msg1 + strings[2],
                    strings[39])) {
                dup.refreshView();
                return false;
            }
            // Declined: load the content without binding it to the file.
            loadTarget = null;
        }
        if (!confirmDiscard(false)) {
            return false;
        }
        try {
            editor.load(n, DEFAULT_LIMIT);
            Document doc = (Document) n;
            Element rt = XmlUtil.getRootElement(doc, strings[70]);
            Dimension defsize = getMinSize();
            Dimension logsize = null;
            Dimension wsize = null;
            Element sizeEl = XmlUtil.getChildElement(rt, strings[67], false);
            if (sizeEl != null) {
                int w = XmlUtil.getInteger(sizeEl,
                        "");
                int h = XmlUtil.getInteger(sizeEl,
                        "");
                w = Math.max(w, defsize.width);
                h = Math.max(h, defsize.height);
                logsize = new Dimension(w, h);
            }
            Element wele = XmlUtil.getChildElement(rt, strings[6], false);
            if (wele != null) {
                int w = XmlUtil.getInteger(wele,
                        "");
                int h = XmlUtil.getInteger(wele,
                        "");
                Dimension screen = getParentFrame().getGraphicsConfiguration().getBounds().getSize();
                w = Math.min(w, screen.width);
                w = Math.max(w, defsize.width);
                h = Math.min(h, screen.height);
                h = Math.max(h, defsize.height);
                wsize = new Dimension(w, h);
            }
            Dimension ssize = XmlUtil.getDimension(rt, strings[45], false);
            if (ssize != null) {
                Dimension screen = getBounds2().getSize();
                ssize.width = Math.min(ssize.width, screen.width);
                ssize.width = Math.max(ssize.width, defsize.width);
                ssize.height = Math.min(ssize.height, screen.height);
                ssize.height = Math.max(ssize.height, defsize.height);
            }
            applySizes(wsize, logsize, ssize);
            text = XmlUtil.getTextOr(rt, strings[49], false, null);
        } catch (ParseException3 ex) {
            MessageDialog.showWarning(dialogParent, strings[81]
                    + file.getAbsolutePath()
                    + strings[56]
                    + ExceptionFormatter.format(ex));
            return false;
        }
        setFile(loadTarget);
		setModified(false);
		return true;
    }


    protected JComponent createToolBar(java.awt.event.ActionListener actionListener) {
		errorLabel = new ContrastLabel(" ",
				Color2.BLUE, Color2.GREEN, BackgroundColors.getInstance());
        errorLabel.setBorder(null);
        errorLabel.setVisible(false);
		warningLabel = new ContrastLabel(strings[13],
				Color2.BLUE, Color2.GREEN, BackgroundColors.getInstance());
        warningLabel.setBorder(null);
        warningLabel.setVisible(false);

        toolBar = new JToolBar();
        toolBar.setMargin(new java.awt.Insets(0, 0, 0, 0));

		createWidgets();

		alwaysOnTopButton = ButtonFactory2.createAlwaysOnTopButton(errorLabel);
		syncAlwaysOnTop();
        alwaysOnTopButton.addActionListener(actionListener);


        infoLabel = new TruncatingLabel(" ");
        infoLabel.setBorder(null);
        infoLabel.setVisible(false);
        toolBar.add(alwaysOnTopButton);
		primaryToggle = new EditorTooltipButton(this, ActionIcon.create(ShowHideKey.HIDE_SUBVIEWER, 10),
				ActionIcon.create(ShowHideKey.SHOW_SUBVIEWER, 10), strings[52], strings[50], errorLabel);
		primaryToggle.setToolTipText("");
        primaryToggle.setActionCommand(strings[83]);
        primaryToggle.addActionListener(actionListener);
        toolBar.add(primaryToggle);

		secondaryToggle = new EditorAltTooltipButton(this, ActionIcon.create(ShowHideKey.HIDE_SUBVIEWER, 10),
				ActionIcon.create(ShowHideKey.SHOW_SUBVIEWER, 10), strings[9], strings[69], errorLabel);
		secondaryToggle.setToolTipText("");
        secondaryToggle.setActionCommand(strings[22]);
        secondaryToggle.addActionListener(actionListener);

        subItems = new ArrayList();
        subItems.add((Component) secondaryToggle);

        toolBar.add(new JLabel(" "));
        toolBar.add(errorLabel);
        toolBar.add(new JLabel(" "));
        toolBar.add(warningLabel);
        toolBar.add(new JLabel(" "));
        toolBar.add(infoLabel);

        return toolBar;
    }

    // Brings the always-on-top controls in line with the frame's state.
    protected void syncAlwaysOnTop() {
        JFrame frame = getParentFrame();
        boolean onTop = frame.isAlwaysOnTop();
        if (alwaysOnTopButton != null && alwaysOnTopButton.isSelected() != onTop) {
            alwaysOnTopButton.setSelected(onTop);
        }
        if (alwaysOnTopItem != null && alwaysOnTopItem.isSelected() != onTop) {
            alwaysOnTopItem.setSelected(onTop);
        }
    }

    void showTranslationChooser() {
        JFrame parent = getParentFrame();
        if (translationChooser != null
                && translationChooser.getDialog() .getOwner() != parent) {
            translationChooser.getDialog() .dispose();
            translationChooser = null;
        }
        if (translationChooser == null) {
            File def = getDefaultDir(false);
            translationChooser = createLoadChooser(parent, def);
            translationChooser.addChoosableFileFilter(FileSuffixes.getDefaultConfig());
            translationChooser.configure();
            translationChooser.setFileFilter(FileSuffixes.getDefaultConfig());
            translationChooser.setCurrentDirectory(def);
            translationChooser.addActionListener(e -> {
                if (e.getActionCommand() .equals(strings[33])) {
                    File sel = translationChooser.getSelectedFile();
                    if (sel == null) {
                        return;
                    }
                    if (loadFile(sel, translationChooser)) {
                        translationChooser.setDialogVisible(false);
                    }
                }
            });
        }
        translationChooser.setDialogVisible(true);
    }

    public void adjustSize() {
        Dimension screen = getBounds2().getSize();
        int ww = embedded ? screen.width / 3 : screen.width / 2;
        int wh = screen.height / 2;
        Dimension min = getParentFrame().getMinimumSize();
        setSize(Math.max(ww, min.width), Math.max(wh, min.height));
    }


	protected void buildUi(ScopeProvider AsmJsDebugSession, Container container) {
		this.editor = new DesktopController(AsmJsDebugSession, false, true, embedded, createStyle());
        // the places are blank text: the document in a column above the window's message strip
        java.awt.LayoutManager bl = new javax.swing.BoxLayout(container, javax.swing.BoxLayout.Y_AXIS);
        container.setLayout(bl);
        panel = new javax.swing.JPanel();
        java.awt.LayoutManager bl2 = new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS);
        panel.setLayout(bl2);
        panel.add(editor, strings[27]);
        container.add(panel, strings[14]);
        createToolBar(actionHandler);
        container.add(toolBar, strings[0]);

        toolBar.updateUI();
    }

    protected ToolMenu createSettingsPanel() {
        MaskedCheckBoxMenuItem oth = new MaskedCheckBoxMenuItem(strings[61],
                editor.isLayoutOption());
        MaskedCheckBoxMenuItem vlt = new MaskedCheckBoxMenuItem(strings[54],
                editor.isDisplayOption());
        return new ToolMenu(
                65535,
				strings[8],
                (char) 0,
				null, false,
                new Object[]{
                        oth,
                        vlt,
                        strings[46]},
                actionHandler);
    }

    protected ToolMenu createLookupPanel() {
        return new ToolMenu(
                65535,
				strings[38],
                (char) 0,
                null,
				false,
                new Object[]{
                        new ActionItem(strings[76]),
                        new ActionItem(strings[34])},
				actionHandler);
	}

    protected void createCheckBoxes() {
		extraCheck = new MaskedCheckBoxMenuItem(strings[15], false);

        if (!embedded) {
            secondaryCheck = new MaskedCheckBoxMenuItem(strings[55], editor.isAuxOption());
        }
    }

    protected static Object[] createMarkupItems() {
        return new Object[]{
                new ActionItem(65535, strings[18]),
                new ActionItem(65535, strings[17]),
                new ActionItem(65535, strings[77]),
                new ActionItem(65535, strings[36]),
		};
	}

    protected static Object[] createFormatItems() {
        return new Object[]{
                new ActionItem(65535, strings[16]),
                new ActionItem(65535, strings[51]),
                new ActionItem(
                        65535,
						strings[12],
                        'p',
                        null, 0, 0, null),
                new ActionItem(
                        65535,
						strings[24],
                        'l',
                        null, KeyEvent.VK_W, ComboUtil.MENU_SHORTCUT_MASK, null),
                null,
                new ActionItem(
                        65535,
						strings[78],
                        (char) 0,
                        null,
                        KeyEvent.VK_S,
                        ComboUtil.MENU_SHORTCUT_MASK,
						null),
                new ActionItem(strings[48]),
                new ActionItem(
                        65535,
						strings[41],
                        (char) 0,
                        null,
                        KeyEvent.VK_S,
                        ComboUtil.MENU_SHORTCUT_MASK
                                | KeyEvent.SHIFT_DOWN_MASK,
						null),
                new ActionItem(65535, strings[62]),};
	}

    protected static AbstractButton[] createFileButtons() {
        return new AbstractButton[]{new BrowseButton(
				strings[12],
				strings[40],
				IconLoader.load(IconKind.BROWSE_DIR)), new BrowseButton(
				strings[78],
				strings[73],
				IconLoader.load(IconKind.DIR_DOWN)),};
	}

    // Dispatches action commands; returns true if handled.
    protected boolean handleAction(ActionEvent evt) {
        String opt = evt.getActionCommand();
        boolean state = (evt.getSource() instanceof AbstractButton button) && button.isSelected();
        // The command strings live in the string table, so they are matched by
        // hash code first and then by value.
        int index = -1;
        switch (opt.hashCode()) {
            case -2009551746:
                if (opt.equals(strings[57])) {
                    index = 18;
                }
                break;
            case -1704383563:
                if (opt.equals(strings[65])) {
                    index = 0;
                }
                break;
            case -1685102542:
                if (opt.equals(strings[22])) {
                    index = 5;
                }
                break;
            case -1555965819:
                if (opt.equals(strings[20])) {
                    index = 11;
                }
                break;
            case -1156899141:
                if (opt.equals(strings[1])) {
                    index = 9;
                }
                break;
            case -1099886140:
                if (opt.equals(strings[80])) {
                    index = 7;
                }
                break;
            case -935707824:
                if (opt.equals(strings[11])) {
                    index = 17;
                }
                break;
            case -757560907:
                if (opt.equals(strings[47])) {
                    index = 16;
                }
                break;
            case -627131113:
                if (opt.equals(strings[7])) {
                    index = 8;
                }
                break;
            case -410132812:
                if (opt.equals(strings[19])) {
                    index = 6;
                }
                break;
            case -203754563:
                if (opt.equals(strings[63])) {
                    index = 2;
                }
                break;
            case -171269029:
                if (opt.equals(strings[71])) {
                    index = 4;
                }
                break;
            case 2464362:
                if (opt.equals(strings[75])) {
                    index = 13;
                }
                break;
            case 2569629:
                if (opt.equals(strings[58])) {
                    index = 15;
                }
                break;
            case 41126537:
                if (opt.equals(strings[74])) {
                    index = 1;
                }
                break;
            case 65193517:
                if (opt.equals(strings[82])) {
                    index = 12;
                }
                break;
            case 65203672:
                if (opt.equals(strings[35])) {
                    index = 14;
                }
                break;
            case 625458954:
                if (opt.equals(strings[10])) {
                    index = 10;
                }
                break;
            case 980768514:
                if (opt.equals(strings[23])) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                if (editor.isLayoutOption() == state) {
                    return true;
                }
                setModified(true);
                editor.setLayoutOption(state);
                break;
            case 1:
                if (editor.isDisplayOption() == state) {
                    return true;
                }
                setModified(true);
                editor.setDisplayOption(state);
                editor.repaint();
                break;
            case 2:
                GridDialog.showGridDialog(getParentFrame(), editor.getGridValue(), strings[72],
                        DEFAULT_LIMIT, value -> {
                    if (editor.getGridValue().equals(value)) {
                        return;
                    }
                    setModified(true);
                    editor.setGridValue(value);
                    editor.repaint();
                });
                break;
            case 3:
                editor.setAll(true);
                break;
            case 4:
                editor.setAll(false);
                break;
            case 5:
            case 6:
                syncToggles(state);
                break;
            case 7:
                editor.setDetailMode(state);
                break;
            case 8:
                editor.resetView();
                break;
            case 9:
                editor.selectPrevious();
                break;
            case 10:
                editor.selectNext();
                break;
            case 11:
                updateTitleBar();
                break;
            case 12:
                if (confirmDiscard(false)) {
                    editor.clear();
                }
                break;
            case 13:
                showTranslationChooser();
                break;
            case 14:
                setShowTranslation(true);
                break;
            case 15:
                if (file == null) {
                    showOpenDialog();
                } else {
                    save();
                }
                break;
            case 16:
                showOpenDialog();
                break;
            case 17:
                showSaveDialog();
                break;
            case 18:
                canCloseAll(false, getParentFrame());
                break;
            default:
                return false;
        }
        return true;
    }


    public DesktopController getEditor() {
        return editor;
    }

    protected abstract JFrame getParentFrame();

    protected abstract JFrame getFrame();

    public abstract void setMarkerVisible(boolean vis);

    protected abstract void refreshView();

    public abstract void repaintView();

    protected abstract Dimension getWindowSize();

    protected abstract Dimension getMinSize();

    protected abstract Dimension getSplitSize();

    protected abstract Dimension getLastSize();

    protected abstract BaseFileChooser createLoadChooser(JFrame parent, File def);

    protected abstract BaseFileChooser createOpenChooser(JFrame parent, File def);

    protected abstract BaseFileChooser createSaveChooser(JFrame parent, File def);

    protected abstract boolean checkFile(Component dialogParent, File sel);

    protected abstract File[] getSelectedFiles();

    protected abstract boolean checkTarget(File s, Component parent);

    protected abstract void updateStatus();

    protected abstract String getDefaultName();

    protected abstract File getDefaultDir(boolean def);

    protected abstract Rectangle getBounds2();

    protected abstract void setSize(int w, int h);

    protected abstract void applySizes(Dimension previewSize, Dimension layoutSize,
                                       Dimension selectionSize);

    protected abstract void createWidgets();

    protected abstract DocumentHost createStyle();

    protected abstract void setShowTranslation(boolean s);

    protected abstract boolean isTextLocked();

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 18;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
