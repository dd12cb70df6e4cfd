package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;

public class DocumentWindow extends Ids {
    static FormPanel statusPanel;
    private static JLabel statusMessageLabel;
    private static JLabel statusIndicatorLabel;
    private static JLabel statusDetailLabel;
    boolean suppressTitle;
    CanvasView view;
    String shortTitle;
    IconToggleButton alwaysOnTopButton;
    private ToolMenu helpMenu;
    private List<Action> toolActions;
    private List<Action> toggleActions;
    private final Collection<JComponent> toggleComponents = new ArrayList<>();
    private ToolMenu toolsMenu;
    private ToolMenu secondaryMenu;
    private JToolBar.Separator toggleSeparator;
    private JPanel toolPanel;
    private int dynamicMenuStart;
    private List<FileEntry2> sourceEntries;
    private List<FileEntry2> projectEntries;
    private List<FileEntry2> targetEntries;
    private BrowseButton browseButton;
    File projectFile;
    File linkedFile;
    private final ActionListener helpActionListener = event -> AppContext.showHelp(event.getActionCommand(), view.getRootComponent(), true);
    private final ActionListener helpItemListener = event -> AppContext.showHelp(event.getActionCommand(), view.getRootComponent(), false);
    private final MenuListener menuUpdateListener = menuItems -> {
            updateMenu(menuItems);
        };
    String viewerName;
    private final FileSource viewerListener = new DebuggerContext(this);
    private static final String[] strings3;

    public DocumentWindow(ScopeProvider scopeProvider, int viewFlag, int flags, String displayName, String action, int x, int y, int zoom) {
        super(false);
        this.view = new CanvasView(this, displayName, action, viewFlag, ViewMode.CANVAS, 1, zoom, y);
        this.buildUi(scopeProvider, this.view.getRootComponent());
        this.view.setMenus(this.createMenus());
        this.initToolBars();
        this.view.layoutComponents();
        this.view.bindListeners();
        if (displayName == null && action == null) {
            this.view.resetLayout();
            this.view.showWindow();
        } else {
            this.view.loadContent(displayName, action);
            this.view.fitToContent();
        }

        if (x != 0) {
            this.view.setZoom(x);
        }

        synchronized(DocumentWindow.openInstances) {
            DocumentWindow.openInstances.add(this);
        }

        this.view.getContentContainer().validate();
        this.setFile(null);
    }

    public DocumentWindow(ScopeProvider scopeProvider, Describable describable, Value value, Type type, String name, String data, Scope env, Document document, Point point) {
        super(describable != null || value != null || name != null);
        String bounds = point == null ? null : PointCodec.encode(point.x, 6) + PointCodec.encode(point.y, 6) + PointCodec.encode(1, 6) + PointCodec.encode(1, 6);
        this.view = new CanvasView(this, null, bounds, 1, describable == null && value == null && name == null ? ViewMode.CANVAS : ViewMode.VIEWER, 1, -1, -1);
        if (point != null) {
            this.view.moveTo(point);
        }

        this.buildUi(scopeProvider, this.view.getRootComponent());
        if (!this.embedded) {
            this.view.setMenus(this.createMenus());
            this.initToolBars();
            this.view.layoutComponents();
        }

        this.view.bindListeners();
        if (describable != null || value != null || name != null) {
            this.editor.openDocument(scopeProvider, describable, value, type, name, data, env, null, new Point(10, 30), document);
        }

        synchronized(DocumentWindow.openInstances) {
            DocumentWindow.openInstances.add(this);
        }

        this.view.getContentContainer().validate();
        this.setFile(null);
        if (Display.isEmbedded()) {
            this.view.setReadOnly(true);
        }

        this.view.resetLayout();
        if (point == null) {
            this.view.showWindow();
        }

    }

    public static DocumentWindow open(ScopeProvider scopeProvider, File file, boolean boolean_1, Component component1, List<FileEntry2> list, FileUtils2 filePanel, File file2) {
        DocumentWindow window = (DocumentWindow)DocumentWindow.editorsByFile.get(FileUtils.toCanonicalFile(file));
        if (window != null) {
            window.view.setPinned(false);
            window.view.reloadContent();
            if (filePanel != null) {
                window.projectFile = filePanel.getFile();
            }

            window.linkedFile = file2;
            return window;
        } else {
            window = new DocumentWindow(scopeProvider, null, null, null, null, null, null, null, null);
            if (boolean_1 && !file.exists()) {
                window.setFile(file);
            } else if (!window.loadFile(file, component1)) {
                window.disposeWindow();
                return null;
            }

            window.view.showWindow();
            if (list != null && !list.isEmpty()) {
                window.sourceEntries = list;
            }

            if (filePanel != null) {
                window.projectFile = filePanel.getFile();
            }

            window.linkedFile = file2;
            window.view.setActive(true);
            return window;
        }
    }

    public static DocumentWindow openWithFlags(ScopeProvider scopeProvider, File file, Component component1, int flags, String displayName, String action, int x, int y, int zoom) {
        DocumentWindow window = new DocumentWindow(scopeProvider, (flags & 4) != 0 ? 1 : 0, flags, displayName, action, x, y, zoom);
        if ((flags & 8) != 0) {
            window.view.setReadOnly(true);
        }

        if ((flags & 1) != 0) {
            window.view.setPinned(true);
        }

        if ((flags & 2) != 0) {
            window.view.maximize();
        }

        window.view.setActive(true);
        if (!file.exists()) {
            window.setFile(file);
            return window;
        } else if (!window.loadFile(file, component1)) {
            window.disposeWindow();
            return null;
        } else {
            return window;
        }
    }

    public static void refreshAll(ScopeProvider scopeProvider) {
        Ids[] editors;
        synchronized(DocumentWindow.openInstances) {
            editors = DocumentWindow.openInstances.toArray(new Ids[0]);
        }

        for (Ids editorWindow : editors) {
            if (editorWindow instanceof DocumentWindow) {
                if (scopeProvider != null) {
                    String string = editorWindow.editor.getName();
                    if (string != null && !string.equals(scopeProvider.getName())) {
                        continue;
                    }
                }

                editorWindow.editor.setProvider(scopeProvider);
                if (scopeProvider != null) {
                    FileUtils2 filePanel = AppContext.getInstance().getCurrentProject();
                    File file = filePanel == null ? null : filePanel.getDir(102);
                    File file2 = filePanel == null ? null : filePanel.getFile().getParentFile();
                    String sourceName = filePanel == null ? null : filePanel.getName();
                    ((DocumentWindow)editorWindow).projectEntries = FileListing.buildSources(file, file2, sourceName, AppContext.getInstance().getRootName());
                }

                if (!((DocumentWindow)editorWindow).view.isReady()) {
                    editorWindow.repaintView();
                }
            }
        }

    }

    // Decodes the string table.
    static {
        String[] temp = new String[64]; java.util.Arrays.fill(temp, "");
        int offset = 0;
        String input = "";
        int inputLength = "".length();
        char chunkSize = '\u000b';
        int position = -1;

        outer:
        while(true) {
            int key = 106;
            ++position;
            String chunk = input.substring(Math.min(position, inputLength), Math.min(position + chunkSize, inputLength));
            int stage = -1;

            while(true) {
                String decoded = decode(key, xorChars(chunk));
                switch (stage) {
                    case 0:
                        temp[offset++] = decoded;
                        if ((position += chunkSize) < inputLength) {
                            chunkSize = input.charAt(position);
                            break;
                        }
                        strings3 = temp;
                        break outer;
                    default:
                        temp[offset++] = decoded;
                        if ((position += chunkSize) < inputLength) {
                            chunkSize = input.charAt(position);
                            continue outer;
                        }
                        input = "";
                        inputLength = "".length();
                        chunkSize = '\u0004';
                        position = -1;
                        break;
                }
                key = 24;
                ++position;
                chunk = input.substring(Math.min(position, inputLength), Math.min(position + chunkSize, inputLength));
                stage = 0;
            }
        }
    }

    static void initStatusBar() {
        statusPanel = new FormPanel();
        SwingRunner.register(statusPanel);
        statusMessageLabel = new ContrastLabel(" ", Color2.BLUE, Color2.GREEN, BackgroundColors.getInstance());
        statusMessageLabel.setBorder(null);
        statusMessageLabel.setVisible(false);
        statusIndicatorLabel = new ContrastLabel(strings3[56], Color2.BLUE, Color2.GREEN, BackgroundColors.getInstance());
        statusIndicatorLabel.setBorder(null);
        statusIndicatorLabel.setVisible(false);
        statusDetailLabel = new TruncatingLabel(" ");
        statusDetailLabel.setBorder(null);
        statusDetailLabel.setVisible(false);
        statusPanel.add(statusMessageLabel, 1176);
        statusPanel.add(statusIndicatorLabel, 1048);
        statusPanel.add(statusDetailLabel, 1304);
        statusPanel.finishLayout();
    }

    public static File getViewFile(Display display) {
        return ((CanvasView)display).getSource().file;
    }

    public void updateMenu(MenuItemSpec[] menuItems) {
        int count = this.helpMenu.getMenuComponentCount();

        int i;
        // Drops the previous dynamic entries, keeping the last item.
        for(i = this.dynamicMenuStart; i < count - 1; ++i) {
            this.helpMenu.remove(this.dynamicMenuStart);
        }

        for(i = 0; i < menuItems.length; ++i) {
            JMenuItem item = new ActionItem(menuItems[i].getLabel(), menuItems[i].getCommand());
            item.addActionListener(this.helpItemListener);
            this.helpMenu.insert(item, this.dynamicMenuStart + i);
        }

    }

    public void setToggleComponentsVisible(boolean boolean_1) {
        for (JComponent component : this.toggleComponents) {
            if (component != null) {
                component.setVisible(boolean_1);
            }
        }

        this.toggleSeparator.setVisible(boolean_1);
        this.statusControl.validate();
    }

    final void disposeWindow() {
        this.disposeDialogs();
        if (this.toolActions != null) {
            AppContext.getInstance().getToolManager().removeActions(this.toolActions);
        }

        if (this.toggleActions != null) {
            AppContext.getInstance().getToolManager().removeActions(this.toggleActions);
        }

        if (this.toolPanel != null) {
            AppContext.getInstance().getToolManager().removeView(this.toolPanel);
        }

        if (this.toolsMenu != null) {
            AppContext.getInstance().getToolManager().releaseMenu(this.toolsMenu);
        }

        if (this.secondaryMenu != null) {
            AppContext.getInstance().getToolManager().removeMenu(this.secondaryMenu);
        }

        this.editor.dispose();
        synchronized(DocumentWindow.openInstances) {
            DocumentWindow.openInstances.remove(this);
        }

        if (this.fileKey != null) {
            DocumentWindow.editorsByFile.remove(this.fileKey);
        }

        this.view.disposeView();
        if (!this.embedded) {
            AppContext.getInstance().getToolManager().refreshSession();
        }

        AppContext.getInstance().getMenuRegistry().removeChangeListener(this.menuUpdateListener);
        SwingRunner.unregister(statusPanel);
    }

    public void updateStatus() {
        if (statusPanel == null) {
            initStatusBar();
        }

        statusDetailLabel.setVisible(this.infoLabel.isVisible());
        statusDetailLabel.setText(this.infoLabel.getText());
        statusMessageLabel.setVisible(this.errorLabel.isVisible());
        statusMessageLabel.setText(this.errorLabel.getText());
        statusIndicatorLabel.setVisible(this.warningLabel.isVisible());
        statusMessageLabel.getParent().validate();
    }

    @Override
    protected DocumentHost createStyle() {
        return new ViewerListener2(this);
    }

    @Override
    protected JComponent createToolBar(ActionListener listener) {
        JComponent component = super.createToolBar(listener);
        this.alwaysOnTopButton = ButtonFactory2.createEscapeButton(this.errorLabel);
        if (!Display.isDetached()) {
            ComboUtil.setItemEnabled(this.alwaysOnTopButton, false);
        }

        this.alwaysOnTopButton.addActionListener(this.actionHandler);
        component.add(this.alwaysOnTopButton, 0);
        return component;
    }

    private void initToolBars() {
        this.statusControl = ButtonFactory2.createBooleanPair();
        this.statusControl.setMinimumSize(new Dimension(0, 0));
        String[] strings = strings3;
        this.browseButton = new BrowseAction(this, strings[50], strings[8], IconLoader.load(IconKind.BROWSE_DIR), 0);
        this.statusControl.addPanel(this.createSettingsPanel(), this.actionHandler);
        this.statusControl.addButtons(new AbstractButton[]{this.browseButton}, this.actionHandler);
        this.toolActions = AppContext.getInstance().getToolManager().buildToolbarActions(this.viewerListener);
        this.statusControl.addGap();

        for (Action action : this.toolActions) {
            this.statusControl.add(action);
        }

        this.statusControl.addGap();
        this.toolPanel = AppContext.getInstance().getToolManager().getViewPanel();
        this.statusControl.add(this.toolPanel);
        this.toggleSeparator = Control.create();
        this.statusControl.add(this.toggleSeparator);
        this.toggleActions = AppContext.getInstance().getToolManager().createPopupMenu(true, () -> {
            return this.text;
        });
        this.statusControl.addToggleActions(this.toggleActions, this.toggleComponents);
        this.statusControl.addItems(Display.getToolbarItems());
        this.setToggleComponentsVisible(true);
    }

    private String updateTitleBar() {
        String suffix = this.modified ? strings3[31] : "";
        return FileUtils.buildSiblingFileName(this.title, this.file, suffix, null);
    }

    @Override
    protected boolean handleAction(ActionEvent actionevent) {
        String actionCommand = actionevent.getActionCommand();
        if (!actionCommand.equals(strings3[18]) && (!actionCommand.equals(strings3[35]) || this.view.canEdit()) && super.handleAction(actionevent)) {
            return true;
        }
        boolean selected = actionevent.getSource() instanceof AbstractButton && ((AbstractButton)actionevent.getSource()).isSelected();
        if (actionCommand.equals(strings3[30])) {
            if (this.file != null) {
                AppContext.getInstance().activateSource(this.file);
            }
        } else if (actionCommand.equalsIgnoreCase(strings3[45])) {
            this.view.setCompact(selected);
        } else if (actionCommand.equals(strings3[44])) {
            this.view.toggleOption();
        } else if (actionCommand.equals(strings3[39])) {
            this.setToggleComponentsVisible(selected);
        } else if (actionCommand.startsWith(strings3[40])) {
            new DocumentWindow(this.editor.getProvider(), null, null, null, null, null, null, null, null).view.setActive(true);
        } else if (actionCommand.equals(strings3[25])) {
            this.view.saveAll();
        } else if (actionCommand.equals(strings3[14])) {
            this.view.undo();
        } else if (!actionCommand.isEmpty()) {
            AppContext.getInstance().dispatch(actionevent);
        }

        return true;
    }

    private List<JMenu> createMenus() {
        List arr = new ArrayList<>();
        String[] strings = strings3;
        ToolMenu openMenu = new ToolMenu(1, strings[5], 'o', null, false, AppContext.getOpenItems(), this.actionHandler);
        ToolMenu fileMenu = new ToolMenu(65535, strings[15], 'F', null, false, new Object[]{new MenuLabel(strings[37], 'w'), this.createFormatItems(), new ActionItem(1, strings[29], 'y', null, 0, 0, null), openMenu, new ValueSeparator(1), new MenuLabel(strings[16]), new MenuLabel(strings[41]), null, this.view.getSaveItem(), strings[23], new ActionItem(1, strings[3], 'x', null, 81, ComboUtil.MENU_SHORTCUT_MASK, null)}, this.actionHandler);
        this.view.getSaveItem().removeActionListener(this.actionHandler);
        arr.add(fileMenu);
        arr.add(new ToolMenu(65535, strings[62], 'E', null, false, new Object[]{this.createMarkupItems(), new ActionItem(1, strings[7]), AppContext.getEditItem()}, this.actionHandler));
        boolean flagSet = this.view.isFlagSet();
        this.alwaysOnTopItem = new MaskedCheckBoxMenuItem(strings[20], 'w', flagSet);
        ComboUtil.setItemEnabled(this.alwaysOnTopItem, this.view.canEdit());
        ToolMenu lookupMenu = this.createLookupPanel();
        ToolMenu checkBoxMenu = this.createSettingsPanel();
        this.createCheckBoxes();
        arr.add(new ToolMenu(65535, strings[59], 'V', null, false, new Object[]{new MaskedCheckBoxMenuItem(strings[63], true), this.extraCheck, this.secondaryCheck, lookupMenu, checkBoxMenu, new ValueSeparator(1), new MenuLabel(strings[61]), new MenuLabel(strings[32]), new MenuLabel(strings[49]), new MenuLabel(strings[55]), new MenuLabel(strings[26]), new MenuLabel(strings[19]), this.alwaysOnTopItem}, this.actionHandler));
        this.toolsMenu = AppContext.getInstance().getToolManager().createMenu(this.viewerListener);
        arr.add(this.toolsMenu);
        this.secondaryMenu = AppContext.getInstance().getToolManager().createDebugMenu(() -> {
            return this.text;
        });
        arr.add(this.secondaryMenu);
        arr.add(new MenuLabel(strings[58]));
        arr.add(new MenuLabel(strings[11]));
        arr.add(new MenuLabel(strings[52]));
        arr.add(new MenuLabel(strings[47]));
        this.helpMenu = new ToolMenu(65535, strings[48], 'H', null, false, new Object[]{new ActionItem(65535, strings[38], '\u0000', null, 112, 0, strings[27]), new ActionItem(strings[4], strings[51]), new ActionItem(strings[57], strings[46]), new ActionItem(strings[28], strings[43])}, this.helpActionListener);
        arr.add(this.helpMenu);
        this.helpMenu.addItem(strings[53], this.actionHandler);
        this.helpMenu.addItem(strings[13], this.actionHandler);
        this.dynamicMenuStart = this.helpMenu.getMenuComponentCount();
        this.helpMenu.addItem(strings[54], this.actionHandler);
        this.updateMenu(AppContext.getInstance().getMenuRegistry().getEntries());
        AppContext.getInstance().getMenuRegistry().addChangeListener(this.menuUpdateListener);
        return arr;
    }

    @Override
    public void repaintView() {
        if (this.editor != null && !this.suppressTitle) {
            String scopeSuffix = "";
            String scopeName = this.editor.getName();
            if (scopeName != null) {
                scopeSuffix = strings3[22] + scopeName + "";
            }

            String shortName;
            String fullTitle;
            if (this.embedded) {
                String prefix;
                if (this.viewerName == null) {
                    prefix = strings3[12];
                    shortName = strings3[33];
                    this.name = strings3[34];
                } else {
                    prefix = strings3[17] + this.viewerName;
                    shortName = this.viewerName;
                    this.name = strings3[42] + shortName + "";
                }

                fullTitle = prefix + scopeSuffix;
            } else {
                fullTitle = this.updateTitleBar() + strings3[60] + scopeSuffix;
                String modifiedSuffix = this.modified ? strings3[9] : "";
                shortName = (this.file != null ? this.file.getName() : this.title) + modifiedSuffix;
                this.name = strings3[1] + shortName + "";
            }

            this.shortTitle = shortName;
            this.view.setHtml(fullTitle);
            AppContext.getInstance().registerWindow(this.name, this.view, this.view.getWindowKey());
        }
    }

    public static boolean isViewerFrame(Display display) {
        return display instanceof CanvasView;
    }

    @Override
    protected void setMessages(String string_2, String string_3, boolean boolean_1) {
        super.setMessages(string_2, string_3, boolean_1);
        if (Display.getActiveView() == this.view) {
            this.updateStatus();
        }

    }

    @Override
    public void setMarkerVisible(boolean boolean_1) {
        this.view.setActive(boolean_1);
    }

    @Override
    protected JFrame getParentFrame() {
        return this.view.getOwnerFrame();
    }

    @Override
    protected JFrame getFrame() {
        Container container = this.view.getContentContainer();
        return container instanceof JFrame ? (JFrame)container : null;
    }

    @Override
    protected void refreshView() {
        this.view.reshape();
    }

    @Override
    protected Dimension getWindowSize() {
        return this.view.getContentContainer().getSize();
    }

    @Override
    protected Dimension getMinSize() {
        return this.view.getContentContainer().getMinimumSize();
    }

    @Override
    protected Dimension getSplitSize() {
        return this.view.getSplitSize();
    }

    @Override
    protected Dimension getLastSize() {
        return this.view.getLastSizeValue();
    }

    @Override
    protected BaseFileChooser createLoadChooser(JFrame jframe, File file) {
        return new CustomFileChooser(ChooserMode.OPEN, this.getParentFrame(), strings3[36], EnumSet.noneOf(ChooserFlag.class), file);
    }

    @Override
    protected BaseFileChooser createOpenChooser(JFrame jframe, File file) {
        return new CustomFileChooser(ChooserMode.SAVE, jframe, strings3[2], EnumSet.noneOf(ChooserFlag.class), file);
    }

    @Override
    protected BaseFileChooser createSaveChooser(JFrame jframe, File file) {
        return new CustomFileChooser(ChooserMode.SAVE, jframe, strings3[2], EnumSet.noneOf(ChooserFlag.class), file);
    }

    @Override
    protected boolean checkFile(Component component, File file) {
        return FileWriteGuard.confirmOutsideWrite(this.openChooser, file);
    }

    @Override
    protected File[] getSelectedFiles() {
        File[] files = new File[2];
        if (this.sourceEntries != null) {
            this.targetEntries = this.sourceEntries;
        } else if (this.editor.getProvider() != null) {
            FileUtils2 filePanel = AppContext.getInstance().getCurrentProject();
            this.targetEntries = FileListing.buildSources(filePanel == null ? null : filePanel.getDir(102), filePanel == null ? null : filePanel.getFile().getParentFile(), filePanel == null ? null : filePanel.getName(), AppContext.getInstance().getRootName());
        } else {
            this.targetEntries = this.projectEntries;
        }

        if (this.targetEntries != null && !this.targetEntries.isEmpty()) {
            FileEntry2 entry = this.targetEntries.get(0);
            files[0] = entry.getDirectory();
            files[1] = FileListing.nextFreeFile(entry);
        } else if (this.file != null) {
            File file = this.file.getParentFile();
            if (file != null) {
                files[0] = file;
            }
        } else {
            File file = UserDirs.getFile();
            files[0] = file;
            String baseName = FileSuffixes.getPrimaryName();
            File file2 = new File(file, baseName + FileSuffixes.getSecondarySuffix());
            int index = 2;

            // Picks the first numbered name that is not taken yet.
            while(file2.exists()) {
                file2 = new File(file, baseName + "" + index + FileSuffixes.getSecondarySuffix());
                ++index;
            }

            files[1] = file2;
        }

        return files;
    }

    @Override
    protected boolean checkTarget(File file, Component component) {
        if (this.targetEntries != null && !this.targetEntries.isEmpty() && !FileListing.containsFile(this.targetEntries, file)) {
            String location = this.editor.getProvider() == null ? strings3[24] : strings3[6];
            String names = FileListing.joinNames(this.targetEntries);
            String[] strings = strings3;
            return !MessageDialog.confirm(component, strings[10] + location + strings[21] + names + "", strings[0]);
        } else {
            return true;
        }
    }

    @Override
    protected void onShow() {
        this.browseButton.setEnabled(true);
    }

    @Override
    protected String getDefaultName() {
        File file = this.projectFile;
        File file3 = null;
        if (file == null && this.file != null) {
            file3 = DebugPanel.findSourceFile(this.file);
            if (file3 != null && FileUtils2.isProject(file3)) {
                file = file3;
            }
        }

        if (file != null) {
            StringBuilder stringBuilder = new StringBuilder();
            FileUtils2 filePanel = FileUtils2.fromFile(file);
            if (filePanel != null) {
                for (File file4 : filePanel.getFiles(32)) {
                    String text = FileText.readText(file4);
                    if (!text.isEmpty()) {
                        if (stringBuilder.length() != 0) {
                            stringBuilder.append('\n');
                        }

                        stringBuilder.append(text);
                    }
                }

                return stringBuilder.toString();
            }
        }

        if (this.linkedFile != null) {
            file3 = this.linkedFile;
        }

        return file3 == null ? "" : ComponentRegistry.describe(file3, FileUtils2.fromFile(file3));
    }

    @Override
    protected File getDefaultDir(boolean foo) {
        FileUtils2 filePanel = AppContext.getInstance().getCurrentProject();
        if (filePanel != null) {
            List sources = FileListing.buildSources(filePanel.getDir(102), filePanel.getFile().getParentFile(), filePanel.getName(), null);
            if (!sources.isEmpty()) {
                return ((FileEntry2) sources.get(0)).getDirectory();
            }
        }

        return UserDirs.getFile();
    }

    @Override
    protected Rectangle getBounds2() {
        return this.view.getBoundsRect();
    }

    @Override
    protected void setSize(int int_1, int int_2) {
        this.view.setBounds(int_1, int_2);
    }

    @Override
    public void applySizes(Dimension dimension, Dimension dimension2, Dimension dimension3) {
        if (dimension2 != null) {
            Dimension dimension4 = this.view.getOuterPane().getSize();
            dimension2.width = Math.min(dimension2.width, dimension4.width);
            dimension2.height = Math.min(dimension2.height, dimension4.height);
        }

        this.view.applySizes(dimension, dimension2, dimension3);
    }

    @Override
    protected void createWidgets() {
        this.view.flush();
    }

    @Override
    protected void setShowTranslation(boolean boolean_1) {
        this.view.setTranslation(boolean_1);
    }

    @Override
    protected boolean isTextLocked() {
        return this.view.isLocked();
    }

    private static char[] xorChars(String string_2) {
        char[] chars = string_2.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x66;
        }

        return chars;
    }

    private static String decode(int offsetKey, char[] wArray) {
        int len = wArray.length;

        for(int i = 0; len > i; ++i) {
            char[] arr = wArray;
            char c = wArray[i];
            char key = (char)offsetKey;
            char obfuscationKey;
            switch (i % 7) {
                case 0:
                    obfuscationKey = 123;
                    break;
                case 1:
                    obfuscationKey = 64;
                    break;
                case 2:
                    obfuscationKey = 42;
                    break;
                case 3:
                    obfuscationKey = 72;
                    break;
                case 4:
                    obfuscationKey = 62;
                    break;
                case 5:
                    obfuscationKey = 98;
                    break;
                default:
                    obfuscationKey = 102;
            }

            arr[i] = (char)(c ^ key ^ obfuscationKey);
        }

        return (new String(wArray)).intern();
    }
}
