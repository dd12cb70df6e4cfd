/*
 * Builds the debugger panel and the Swing actions that drive it. The panel holds a stack tree, a
 * variable list, tabs for a value tree and threads, a watch area with an evaluation field, and a
 * hidden zoom toolbar; the actions cover stepping, suspending, auto modes and runs. Each action
 * may carry an int of flag bits, and updateActions ORs the panel's base, run, state and mode flags
 * plus derived bits, enabling an action only when none of its bits overlaps. setSession attaches a
 * Browser: it rewires listeners, resets the flags, pushes the panel's toggle settings into the
 * session and shows or hides the menus recorded by createDebugMenu. Commands from the actions
 * arrive in handleCommand, which changes local settings or forwards a command to the session, and
 * a static block fills the string table that the labels, value keys and messages index into.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.DefaultButtonModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.DebugContext;

/**
 * Acts as the SubmitListener passed to HistoryDialog in showPage; onSubmit opens each submitted
 * link with its title through ComponentRegistry.openPage.
 */
public class DebugPanel extends JPanel
        implements SubmitListener {
    /**
     * Value keys taken from the string table in the static block; they are blank finals because
     * their text exists only after that block has run.
     */
    private static final String KEY_NAME;

    private static final String KEY_ACTION;

    private static final String KEY_GROUP;

    private static final String KEY_TITLE;

    /**
     * Bits that actions carry as disable conditions. Base bit one marks no session, two and four
     * come from selection events, sixteen and thirty-two from option events, one hundred
     * twenty-eight from a complete selection, two hundred fifty-six from a session without canvas
     * support and eight from pinning, while five hundred twelve and sixty-four are derived in
     * updateActions.
     */
    private static final int FLAG_ONE = 1;

    private static final int FLAG_TWO = 2;

    private static final int FLAG_FOUR = 4;

    private static final int FLAG_EIGHT = 8;

    private static final int FLAG_SIXTEEN = 16;

    private static final int FLAG_THIRTY_TWO = 32;

    private static final int FLAG_SIXTY_FOUR = 64;

    private static final int FLAG_ONE_TWENTY_EIGHT = 128;

    private static final int FLAG_TWO_FIFTY_SIX = 256;

    private static final int FLAG_FIVE_TWELVE = 512;

    /**
     * Every name from ActionHost.getNames() followed by '*', joined by single spaces; built in the
     * static block and split by the constructor into sourcePaths and classPaths.
     */
    static final String SHORTCUT_SUMMARY;

    private final JSplitPane topSplitPane;

    private final JSplitPane bottomSplitPane;

    /**
     * Holds the zoom panel; visible only while auto step or auto resume is on.
     */
    private final FormPanel debugToolbar;

    private final ValueTreeView sourceView;

    private final WatchView watchView;

    private final ThreadView threadView;

    private final TreeViewPanel stackView;

    private final ListPanel variableView;

    /**
     * The attached Browser or null; setSession is the path that keeps the listeners, flags and
     * views consistent with it.
     */
    Browser session;

    /**
     * Adds FLAG_EIGHT to the state in updateActions; both branches of setSession reset it to
     * false.
     */
    private boolean pinned;

    /**
     * Added to the session in setSession and removed from the previous session there.
     */
    private final transient DialogManagerListener stateListener
            = new TaskEventHandler(this);

    /**
     * Reads the event's source on the calling thread, then on the event dispatch thread drops the
     * event if that source is no longer the attached session, so a late event from a replaced
     * session cannot change the flags.
     */
    private final transient ChangeListener selectionListener = event -> {
        ScopeProvider source = event.getTarget();
        SwingUtilities.invokeLater(() -> {
            if (source != session) {
                return;
            }

            onSelectionChanged(event);
        });
    };

    /**
     * Same session guard as selectionListener, feeding onOptionChanged.
     */
    private final transient OptionListener optionListener
            = event -> {
                ScopeProvider source = event.getTarget();
                SwingUtilities.invokeLater(() -> {
                    if (source != session) {
                        return;
                    }

                    onOptionChanged(event);
                });
            };

    private final JPanel contentPanel;

    /**
     * Its text is evaluated in the session by the command that handleCommand maps to index 7.
     */
    private final HistoryComboBox searchField;

    /**
     * Created lazily by showDialog and reused; setSession and setViewMode update it only once it
     * exists.
     */
    private DebugSettingsDialog dialog;

    ViewMode viewMode
            = ViewMode.DEFAULT;

    /**
     * Filled by parsePaths from SHORTCUT_SUMMARY in the constructor.
     */
    List<String> sourcePaths;

    List<String> classPaths;

    /**
     * Panel-side copies of the session toggles; each setter returns early on no change and pushes
     * the new value only when a session is attached, and setSession pushes all of them to a new
     * session.
     */
    private boolean spoolEnabled;

    private boolean stepSizeEnabled;

    private boolean autoStepEnabled;

    /**
     * True until the panel is first made visible; setVisible uses it to place the split dividers
     * once.
     */
    private boolean firstShow;

    private boolean stepBreakEnabled;

    private boolean autoResumeEnabled;

    /**
     * Null until addTask; clearPendingTasks closes every task and sets it back to null, and while
     * the list is non-empty refreshSession will not end the session.
     */
    private List<DialogCallbacks> pendingTasks;

    /**
     * Source of the zoom sent with each command and auto-mode change; its panel sits inside
     * debugToolbar.
     */
    private final ZoomController viewSwitcher;

    /**
     * FLAG_ONE while no session is attached, else zero.
     */
    private int baseFlags;

    /**
     * FLAG_SIXTEEN or 32 depending on whether the last option event was active; setSession resets
     * it to 32.
     */
    private int stateFlags;

    /**
     * FLAG_TWO_FIFTY_SIX when the attached session does not support the canvas, else zero.
     */
    private int modeFlags;

    /**
     * Set by selection events: 6 with no pivot, 0 for an InfoNode pivot, 2 for any other, plus 128
     * when the event is complete; onStop calls ComponentRegistry.stop only while 128 is set.
     */
    private int runFlags;

    /**
     * Built once by showInfoText and reused to show the text that showInfo requests.
     */
    private JDialog errorDialog;

    private JTextArea messageArea;

    /**
     * Menus from createDebugMenu; setSession shows them only while a session is attached.
     */
    private final Collection<ToolMenu> menus;

    /**
     * Actions that updateActions may enable or disable: step and toggle actions given non-zero
     * flags, plus every copy made by bindAction or bindToggleAction.
     */
    private final Collection<Action> enabledActions;

    /**
     * Actions created with a non-zero key code; bindKeys installs them on a component.
     */
    private final Collection<Action> keyActions;

    private final Action stepOverAction;

    private final ToolAction2 stepIntoAction;

    private final Action stepOutAction;

    private final Action forcedStepOverAction;

    private final ToolAction2 forcedStepIntoAction;

    private final Action forcedStepOutAction;

    private final Action runToCursorAction;

    private final ToolAction2 suspendAction;

    private final Action resumeAction;

    private final Action autoStepOffAction;

    private final Action stepBreakAction;

    private final Action autoResumeAction;

    private final Action stepSizeAction;

    private final Action spoolAction;

    private final Action helpAction;

    private final Action infoAction;

    private final ToolAction2 runInCanvasAction;

    private final ToolAction2 playAction;

    /**
     * Bound copies of playAction; setAutoStep rewrites one value on each of them.
     */
    private final Collection<Action> toggleActions;

    private final Action canvasAction;

    private final ToolAction2 pauseAction;

    private final Action stopAction;

    private final Action closeAction;

    private final Action newInstanceAction;

    private final Action invokeAction;

    /**
     * Builds every action before the layout, because updateActions, called partway through, only
     * sees actions already registered.
     */
    public DebugPanel() {
        // Passes false to JPanel, which turns off double buffering for this panel.
        super(false);

        // Fills sourcePaths, then classPaths, from the same summary; the joined strings these
        // calls return are not kept.
        parsePaths(SHORTCUT_SUMMARY, false);
        parsePaths(SHORTCUT_SUMMARY, true);
        firstShow = true;
        viewSwitcher = new ZoomController();
        // Zoom changes reach the session only when one is attached; with none they stay in the
        // switcher and go out with later commands.
        viewSwitcher.setListener(zoom -> {
            if (session != null) {
                session.setZoom(zoom);
            }
        });

        // These sets must exist before the first createStepAction call, which adds to
        // enabledActions and keyActions.
        menus = new HashSet<>();
        enabledActions = new HashSet<>();
        keyActions = new HashSet<>();
        stepOverAction = createStepAction(strings[28], IconKind.STEP_OVER,
                40, 512,
                strings[87],
                strings[68], FLAG_TWO);
        stepIntoAction = createStepAction(strings[80],
                IconKind.STEP_IN,
                39, 512,
                strings[29],
                strings[32], FLAG_TWO);
        stepOutAction = createStepAction(strings[103],
                IconKind.STEP_OUT, 37, 512,
                strings[105],
                strings[30], FLAG_TWO);
        forcedStepOverAction = createStepAction(strings[37],
                IconKind.FORCED_STEP_OVER,
                40, 640,
                strings[59],
                strings[42],
                FLAG_TWO);
        forcedStepIntoAction = createStepAction(strings[46],
                IconKind.FORCED_STEP_IN,
                39, 640,
                strings[4],
                strings[145],
                FLAG_TWO);
        forcedStepOutAction = createStepAction(strings[58],
                IconKind.FORCED_STEP_OUT,
                37, 640,
                strings[9],
                strings[122],
                FLAG_TWO);
        runToCursorAction = createStepAction(strings[51],
                IconKind.RUN_TO_CURSOR,
                37, 576,
                strings[38],
                strings[96],
                FLAG_TWO);
        suspendAction = createStepAction(strings[64],
                IconKind.SUSPEND,
                38, 576,
                strings[100],
                strings[14],
                FLAG_FOUR);
        resumeAction = createStepAction(strings[13],
                IconKind.RESUME,
                40, 576,
                strings[102],
                strings[116],
                FLAG_FOUR);
        autoStepOffAction = createToggleAction(strings[91],
                IconKind.AUTO_STEP_OFF,
                IconKind.AUTO_STEP,
                strings[27],
                strings[99],
                strings[62], false, 0);
        // stepBreakEnabled and autoResumeEnabled are still false here, since their fields have no
        // initializer.
        stepBreakAction =
                createToggleAction(strings[123],
                        IconKind.STEP_BREAK_OFF,
                        IconKind.STEP_BREAK,
                        strings[61],
                        strings[118],
                        strings[89],
                        stepBreakEnabled, 0);
        autoResumeAction =
                createToggleAction(strings[101],
                        IconKind.AUTO_RESUME_OFF,
                        IconKind.AUTO_RESUME,
                        strings[111],
                        strings[115],
                        strings[23],
                        autoResumeEnabled, 0);
        stepSizeAction =
                createToggleAction(strings[34],
                        IconKind.STEP_SIZE_OFF,
                        IconKind.STEP_SIZE,
                        strings[146],
                        strings[92],
                        strings[138],
                        false, 256);
        spoolAction =
                createToggleAction(strings[137],
                        IconKind.SPOOL_OFF,
                        IconKind.SPOOL,
                        strings[97],
                        strings[65],
                        strings[12],
                        false, 0);
        // A zero key code keeps this action out of keyActions, so bindKeys gives it no shortcut.
        helpAction =
                createStepAction(strings[35],
                        null,
                        0, 0,
                        strings[108],
                        strings[53],
                        FLAG_ONE);
        infoAction =
                createStepAction(strings[141],
                        IconKind.INFO,
                        0, 0,
                        strings[72],
                        strings[44],
                        FLAG_ONE);
        runInCanvasAction =
                createStepAction(strings[63],
                        IconKind.RUN_IN_CANVAS,
                        82, ComboUtil.MENU_SHORTCUT_MASK,
                        strings[142],
                        strings[54],
                        FLAG_FIVE_TWELVE);
        // Combined flags: the action is disabled when any of bits 1, 16, 64 or 128 is in the
        // state, for example with no session (base bit one) or after a complete selection (bit
        // 128).
        playAction = createStepAction(strings[40],
                IconKind.PLAY,
                71, ComboUtil.MENU_SHORTCUT_MASK,
                strings[60],
                strings[19],
                FLAG_ONE_TWENTY_EIGHT |
                        FLAG_SIXTY_FOUR |
                        FLAG_SIXTEEN |
                        FLAG_ONE);
        toggleActions = new HashSet<>();
        // A zero flag value keeps the action out of enabledActions, so updateActions never changes
        // its enabled state.
        canvasAction =
                createStepAction(strings[149],
                        IconKind.CANVAS,
                        0, 0,
                        strings[125],
                        strings[24],
                        0);
        pauseAction =
                createStepAction(strings[11],
                        IconKind.PAUSE,
                        0, 0,
                        strings[109],
                        strings[79],
                        FLAG_THIRTY_TWO);
        stopAction =
                createStepAction(strings[94],
                        IconKind.STOP,
                        69, ComboUtil.MENU_SHORTCUT_MASK,
                        strings[114],
                        strings[124],
                        FLAG_ONE);
        closeAction =
                createStepAction(strings[112],
                        null,
                        0, 0,
                        strings[16],
                        strings[36],
                        FLAG_ONE
                );
        newInstanceAction =
                createStepAction(strings[78],
                        IconKind.NEW_INSTANCE,
                        0, 0,
                        strings[136],
                        strings[86],
                        0
                );
        invokeAction = createStepAction(strings[85],
                IconKind.INVOKE,
                0, 0,
                strings[47],
                strings[130],
                0);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Same state that setSession(null) sets: base FLAG_ONE, run 6, state 32. updateActions
        // computes 1 | 6 | 32 = 39; bit one blocks the derived 512 and 64 bits, and actions
        // flagged 1, 2, 4 or 32 start disabled.
        this.stateFlags = FLAG_THIRTY_TWO;
        this.baseFlags = FLAG_ONE;
        this.runFlags = FLAG_FOUR | FLAG_TWO;
        this.updateActions();
        // The popup action list, with the canvas and info actions included, becomes a control row
        // at the top of the panel.
        this.add(this.createPopupMenu2(false, null),
                strings[26]);
        // Top split: stack tree above a second split of the variable list above the value and
        // thread tabs.
        this.topSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.topSplitPane.setOneTouchExpandable(true);
        this.stackView = new TreeViewPanel();
        this.stackView.setPopupMenuFactory(VariableMenus::createPopupMenu);
        JScrollPane jScrollPane =
                new JScrollPane(this.stackView);
        // Zero preferred and minimum sizes let the split pane collapse this pane fully instead of
        // being held open by its content.
        jScrollPane.setPreferredSize(new Dimension(0, 0));
        jScrollPane.setMinimumSize(new Dimension(0, 0));
        JPanel jPanel = new JPanel(false);
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        JLabel jLabel = new JLabel(
                strings[147]
        );
        jLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel.add(jLabel,
                strings[139]);
        jPanel.add(jScrollPane,
                strings[55]);
        this.topSplitPane.setTopComponent(jPanel);
        this.bottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.bottomSplitPane.setOneTouchExpandable(true);
        this.topSplitPane.setBottomComponent(bottomSplitPane);
        this.variableView = new ListPanel();
        jPanel = new JPanel(false);
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        jLabel = new JLabel(
                strings[110]
        );
        jLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel.add(jLabel,
                strings[139]);
        jPanel.add(this.variableView.getComponent(),
                strings[74]);
        this.bottomSplitPane.setTopComponent(jPanel);
        JTabbedPane jTabbedPane = new JTabbedPane();
        this.sourceView = new ValueTreeView(false, true, true, strings[20]);
        this.sourceView.setPopupMenuFactory(VariableMenus::createPopupMenu);
        jScrollPane = new JScrollPane(this.sourceView);
        jScrollPane.setPreferredSize(new Dimension(0, 0));
        jScrollPane.setMinimumSize(new Dimension(0, 0));
        jPanel = new JPanel(false);
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        jPanel.add(jScrollPane,
                strings[74]);
        jTabbedPane.addTab(strings[117],
                jPanel);
        this.threadView = new ThreadView();
        jScrollPane = new JScrollPane(this.threadView);
        jTabbedPane.addTab(strings[132],
                jScrollPane);
        // Not added to this panel; getContentPanel hands it to the caller to place. It stacks the
        // settings row, the watch view and the evaluation row.
        this.contentPanel = new JPanel(false);
        this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.Y_AXIS));
        Control settingsPanel = this.createSettingsPanel();
        this.contentPanel.add(settingsPanel,
                strings[139]);
        this.watchView = new WatchView();
        jScrollPane = new JScrollPane(this.watchView);
        jScrollPane.setPreferredSize(new Dimension(0, 0));
        jScrollPane.setMinimumSize(new Dimension(0, 0));
        this.contentPanel.add(jScrollPane,
                strings[74]);
        FormPanel jPanel2 = new FormPanel();
        jPanel2.add(new HeadingLabel(
                strings[128]
                ),
                1539);
        this.searchField = new CommandComboBox(this, true,
                strings[
                        73
                        ]
        );
        jPanel2.add(this.searchField,
                10);
        // setDefaultCapable(false) keeps the close button from becoming the root pane's default
        // button.
        JButton jButton =
                new JButton(this.closeAction);
        jButton.setDefaultCapable(false);
        jPanel2.add(jButton,
                129);
        jPanel2.setMaximumSize(new Dimension(Integer.MAX_VALUE, jPanel2.getPreferredSize().height)); // the watches take the rest
        this.contentPanel.add(jPanel2,
                strings[66]);
        this.bottomSplitPane.setBottomComponent(jTabbedPane);
        jPanel = new JPanel(false);
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        jPanel.add(this.topSplitPane,
                strings[74]);
        // Toolbar holding the zoom panel, hidden until auto step or auto resume is turned on.
        this.debugToolbar = new FormPanel();
        this.debugToolbar.add(this.getViewPanel(),
                1026);
        this.debugToolbar.finishLayout();
        this.debugToolbar.setVisible(false);
        jPanel.add(this.debugToolbar,
                strings[139]);
        jPanel.setAlignmentX(CENTER_ALIGNMENT); // in the column under the toolbar at its full width
        this.add(jPanel,
                strings[74]);
    }

    /**
     * Finds what to open for a source file, in order: an open project whose getDir(102) is the
     * file's folder, a sibling named by the stem plus the project extension that loads as a
     * project, a sibling named by the stem plus strings[33], then any sibling project holding a
     * file whose class name equals the stem. Returns null when the file has no parent, its name
     * has no known suffix, the folder cannot be listed or nothing matches.
     */
    public static File findSourceFile(File file) {
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return null;
        }
        String name = SourceSuffixes.matchSuffix(
                file.getName());
        if (name == null) {
            return null;
        }
        // 46 is the char code of '.', so whatever matchSuffix returns is cut before its last dot,
        // e.g. "Main.x" becomes "Main"; a result without a dot is kept whole.
        int lastIndexOf = name.lastIndexOf(46);
        if (lastIndexOf >= 0) {
            name =
                    name.substring(0,
                            lastIndexOf
                    );
        }

        // An open project for the folder wins even if no file inside it matches the stem.
        for (FileUtils2 project : FileUtils2.listAll()) {
            if (FileUtils.isSameCanonicalFile(parentFile, project.getDir(102))) {
                return project.getFile();
            }
        }

        // listFiles returns null when the parent is not a directory or an I/O error occurs.
        File[] files = parentFile.listFiles();
        if (files == null) {
            return null;
        }

        String string =
                name + FileUtils2.getExtension();
        for (File file1 : files) {
            if (file1.getName().equals(string)) {
                // A matching name that does not load as a project is skipped and the scan goes on.
                FileUtils2 project = FileUtils2.fromFile(file1);
                if (project != null) {
                    return project.getFile();
                }
            }
        }

        String sourceName = name + strings[33];
        for (File file1 : files) {
            if (file1.getName().equals(sourceName)) {
                return file1;
            }
        }

        for (File file1 : files) {
            if (!FileUtils2.isProject(file1)) {
                continue;
            }

            FileUtils2 project = FileUtils2.fromFile(file1);
            if (project == null) {
                continue;
            }

            File file2 = null;

            // Each file is read with its registered charset; the first whose class name equals the
            // stem makes this project the answer, otherwise the next sibling project is tried.
            for (File file3 : project.getFiles(1)) {
                if (name.equals(FileText.readClassName(
                        file3, null, null,
                        ComponentRegistry.getCharset(file3), true
                ))) {
                    file2 = file3;
                    break;
                }
            }

            if (file2 == null) {
                continue;
            }

            return project.getFile();
        }

        return null;
    }

    /**
     * Starts with strings[81] and appends each word after one space, e.g. ["a", "b"] gives that
     * prefix followed by " a b"; an empty iterable gives just the prefix.
     */
    private static String joinWords(Iterable<String> words) {
        StringBuilder stringBuilder =
                new StringBuilder();
        stringBuilder.append(
                strings[
                        81
                        ]
        );
        for (String string : words) {
            stringBuilder.append(" ");
            stringBuilder.append(string);
        }

        return stringBuilder.toString();
    }

    /**
     * Creates the list on first use; the same task can be added twice, and removeTask then removes
     * one occurrence per call.
     */
    public void addTask(DialogCallbacks task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }

        pendingTasks.add(task);
    }

    /**
     * Asks only in workbench host mode and only for the current project; otherwise closing is
     * allowed. Button 0 closes every pending task and calls ComponentRegistry.tryRelease before
     * allowing, button 1 allows without that, and any other index refuses.
     */
    public boolean confirmClose(Component component,
                                FileUtils2 project) {
        if (AppContext.getInstance().getHostMode()
                != HostMode.WORKBENCH) {
            return true;
        }

        FileUtils2 currentProject = AppContext.getInstance().getCurrentProject();
        if (currentProject == null || currentProject != project) {
            return true;
        }

        int i = MessageDialog.showChoice(component,
                strings[25],
                strings[67],
                strings[98],
                strings[120]).getButtonIndex();
        if (i == 0) {
            clearPendingTasks();
            ComponentRegistry.tryRelease(false);
            return true;
        }

        return i == 1;
    }

    /**
     * Builds and packs the dialog once; later calls only position it relative to the application
     * context and show it again.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new DebugSettingsDialog(this, AppContext.getInstance());
            dialog.pack();
        }

        dialog.setLocationRelativeTo(AppContext.getInstance());
        dialog.setVisible(true);
    }

    /**
     * Ends the session only in workbench mode, while ComponentRegistry is not busy and no task is
     * pending; removeTask calls it once the last task is gone.
     */
    public void refreshSession() {
        if (AppContext.getInstance().getHostMode()
                != HostMode.WORKBENCH) {
            return;
        }

        if (ComponentRegistry.isBusy()) {
            return;
        }

        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            return;
        }

        if (session != null) {
            session.end();
        }
    }

    /**
     * Expects an attached session.
     */
    public void continueSession(Component component) {
        session.continueExecution();
    }

    /**
     * Closes tasks in insertion order, then drops the list so the next addTask starts a fresh one.
     */
    private void clearPendingTasks() {
        if (pendingTasks != null) {
            for (DialogCallbacks task : pendingTasks) {
                task.close();
            }
        }

        pendingTasks = null;
    }

    /**
     * With no holder the shared action is returned as is. Otherwise a copy tagged with the holder
     * under strings[31] and with the strings[90] marker is put in enabledActions, so updateActions
     * covers the copy too; disposeMenuActions uses the marker to find such copies again.
     */
    private Action bindAction(ToolAction2 action,
                              FileSourceBase holder) {
        if (holder == null) {
            return action;
        }
        Action a = action.copy();
        a.putValue(
                strings[31],
                holder
        );
        a.putValue(
                strings[90],
                strings[90]
        );
        enabledActions.add(a);
        return a;
    }

    /**
     * Always copies, attaching the given button model under BUTTON_MODEL and the same marker as
     * bindAction.
     */
    private Action bindToggleAction(ToolAction2 action,
                                    DefaultButtonModel buttonModel) {
        Action a = action.copy();
        a.putValue(ToolAction2.BUTTON_MODEL,
                buttonModel);
        a.putValue(
                strings[90],
                strings[90]
        );
        enabledActions.add(a);
        return a;
    }

    /**
     * The bound play copy goes into toggleActions so setAutoStep updates it; pause and stop are
     * the shared actions, not copies.
     */
    public ToolMenu createMenu(FileSourceBase valueHolder) {
        Action tmpAction = bindAction(playAction, valueHolder);
        toggleActions.add(tmpAction);
        return new ToolMenu(65535,
                strings[142],
                'R',
                null,
                false,
                new Object[]{bindAction(runInCanvasAction, valueHolder),
                        tmpAction,
                        pauseAction,
                        stopAction},
                null);
    }

    public List<Action> buildToolbarActions(FileSourceBase valueHolder) {
        List actions3;
        (actions3 =
                new ArrayList<Action>()).add(this.bindAction(this.runInCanvasAction,
                valueHolder));
        Action a = this.bindAction(this.playAction,
                valueHolder);
        this.toggleActions.add(a);
        actions3.add(a);
        // Unlike createMenu, pause here is a copy with its own toggle model from
        // createToggleModel.
        actions3.add(this.bindToggleAction(this.pauseAction, this.createToggleModel()));
        actions3.add(this.stopAction);
        return actions3;
    }

    public JPanel getViewPanel() {
        return viewSwitcher.getPanel();
    }

    /**
     * Non-zero flags are stored on the action under strings[17] and put it in enabledActions; a
     * non-zero key code puts it in keyActions. Zero for either leaves the action out of that set.
     */
    private ToolAction2 createStepAction(String actionTitle,
                                         IconKind iconKind,
                                         int keyEvent,
                                         int keyCombination,
                                         String command,
                                         String tooltip,
                                         int runFlags) {

        ToolAction2 stepAction = new StepAction(this,
                actionTitle,
                iconKind,
                keyEvent,
                keyCombination,
                command,
                tooltip);

        if (runFlags != 0) {
            stepAction.putValue(
                    strings[
                            17
                            ],
                    runFlags
            );
            enabledActions.add(stepAction);
        }

        if (keyEvent != 0) {
            keyActions.add(stepAction);
        }

        return stepAction;
    }

    /**
     * Handles flags like createStepAction, but toggles never go into keyActions, whatever their
     * input map key.
     */
    public final ToolAction2 createToggleAction(String actionTitle,
                                                IconKind iconKind,
                                                IconKind iconKind2,
                                                String command,
                                                String tooltip,
                                                String inputMapKey,
                                                boolean selected, int runFlags) {
        ToolAction2 toggleAction = new ActionBinding(this,
                actionTitle,
                iconKind,
                iconKind2,
                command,
                tooltip,
                inputMapKey,
                selected,
                false);
        if (runFlags != 0) {
            toggleAction.putValue(
                    strings[
                            17
                            ],
                    runFlags
            );
            enabledActions.add(toggleAction);
        }

        return toggleAction;
    }

    /**
     * Uses input map condition 2, JComponent.WHEN_IN_FOCUSED_WINDOW, so the strokes work anywhere
     * in the component's window. Each stroke maps to the action's command and the command to the
     * action, so two actions sharing a command would overwrite each other in the action map.
     */
    public void bindKeys(JComponent jComponent) {
        InputMap inputMap =
                jComponent.getInputMap(2);
        ActionMap actionMap = jComponent.getActionMap();
        for (Action action : this.keyActions) {
            String s = (String) action.getValue(ToolAction2.ACTION_COMMAND_KEY);
            inputMap.put((KeyStroke) action.getValue(strings[82]),
                    s);
            actionMap.put(s, action);
        }
    }

    /**
     * Builds a fresh menu on each call and records it in menus; it starts hidden when no session
     * is attached, and setSession later shows or hides every recorded menu. Only step into is
     * bound to the holder; the other items are shared actions.
     */
    public ToolMenu createDebugMenu(FileSourceBase valueHolder) {
        ToolMenu forcedStepMenu = new ToolMenu(65535,
                strings[70],
                '\0', null,
                false,
                new Object[]{this.forcedStepOverAction,
                        this.forcedStepIntoAction,
                        this.forcedStepOutAction},
                null
        );
        ToolMenu debugMenu = new ToolMenu(65535,
                strings[45],
                'D', null,
                false,
                new Object[]{this.stepOverAction,
                        this.bindAction(this.stepIntoAction, valueHolder),
                        this.stepOutAction,
                        forcedStepMenu,
                        this.runToCursorAction,
                        null,
                        this.suspendAction,
                        this.resumeAction,
                        null,
                        this.autoStepOffAction,
                        this.stepBreakAction,
                        this.autoResumeAction,
                        null,
                        this.stepSizeAction,
                        this.spoolAction,
                        null,
                        this.helpAction,
                        this.infoAction},
                null
        );
        if (session == null) {
            debugMenu.setVisible(false);
        }

        menus.add(debugMenu);
        return debugMenu;
    }

    /**
     * Returns the stepping actions with null entries between groups; when b is true the canvas
     * action at the top and the trailing null and info action are left out. Each call binds step
     * into and a new suspend toggle copy, so each call adds fresh entries to enabledActions.
     */
    public List<Action> createPopupMenu(boolean b,
                                        FileSourceBase valueHolder) {
        List actions3 = new ArrayList<Action>();
        if (!b) {
            actions3.add(this.canvasAction);
        }

        actions3.add(this.stepOverAction);
        actions3.add(this.bindAction(this.stepIntoAction, valueHolder));
        actions3.add(this.stepOutAction);
        actions3.add(this.runToCursorAction);
        actions3.add(null);
        actions3.add(this.bindToggleAction(this.suspendAction, this.createToggleModel()));
        actions3.add(this.resumeAction);
        actions3.add(null);
        actions3.add(this.autoStepOffAction);
        actions3.add(this.stepBreakAction);
        actions3.add(this.autoResumeAction);
        actions3.add(null);
        actions3.add(this.stepSizeAction);
        actions3.add(this.spoolAction);
        if (!b) {
            actions3.add(null);
            actions3.add(this.infoAction);
        }
        return actions3;
    }

    /**
     * The canvas, new instance and invoke actions here have zero flags, so updateActions never
     * touches them.
     */
    public Control createSettingsPanel() {
        Control control = ButtonFactory2.createBooleanPair();
        control.addItems(
                new Object[]{this.canvasAction,
                        null,
                        this.newInstanceAction,
                        this.invokeAction}
        );
        return control;
    }

    public List<String> getClassPaths() {
        return this.classPaths;
    }

    /** @return the variable tree the Debug menu's variable items act on: the focused one, else the locals */
    ValueTreeView getVariableTree() {
        return this.sourceView.isFocusOwner() || this.stackView.getSelectionPath() == null ? this.sourceView
                : this.stackView;
    }

    public Browser getSession() {
        return this.session;
    }

    public List<String> getSourcePaths() {
        return this.sourcePaths;
    }

    public ViewMode getViewMode() {
        return this.viewMode;
    }

    public String getViewModeLabel() {
        return this.viewMode.getId();
    }

    public Component getContentPanel() {
        return this.contentPanel;
    }

    /**
     * Switches the state bits between 16 and 32, so an action flagged only 32 is enabled while the
     * option is active and one flagged 16 only while it is not, other bits permitting.
     */
    public void onOptionChanged(ActivatedEvent event) {
        this.stateFlags =
                event.getActive() ? FLAG_SIXTEEN : 32;
        this.updateActions();
    }

    /**
     * Ignores changes that are not selections. Example with a session attached: a non-info pivot
     * in a complete event gives runFlags 2 | 128 = 130; updateActions adds state 32 for 162, which
     * keeps 512 off and, since bit four is clear, keeps 64 off too.
     */
    public void onSelectionChanged(ChangeSetEvent event) {
        if (event.getMode() != ChangeMode.SELECTION) {
            return;
        }

        Node2 node2 = event.getPivot();

        if (node2 == null) {
            this.runFlags = 6;
        } else {
            if (node2 instanceof InfoNode) {
                this.runFlags = 0;
            } else {
                this.runFlags = 2;
            }

        }

        if (event.isComplete()) {
            runFlags |= FLAG_ONE_TWENTY_EIGHT;
        }

        this.updateActions();
    }

    @Override
    public void onSubmit(String link,
                         String title,
                         Component parent,
                         int flags) {
        ComponentRegistry.openPage(link, title, parent);
    }

    public void showPage(String url, String title,
                         Component parent) {
        new HistoryDialog(parent, url, title, this, null, null, 0);
    }

    public void loadFile(File file, Component component) {
        String componentName = SourceFileUtils.getProblem();
        if (componentName != null) {
            MessageDialog.showInfo(component,
                    strings[133] + componentName);
            return;
        }
        DocumentWindow.open(this.session, file, false, component, null, null,
                null);
    }

    /**
     * Same problem guard as loadFile with a different message prefix, then forwards every option
     * unchanged to DocumentWindow.openWithFlags.
     */
    public void loadFileWithOptions(File file,
                                    Component component,
                                    int argumentStart,
                                    String lineNumber,
                                    String arguments,
                                    int minLocals, int maxLocals, int maxSteps) {
        String componentName = SourceFileUtils.getProblem();
        if (componentName != null) {
            MessageDialog.showInfo(component,
                    strings[104] + componentName);
            return;
        }
        DocumentWindow.openWithFlags(this.session, file, component, argumentStart,
                lineNumber, arguments, minLocals, maxLocals, maxSteps);
    }

    /**
     * Detaches the menu's bound actions but keeps the menu in menus, so setSession still changes
     * its visibility; removeMenu also forgets it.
     */
    public void releaseMenu(ToolMenu toolMenu) {
        this.disposeMenuActions(toolMenu);
    }

    public void removeMenu(ToolMenu toolMenu) {
        this.disposeMenuActions(toolMenu);
        this.menus.remove(toolMenu);
    }

    /**
     * For each item with an action, copies marked by bindAction or bindToggleAction leave
     * enabledActions and toggleActions, the holder under strings[31] is cleared on every action,
     * shared ones included, and the item loses its action. Only the components returned by
     * getMenuComponents are visited, without descending into submenus.
     */
    private void disposeMenuActions(ToolMenu toolMenu) {
        JMenuItem jMenuItem;
        for (Component component : toolMenu.getMenuComponents()) {
            if (component instanceof JMenuItem) {
                Action a = (jMenuItem = (JMenuItem) component).getAction();
                if (a == null) {
                    continue;
                }

                if (strings[
                        90
                        ].equals(a.getValue(strings[90]))) {
                    this.enabledActions.remove(a);
                    this.toggleActions.remove(a);
                }

                a.putValue(
                        strings[
                                31
                                ],
                        null
                );
                jMenuItem.setAction(null);
            }
        }
    }

    /**
     * Only SliderHost components are known to the zoom switcher; anything else is ignored.
     */
    public void removeView(JComponent jComponent) {
        if (jComponent instanceof SliderHost) {
            this.viewSwitcher.removeHost((SliderHost) jComponent);
        }
    }

    /**
     * Skips the null entries that createPopupMenu places between groups. Actions whose strings[90]
     * value equals strings[1] leave enabledActions and toggleActions, and every action gets a null
     * value under strings[77].
     */
    public void removeActions(Iterable<? extends Action> actions2) {
        for (Action action : actions2) {
            if (action == null) {
                continue;
            }

            if (strings[
                    1
                    ].equals(action.getValue(strings[90]))) {
                this.enabledActions.remove(action);
                this.toggleActions.remove(action);
            }

            action.putValue(
                    strings[
                            77
                            ],
                    null
            );
        }
    }

    /**
     * Does nothing before the first addTask; removing the last task lets refreshSession end the
     * session if nothing else holds it open.
     */
    public void removeTask(DialogCallbacks task) {
        if (pendingTasks == null) {
            return;
        }

        pendingTasks.remove(task);
        if (pendingTasks.isEmpty()) {
            refreshSession();
        }
    }

    /**
     * Maps the command to an index and runs its local part. Indices 0, 6, 14 and 15 and any
     * unmatched command then forward a command to the session with the current zoom; the other
     * indices return after their local change.
     */
    public void handleCommand(String command,
                              boolean selected,
                              String field) {
        String stepType = null;
        String sentCommand = command;

        // The action commands are only known at run time, so they are matched by hash first.
        int commandIndex = -1;
        switch (command.hashCode()) {
            // Each hash case still checks equals, so a hash collision cannot pick the wrong index;
            // if a command's text changes, its new hashCode must appear here or the command falls
            // to the default and is forwarded unchanged.
            case -1726773380:
                if (command.equals(strings[52])) {
                    commandIndex = 5;
                }
                break;
            case -1123891898:
                if (command.equals(strings[38])) {
                    commandIndex = 6;
                }
                break;
            case -1110108501:
                if (command.equals(strings[61])) {
                    commandIndex = 2;
                }
                break;
            case -911892497:
                if (command.equals(strings[121])) {
                    commandIndex = 10;
                }
                break;
            case -690220402:
                if (command.equals(strings[146])) {
                    commandIndex = 4;
                }
                break;
            case -688856419:
                if (command.equals(strings[27])) {
                    commandIndex = 8;
                }
                break;
            case -608111682:
                if (command.equals(strings[111])) {
                    commandIndex = 9;
                }
                break;
            case -265976301:
                if (command.equals(strings[148])) {
                    commandIndex = 12;
                }
                break;
            case 2490196:
                if (command.equals(strings[60])) {
                    commandIndex = 0;
                }
                break;
            case 2587682:
                if (command.equals(strings[114])) {
                    commandIndex = 3;
                }
                break;
            case 76887510:
                if (command.equals(strings[109])) {
                    commandIndex = 1;
                }
                break;
            case 152863726:
                if (command.equals(strings[125])) {
                    commandIndex = 15;
                }
                break;
            case 653722994:
                if (command.equals(strings[83])) {
                    commandIndex = 7;
                }
                break;
            case 829866053:
                if (command.equals(strings[41])) {
                    commandIndex = 11;
                }
                break;
            case 1252186263:
                if (command.equals(strings[72])) {
                    commandIndex = 13;
                }
                break;
            case 1270016024:
                if (command.equals(strings[107])) {
                    commandIndex = 14;
                }
                break;
            default:
                break;
        }

        switch (commandIndex) {
            // Play turns auto step on and is forwarded as the strings[29] command, which also
            // carries the field value as the step type.
            case 0:
                this.setAutoStep(true);
                sentCommand =
                        strings[
                                29
                                ];
                break;
            // Pause only switches auto step off locally; nothing is sent.
            case 1:
                this.setAutoStep(false);
                return;
            case 2:
                this.setStepBreak(selected);
                return;
            // Stop turns auto step off and stops through ComponentRegistry without a session
            // command.
            case 3:
                this.setAutoStep(false);
                ComponentRegistry.stop();
                return;
            case 4:
                this.setStepSize(selected);
                return;
            case 5:
                this.setSpool(selected);
                return;
            // Expects an attached session; with no cursor in its current document nothing happens,
            // otherwise the session runs to that spot and the command is also forwarded.
            case 6: {
                CursorPosition position =
                        ComponentRegistry.findCursor(this.session.getCurrentDocument());
                if (position == null) {
                    return;
                }
                this.session.runToCursor(position.getLocation(), position.getLine());
                break;
            }
            case 7: {
                // The text is read before addToHistory records it, and the result is not forwarded
                // as a command.
                String text = this.searchField.getValue();
                this.searchField.addToHistory();
                this.session.evaluate(text, this.contentPanel);
                return;
            }
            case 8:
                this.setAutoStep(selected);
                return;
            case 9:
                this.setAutoResume(selected);
                return;
            // Indices 10 to 12 open fixed pages from the string table through showPage.
            case 10:
                this.showPage(
                        strings[48],
                        strings[10],
                        this);
                return;
            case 11:
                this.showPage(
                        strings[21],
                        strings[135],
                        this
                );
                return;
            case 12:
                this.showPage(
                        strings[95],
                        strings[76],
                        this
                );
                return;
            case 13:
                this.showInfo(this);
                return;
            // Indices 14 and 15 first check that the runtime is available, showing the problem if
            // not, then open a new document window or the canvas and forward the command.
            case 14:
                if (!this.ensureRuntime(strings[134])) {
                    return;
                }
                new DocumentWindow(this.session, null, null, null, null, null, null, null, null).view.setActive(true);
                break;
            case 15:
                if (!this.ensureRuntime(strings[3])) {
                    return;
                }
                AppContext.getInstance().openCanvas(this);
                break;
            default:
                break;
        }

        // Everything past here needs a session; without one only the local part above takes
        // effect.
        if (this.session == null) {
            return;
        }

        // Only the strings[29] command carries a step type, taken from the field argument; all
        // others send null.
        if (sentCommand.equals(strings[29])) {
            stepType = field;
        }

        this.session.sendCommand(sentCommand,
                null, this,
                0,
                this.viewSwitcher.getZoom(),
                0,
                stepType);
    }

    /**
     * Returns early when unchanged, so the actions and the session are touched only on real
     * changes. Updates autoStepOffAction, playAction and every bound play copy, shows the zoom
     * toolbar while either auto mode is on, and sends both modes with the zoom to the session.
     */
    public void setAutoStep(boolean autoStepEnabled) {
        if (this.autoStepEnabled == autoStepEnabled)
            return;

        this.autoStepEnabled = autoStepEnabled;
        this.autoStepOffAction.putValue(
                strings[
                        140
                        ],
                this.autoStepEnabled
        );
        this.playAction.putValue(
                strings[
                        0
                        ],
                autoStepEnabled ? strings[5]
                        : strings[84]
        );
        for (Action action : toggleActions) {
            action.putValue(
                    strings[
                            43
                            ],
                    autoStepEnabled ? strings[106]
                            : strings[84]
            );
        }

        this.debugToolbar.setVisible(autoStepEnabled || autoResumeEnabled);
        if (this.session != null) {
            this.session.setAutoModes(autoStepEnabled, autoResumeEnabled,
                    this.viewSwitcher.getZoom());
        }
    }

    /**
     * Pinning adds FLAG_EIGHT in updateActions, disabling any action whose flags include 8.
     */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        this.updateActions();
    }

    /**
     * Removes the three listeners from the previous session before replacing it, so its events
     * stop arriving. Null is allowed and returns the panel to its idle state.
     */
    public void setSession(Browser model) {
        if (this.session != null) {
            this.session.removeDialogManagerListener(stateListener);
            this.session.removeChangeListener(selectionListener);
            this.session.removeOptionListener(optionListener);
        }

        this.session = model;
        this.stackView.setSession(this.session);
        this.variableView.setProvider(this.session);
        this.sourceView.setSession(this.session);
        this.watchView.setSession(this.session);
        this.threadView.setSession(this.session);
        this.canvasAction.putValue(
                strings[
                        43
                        ],
                this.session == null ? strings[
                        49
                        ]
                        : strings[56]
        );
        // Flags reset to the no-selection state. Example with a session that supports the canvas:
        // 32 | 6 | 0 | 0 = 38; with neither 128 nor 1 set, updateActions adds 512, and bit four
        // with no base bit adds 64, giving 614, so actions flagged only 1 or 16 are enabled and
        // those flagged 2, 4, 32 or 512 are disabled.
        this.stateFlags = 32;
        this.runFlags = FLAG_FOUR | FLAG_TWO;
        baseFlags = 0;
        this.baseFlags |= (this.session == null ? FLAG_ONE : 0);
        this.modeFlags = (this.session != null && !this.session.supportsCanvas() ?
                FLAG_TWO_FIFTY_SIX : 0);
        this.updateActions();
        for (ToolMenu menu : this.menus) {
            menu.setVisible(
                    this.session != null
            );
        }

        if (this.dialog != null) {
            this.dialog.setSessionActive(this.session != null);
        }

        // Without a session: an empty value tree, pending tasks closed, the status refreshed and
        // the pin cleared.
        if (this.session == null) {
            this.sourceView.setTree(new TreeRoot<DebugNode>(null, null, true, true));
            this.clearPendingTasks();
            AppContext.updateStatus();
            this.setPinned(false);
        } else {
            // The new session receives the panel's current step size, spool, step break and auto
            // modes, so toggles set while detached carry over; it is registered with
            // ComponentRegistry before being activated.
            this.sourceView.setTree(new TreeRoot<DebugNode>(this.session.getRoot((DebugContext) null), null, true, true));
            this.session.addDialogManagerListener(this.stateListener);
            this.session.addChangeListener(this.selectionListener);
            this.session.addOptionListener(this.optionListener);
            this.session.setStepSize(this.stepSizeEnabled ? 1 : 0);
            this.session.setSpool(this.spoolEnabled);
            this.session.setStepBreak(this.stepBreakEnabled);
            this.session.setAutoModes(this.autoStepEnabled, this.autoResumeEnabled,
                    this.viewSwitcher.getZoom());
            ComponentRegistry.setSession(this.session);
            this.setPinned(false);
            this.session.activate();
        }
    }

    /**
     * Only the field is changed; the dialog's combo box is synced to the mode's label when the
     * dialog and its box exist.
     */
    public void setViewMode(ViewMode mode) {
        this.viewMode = mode;
        if (this.dialog != null &&
                this.dialog.modeComboBox != null) { this.dialog.modeComboBox.setSelectedItem(this.viewMode.getLabel());
        }
    }

    /**
     * On the first show only, the top divider goes to its minimum and the bottom divider a quarter
     * of the way through its range, e.g. minimum 10 and maximum 410 give 10 + 400 / 4 = 110. Later
     * shows keep whatever the user set.
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b &&
                this.firstShow) {
            this.firstShow = false;
            this.topSplitPane.setDividerLocation(
                    this.topSplitPane.getMinimumDividerLocation()
            );
            int minimumDividerLocation =
                    this.bottomSplitPane.getMinimumDividerLocation();
            int maximumDividerLocation =
                    this.bottomSplitPane.getMaximumDividerLocation();
            this.bottomSplitPane.setDividerLocation(
                    minimumDividerLocation + (maximumDividerLocation -
                            minimumDividerLocation) /
                                    4
            );
        }
    }

    /**
     * Does nothing without a session; the text arrives in a callback and is shown on the event
     * dispatch thread through showInfoText.
     */
    public void showInfo(JComponent component) {
        if (this.session == null)
            return;

        this.session.requestInfo((InfoCallback) s -> SwingUtilities.invokeLater(() ->
                showInfoText(s, component)));
    }

    /**
     * Always turns auto step off, but stops through ComponentRegistry only when the last selection
     * event was complete, i.e. bit 128 of runFlags is set.
     */
    public void onStop() {
        this.setAutoStep(false);
        if ((this.runFlags & FLAG_ONE_TWENTY_EIGHT) == 0) {
            return;
        }

        ComponentRegistry.stop();
    }

    /**
     * Resets each pending task but keeps it in the list, unlike clearPendingTasks, which closes
     * and drops them.
     */
    public void finishTasks() {
        if (this.pendingTasks == null) {
            return;
        }

        for (DialogCallbacks task : this.pendingTasks) {
            task.reset();
        }
    }

    final boolean isSessionActive() {
        return this.session != null &&
                this.session.isRunning();
    }

    /**
     * Wraps createPopupMenu's list in a control; the constructor uses it for the top row.
     */
    private Control createPopupMenu2(
            boolean b,
            FileSourceBase valueHolder) {
        Control control =
                ButtonFactory2.createBooleanPair();
        control.addActions(this.createPopupMenu(b, valueHolder));
        return control;
    }

    /**
     * Returns true when the runtime is available; otherwise shows a message naming the blocked
     * feature and SourceFileUtils' problem, and returns false.
     */
    private boolean ensureRuntime(String string) {
        if (SourceFileUtils.isAvailable()) {
            return true;
        }

        String exception = SourceFileUtils.getProblem();
        MessageDialog.showInfo(this,
                strings[113] + string
                        + strings[131] + exception);
        return false;
    }

    /**
     * Runs a source file in the debugger, trying in order: the given project with file2, an open
     * project whose directory is the file's folder, a sibling project file named by the stem, a
     * sibling named by the stem plus strings[143] opened through ComponentRegistry, and a sibling
     * project containing a class with the stem's name. Each dead end shows a message rather than
     * throwing.
     */
    private static void openSource(File file, JComponent jComponent,
                                   FileUtils2 project, File file2) {
        if (file == null) {
            MessageDialog.showInfo(jComponent,
                    strings[
                            75
                            ]
            );
            return;
        }
        if (!file.exists()) {
            MessageDialog.showInfo(jComponent,
                    strings[
                            2
                            ]
            );
            return;
        }
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            String absolutePath = file.getAbsolutePath();
            MessageDialog.showInfo(jComponent,
                    strings[
                            144
                            ] + absolutePath +
                            strings[
                                    6
                                    ]);
            return;
        }
        // A given project runs at once with file2 as the file. Every ProjectRunner.run here passes
        // 32 or 0 depending on ComponentRegistry.isSeparateWindow().
        if (project != null) {
            ProjectRunner.run(project, null, file2,
                    jComponent, null,
                    EnumSet.of(RunFlag.DEBUG,
                            RunFlag.CANVAS,
                            RunFlag.CANVAS_OPEN),
                    null, ComponentRegistry.isSeparateWindow() ? 32 : 0);
            return;
        }
        String componentName = SourceSuffixes.matchSuffix(file.getName());
        if (componentName == null) {
            String absolutePath = file.getAbsolutePath();
            String string2 = SourceSuffixes.getSuffixList();
            MessageDialog.showInfo(jComponent,
                    strings[
                            126
                            ] + absolutePath
                            + strings[
                            18
                            ] + string2
                            + strings[
                            119
                            ]);
            return;
        }
        int beginIndex = componentName.lastIndexOf('.');
        if (beginIndex >= 0) {
            componentName = componentName.substring(0, beginIndex);
        }

        // Unlike findSourceFile's first step, this step runs the open project even when no class
        // matches; hostFile then stays null.
        for (FileUtils2 openProject : FileUtils2.listAll()) {
            if (FileUtils.isSameCanonicalFile(parentFile, openProject.getDir(102))) {
                File hostFile = null;
                for (File sibling : openProject.getFiles(1)) {
                    if (componentName.equals(FileText.readClassName(sibling, null, null, ComponentRegistry.getCharset(sibling), true))) {
                        hostFile = sibling;
                        break;
                    }
                }
                ProjectRunner.run(openProject, null, hostFile, jComponent, null,
                        EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN),
                        null, ComponentRegistry.isSeparateWindow() ? 32 : 0);
                return;
            }
        }

        File[] listFiles = parentFile.listFiles();
        if (listFiles == null) {
            String string3 = parentFile.getAbsolutePath();
            MessageDialog.showInfo(jComponent,
                    strings[
                            50
                            ] + string3
                            +
                            strings[
                                    7
                                    ]
            );
            return;
        }
        String string4 = componentName + FileUtils2.getExtension();
        for (final File f : listFiles) {
            if (f.getName().equals(string4)) {
                // The project file is opened first; if open reports failure or the file does not
                // load as a project, nothing runs and no message is shown.
                if (!AppContext.getInstance().open(f, jComponent, true, true, true,
                        true, false)) {
                    return;
                }
                final FileUtils2 loadedProject = FileUtils2.fromFile(f);
                if (loadedProject == null) {
                    return;
                }
                ProjectRunner.run(loadedProject, null, null, jComponent,
                        null, EnumSet.of(RunFlag.DEBUG,
                        RunFlag.CANVAS,
                        RunFlag.CANVAS_OPEN),
                        null, ComponentRegistry.isSeparateWindow() ? 32 : 0);
                return;
            }
        }

        final String string5 = componentName +
                strings[
                        143
                        ];
        for (final File file5 : listFiles) {
            if (file5.getName().equals(string5)) {
                // Opens this sibling through ComponentRegistry and activates it; a null result
                // ends quietly.
                ComponentRegistry componentRegistry =
                        ComponentRegistry.open(file5, 3,
                                ComponentRegistry.getCharset(file5),
                                -1, jComponent);
                if (componentRegistry == null) {
                    return;
                }

                componentRegistry.setActive(true);
                return;
            }
        }
        for (final File candidate : listFiles) {
            if (FileUtils2.isProject(candidate)) {
                FileUtils2 candidateProject = FileUtils2.fromFile(candidate);
                if (candidateProject == null) {
                    continue;
                }

                File hostFile2 = null;
                for (final File sibling2 : candidateProject.getFiles(1)) {
                    if (componentName.equals(FileText.readClassName(sibling2, null, null, ComponentRegistry.getCharset(sibling2), true))) {
                        hostFile2 = sibling2;
                        break;
                    }
                }
                if (hostFile2 == null) {
                    continue;
                }

                ProjectRunner.run(candidateProject, null, hostFile2, jComponent, null, EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null, ComponentRegistry.isSeparateWindow() ? 32 : 0);
                return;
            }
        }
        // Reached only when no step above matched; the message names the file and its folder.
        String absolutePath2 = file.getAbsolutePath();
        String absolutePath3 = parentFile.getAbsolutePath();
        MessageDialog.showInfo(jComponent,
                strings[127] + absolutePath2
                        + strings[71] + absolutePath3
                        +
                        strings[7]);
    }

    /**
     * Same pattern as setAutoStep for auto resume: early return on no change, the action value
     * updated, toolbar visibility recomputed, and both modes sent to the session.
     */
    private void setAutoResume(boolean b) {
        if (this.autoResumeEnabled == b) {
            return;
        }

        this.autoResumeEnabled = b;
        this.autoResumeAction.putValue(
                strings[
                        22
                        ],
                this.autoResumeEnabled
        );
        this.debugToolbar.setVisible(this.autoStepEnabled || this.autoResumeEnabled);
        if (this.session != null) {
            this.session.setAutoModes(this.autoStepEnabled,
                    this.autoResumeEnabled,
                    this.viewSwitcher.getZoom());
        }
    }

    /**
     * Splits s on any delimiter character in strings[57], dropping empty tokens, stores the list
     * as classPaths when b is true or as sourcePaths otherwise, and returns it joined by
     * joinWords.
     */
    private String parsePaths(String s,
                              boolean b) {
        StringTokenizer stringTokenizer =
                new StringTokenizer(
                        s,
                        strings[57]);
        final List list = new ArrayList();
        while (stringTokenizer.hasMoreTokens()) {
            list.add(stringTokenizer.nextToken());
        }
        if (b) {
            this.classPaths = list;
        } else {
            this.sourcePaths = list;
        }
        return joinWords(list);
    }

    /**
     * The session takes an int: 1 when enabled, 0 when not.
     */
    private void setStepSize(boolean b) {
        if (this.stepSizeEnabled == b) {
            return;
        }

        this.stepSizeEnabled = b;
        this.stepSizeAction.putValue(
                strings[
                        140
                        ],
                this.stepSizeEnabled
        );
        if (this.session != null) {
            this.session.setStepSize(this.stepSizeEnabled ? 1 : 0);
        }
    }

    /**
     * Early return on no change keeps the action and the session untouched when the value is
     * repeated.
     */
    private void setStepBreak(boolean b3) {
        if (this.stepBreakEnabled == b3) {
            return;
        }

        this.stepBreakEnabled = b3;
        this.stepBreakAction.putValue(
                strings[
                        140
                        ],
                this.stepBreakEnabled
        );
        if (this.session != null) {
            this.session.setStepBreak(this.stepBreakEnabled);
        }
    }

    /**
     * Same early return and push to an attached session as setStepBreak.
     */
    private void setSpool(boolean b) {
        if (this.spoolEnabled == b) {
            return;
        }

        this.spoolEnabled = b;
        this.spoolAction.putValue(
                strings[
                        140
                        ],
                this.spoolEnabled
        );
        if (this.session != null) {
            this.session.setSpool(this.spoolEnabled);
        }
    }

    // An action is enabled only when none of its flag bits is set in the current state.
    private void updateActions() {
        int n = this.baseFlags | this.runFlags | this.stateFlags | this.modeFlags;
        // Bit 512 is derived: it is added when neither bit 128 (complete selection) nor bit one
        // (no session) is present, so an action flagged only 512, such as run in canvas, is
        // enabled only in those two cases.
        if ((n & (FLAG_ONE_TWENTY_EIGHT | FLAG_ONE)) == 0) {
            n |= FLAG_FIVE_TWELVE;
        }

        if (this.pinned) {
            n |= FLAG_EIGHT;
        }

        // Bit 64 is added while a session is attached and runFlags includes four, which holds
        // after setSession and after a selection event with no pivot.
        if ((this.baseFlags & FLAG_ONE) == 0 &&
                (this.runFlags & FLAG_FOUR) != 0) {
            n |= FLAG_SIXTY_FOUR;
        }

        // Actions without an Integer under strings[93] keep their current enabled state.
        for (Action action : this.enabledActions) {
            Integer flags = (Integer) action.getValue(
                    strings[
                            93
                            ]);
            if (flags == null) {
                continue;
            }

            action.setEnabled((n &
                    flags) ==
                    0);
        }
    }

    /**
     * Builds the dialog, its read-only text area and a close button once; each call only replaces
     * the text, repacks and positions the dialog next to the component before showing it.
     */
    private void showInfoText(String s, JComponent component) {
        if (this.errorDialog == null) {
            this.errorDialog = new SolsaVoDialog(AppContext.getInstance());
            this.errorDialog
                    .
                            setTitle(
                                    strings[
                                            15
                                            ]
                            );
            final FormPanel formPanel =
                    new FormPanel();
            this.errorDialog.getContentPane().add(formPanel);
            this.messageArea = new LabeledTextArea(strings[
                    129
                    ]);
            this.messageArea.setEditable(false);
            formPanel.add(new JScrollPane(this.messageArea),
                    543);
            formPanel.addButton(
                    strings[
                            88
                            ],
                    strings[
                            8
                            ],
                    515,
                    e -> DebugPanel.this.errorDialog.setVisible(false));
            formPanel.finishLayout();
        }

        this.messageArea.setText(s);
        this.errorDialog.pack();
        this.errorDialog.setLocationRelativeTo(component);
        this.errorDialog.setVisible(true);
    }

    /**
     * Each call returns a new model, so every bound pause or suspend copy has its own selection
     * state.
     */
    private DefaultButtonModel createToggleModel() { return new DebugButtonModel(this); }

    /**
     * Encodes strings[69] followed by the stack view's state; applySettings reads it back by
     * finding a key line and taking the line after it.
     */
    public String getSettings() {
        String a = stackView.getState();
        return StringUtils.encode(DebugPanel.strings[69] + a + "",
                true);
    }

    /**
     * Scans adjacent line pairs; whenever a line equals strings[39], the next line goes to the
     * stack view, so a key on the last line has no value and is ignored, and a repeated key
     * applies each value in turn.
     */
    public void applySettings(String s) {
        final String[] split = StringUtils
                .decode(s, 0,
                        s.length()).split("\n");
        for (int i = 0; i < split.length - 1; ++i) {
            final String s2 = split[i];
            final String s3 = split[i + 1];
            if (s2.equals(DebugPanel.strings[39])) {
                this.stackView.setState(s3);
            }
        }
    }

    /**
     * Filled once by the static block below; the static keys, SHORTCUT_SUMMARY and every label
     * lookup depend on it.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // 150 slots; more chunks than that would overflow the array and fail class initialization.
        final String[] decoded = new String[150]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        // Each chunk's length is the char just before it; this first length applies to the first
        // chunk.
        char chunkLength = '\u0010';
        int offset = -1;
        outer:
        while (true) {
            // The first data block is read with key 65.
            int key = 65;
            offset++;
            String chunk = data.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
            int stage = -1;
            while (true) {
                String value = decodeString(key, toChars(chunk));
                switch (stage) {
                    // Stage 0 serves the second block; once it runs out, the table is published
                    // and then the derived constants are set, in that order, since they read from
                    // it.
                    case 0: {
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        String[] strings2 = DebugPanel.strings;
                        KEY_TITLE = strings2[83];
                        KEY_NAME = strings2[
                                17
                                ];
                        KEY_ACTION = strings2[
                                31
                                ];
                        KEY_GROUP = strings2[
                                90
                                ];
                        StringBuilder builder =
                                new StringBuilder();
                        for (String summary : ActionHost.getNames()) {
                            if (builder.length() > 0) {
                                builder.append(' ');
                            }

                            builder.append(summary);
                            // Each name gets a trailing '*' and names are separated by one space,
                            // e.g. names x and y give "x* y*".
                            builder.append('*');
                        }
                        SHORTCUT_SUMMARY = builder.toString();
                        break outer;
                    }
                    // The default branch serves the first block: after storing, it either reads
                    // the next length and restarts the outer loop, or switches to the second block
                    // with its own first length and falls through to key 119 below.
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u001b';
                        offset = -1;
                        break;
                }
                // The second block is read with key 119.
                key = 119;
                offset++;
                chunk = data.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
                stage = 0;
            }
        }
    }

    /**
     * A one-char chunk is XORed with 0x61 before decodeString applies its own masks; longer chunks
     * pass through unchanged.
     */
    private static char[] toChars(String s) {
        char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x61;
        }
        return charArray;
    }

    /**
     * XORs each char with the key combined with one of seven masks chosen by position; e.g. with
     * key 65 the char at index 8 uses mask 45 (8 % 7 = 1) and is XORed with 65 ^ 45 = 108. The
     * array is changed in place and the result is interned, so equal entries share one instance.
     */
    private static String decodeString(int key, char[] charArray) {
        int length = charArray.length;
        for (int index = 0; index < length; index++) {
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 126;
                    break;
                }
                case 1: {
                    mask = 45;
                    break;
                }
                case 2: {
                    mask = 38;
                    break;
                }
                case 3: {
                    mask = 127;
                    break;
                }
                case 4: {
                    mask = 32;
                    break;
                }
                case 5: {
                    mask = 75;
                    break;
                }
                default: {
                    mask = 97;
                    break;
                }
            }
            charArray[index] = (char) (charArray[index] ^ (key ^ mask));
        }
        return new String(charArray).intern();
    }
}
