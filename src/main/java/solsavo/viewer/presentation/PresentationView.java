package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;
import solsavo.Viewer;
import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SelfDrawnComponent;
import solsavo.viewer.Sizes;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerDefaultSize;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ComboUtil;
import unnamed.FormPanel;
import unnamed.IconButton;
import unnamed.IconKind;
import unnamed.IconLoader;
import unnamed.InputField;
import unnamed.LabeledTextArea;
import unnamed.MessageDialog;
import unnamed.NumberLabel;
import unnamed.ParseException3;
import unnamed.PinToggleButton;
import unnamed.ThemeManager;
import unnamed.ViewerToolBar;
import unnamed.XmlUtil;

/**
 * Superclass providing common implementation.
 */
public abstract class PresentationView<T extends PresentationView.Settings>
        extends SelfDrawnComponent implements Viewer {
    
    public static final int ANIMATE = 1;
    public static final int ROUND = 2;
    public static final int VERTICAL = 4;
    public static final int REVERSIBLE = 8;
    public static final int CCW = 16;

    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] decoded = new String[62]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        outer: while (true) {
            int key = 2;
            pos++;
            String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
            int stage = -1;
            while (true) {
                String text = decodeString(key, toMaskedChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = ' ';
                        pos = -1;
                        break;
                }
                key = 54;
                pos++;
                chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                stage = 0;
            }
        }
    }

    private static final IconKind DIRECTIONS[] = {
        IconKind.DIR_RIGHT,
        IconKind.DIR_DOWN,
        IconKind.DIR_LEFT,
        IconKind.DIR_UP,
    };
    
    private static final String DIRECTION_LABELS[] = {
        STRINGS[36],
        STRINGS[40],
        STRINGS[33],
        STRINGS[16],
    };
    private static final Anchor ANCHORS[] = {
        Anchor.TOP_LEFT,
        Anchor.TOP_LEFT,
        Anchor.TOP_RIGHT,
        Anchor.BOTTOM_LEFT,
    };
    
    /**
     * Minimum animation delay.
     */
    private static final int NONE = 0;
    /**
     * Maximum animation delay.
     */
    private static final int MAX_ANIMATE_DELAY = 4000;
    /**
     * Minimum array element char width.
     */
    private static final int MIN_ELEMENT_CHARS = 10;
    /**
     * Maximum array element char width.
     */
    private static final int MAX_ELEMENT_CHARS = 250;
    
    /**
     * The current settings in effect.
     */
    private T currentSettings;
    /**
     * The reference settings, created on first use.
     */
    private T refSettings;
    /**
     * True if values are objects.
     */
    private boolean objectValues = true;
    /**
     * The panel containing everything we build.
     */
    private JPanel rootPanel;
    /**
     * The panel from {@link #createGui()}.
     */
    private JPanel guiPanel;
    /**
     * The panel showing error text.
     */
    private FormPanel textPanel;
    /**
     * The panel showing the size limit message.
     */
    private FormPanel errorPanel;
    /**
     * Count of sub viewers to create.
     */
    private int subViewerCount;
    /**
     * Array of created subviewer gui elements.
     */
    private SubViewer subViewers[];
    /**
     * Split pane containing sub viewer components if multiple.
     */
    private JSplitPane splitPane;
    /**
     * Displays error messages.
     */
    JTextArea errorArea;
    /**
     * Shows size limit message.
     */
    private JTextArea sizeLimitArea;
    /**
     * Bit flags given in ctor
     */
    private final int flags;
    /**
     * Buttons to add to the toolbar.
     */
    private List<AbstractButton> toolBarButtons;
    /**
     * True if user confirmed that they have dismissed limit message.
     */
    private boolean limitDismissed;
    /**
     * True once updateGui has been called.
     */
    private boolean built;
    /**
     * Toggle to set vertical display.
     */
    private PinToggleButton verticalToggle;
    /**
     * Button to cycle through orientations.
     */
    private AbstractButton orientationButton;
    /**
     * Current orientation: bit 0 vertical, bit 1 reversed.
     */
    private int orientationIndex;
    /**
     * {@link #flags} has the {@link #CCW} flag set.
     */
    private final boolean reversible;
    /**
     * Toggle to set embedded display.
     */
    private PinToggleButton embeddedToggle;
    /**
     * Toggle to set simple display.
     */
    private PinToggleButton simpleToggle;
    /**
     * Toggle to set round display.
     */
    private PinToggleButton roundToggle;
    /**
     * Toggle to set animation.
     */
    private PinToggleButton animateToggle;
    /**
     * Displays size text.
     */
    private JLabel sizeLabel;
    /**
     * Shows a notice when the size limit message was dismissed.
     */
    private JLabel errorLabel;
    /**
     * Animation tool bar.
     */
    private JToolBar animateToolBar;
    /**
     * Error message to show, null for none.
     */
    private String errorMessage;
    /**
     * Size limit message to show, null for none.
     */
    private String sizeLimitMessage;
    /**
     * True if no subview component is shown.
     */
    private boolean subviewShown;
    /**
     * Init data used to call back into the viewer host.
     */
    private ViewerInitData viewerInit;
    /**
     * Requests an alternate root component (WindowCloser2).
     */
    private boolean alternateRoot;
    /**
     * Private options flag.
     */
    boolean extraFlagA;
    /**
     * Private options flag.
     */
    boolean extraFlagB;
    /**
     * Used to change font size.
     */
    private JSlider fScaleSlider;
    /**
     * Used to set array element width.
     */
    private JSlider elementSlider;
    /**
     * True if we are transparent.
     */
    private boolean transparent;
    /**
     * Creation data from the viewer host.
     */
    private final ViewerCreateData createData;
    
    public PresentationView(ViewerCreateData createData, int flags, int count) {
        
        this.flags = flags;
        reversible = (flags & CCW) != NONE;
        this.createData = createData;
        if (!createData.supportsSubViewers()) {
            return;
        }
        subViewerCount = count;
        if (subViewerCount > 2) {
            throw new Error(STRINGS[29]);
        }
        subViewers = new SubViewer[subViewerCount];
    }
    
    /**
     * Ctor that requests alternate root component (WindowCloser2).
     */
    public PresentationView(ViewerCreateData createData, int flags, int count,
            boolean flagA, boolean flagB) {
        this(createData, flags, count);
        alternateRoot = true;
        extraFlagA = flagA;
        extraFlagB = flagB;
    }
    
    public boolean animate() {
        if (!createData.supportsAnimation()) {
            return false;
        }
        if (!getCurrentSettings().animate) {
            return false;
        }
        return true;
    }
    
    @Override
    public void build(ViewerInitData data, Element xml) {
        
        viewerInit = data;
        if (subViewers != null) {
            for (int i = 0; i < subViewerCount; i++) {
                subViewers[i] = SubViewer.createSubViewer(this, data);
            }
        }
        if (xml != null) {
            currentSettings = createGlobalSettings();
            initSettingsFromView(currentSettings);
            init(xml);
        } else {
            currentSettings = getSettingsCopy(getPerClassSettings());
            int sub = getCurrentSettings().showVertical ? 1 : 0;
            sub += getCurrentSettings().showReversed ? 2 : 0;
            orientationIndex = sub;
            viewerInit.setAnchor(ANCHORS[orientationIndex], false);
        }
    }

    /**
     * Called when the user asks to change the size limit.
     * The default implementation throws a RuntimeException.
     */
    public void changeSizeLimit() {
        throw new RuntimeException(STRINGS[4]);
    }
    
    public abstract void configure();
    
    protected abstract T createGlobalSettings();
    
    public abstract JPanel createGui();

    public int getAnimateDelay() {
        return getCurrentSettings().animateDelay;
    }
    
    public int getElementChars() {
        return getCurrentSettings().elementChars;
    }

    /**
     * Default array element width, used to initialize settings.
     */
    public int getElementWidth() {
        return 40;
    }
    
    public int getNewSizeLimit(String message, int implementationMax, int minimum) {
        
        // Shows a modal dialog and returns the value it holds when closed.
        Window owner = ComboUtil.getWindow(guiPanel);
        SizeLimitDialog dialog = new SizeLimitDialog(owner, message, implementationMax, minimum);
        dialog.setLocationRelativeTo(guiPanel);
        dialog.setVisible(true);
        return dialog.value;
    }
    
    protected abstract T getPerClassSettings();

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 1;
    }
    
    /**
     * Creates a new copy of the current settings.
     */
    protected abstract T getSettingsCopy(T from);
    
    /**
     * Default for embedded display.
     * Used to initialize default settings.
     */
    public boolean isEmbedded() {
        return false;
    }
    
    /**
     * Default for reverse display.
     * Used to initialize default settings.
     */
    public boolean isReversed() {
        return false;
    }
    
    /**
     * Default for round display.
     * Used to initialize default settings.
     */
    public boolean isRound() {
        return true;
    }
    
    /**
     * Default for simple display.
     * Used to initialize default settings.
     */
    public boolean isSimple() {
        return false;
    }
    
    /**
     * Default for vertical display.
     * Used to initialize default settings.
     */
    public boolean isVertical() {
        return false;
    }
    
    public boolean isViewerTransparent() {
        return transparent;
    }
    
    /**
     * True if the simple toggle button should only be shown when
     * values are objects.
     */
    public boolean noSimpleForPrimitives() {
        return false;
    }
    
    public void setError(String message) {
        errorMessage = message;
    }

    public void setLabelLocation(Point dragDelta, LabelHorzPosition horz,
            LabelVertPosition vert, Point align, LabelHorzPosition alignHorz,
            LabelVertPosition alignVert) {
        viewerInit.setLabelPos(dragDelta, horz, vert, align, alignHorz, alignVert);
    }

    public void setSelectionViewValue(final int which, final Value v,
            final DebugContext context, final String context1, final String context2, boolean recursive) {
        
        if (subViewers == null) {
            return;
        }
        subViewers[which].setValue(v, context, context1, context2, recursive);
        SwingUtilities.invokeLater(() -> {
            JComponent comp = null;
            if (null != v) {
                comp = (subViewerCount == 1) ? subViewers[0].getComponent() : splitPane;
                viewerInit.setSubviewPanel(comp, SubviewerPosition.BOTTOM);
            }
            
            if ((subviewShown != (null == comp)) &&  (null == v)) {
                viewerInit.setSubviewPanel(null, SubviewerPosition.BOTTOM);
            }
            subviewShown = comp == null;
        });
    }
    
    public void setSizeLabelText(String message) {
        sizeLabel.setText(message);
    }
    
    public boolean setValuesAreObjects(boolean newValue) {
        
        if (objectValues == newValue) {
            return false;
        }
        objectValues = newValue;
        if (embeddedToggle != null) {
            embeddedToggle.setVisible(objectValues);
        }
        if (noSimpleForPrimitives()) {
            if (simpleToggle != null) {
                simpleToggle.setVisible(objectValues);
            }
        }
        return true;
    }
    
    public boolean showEmbedded() {
        return getCurrentSettings().showEmbedded
            || (isRoundActive())
            || !objectValues;
    }
    
    public boolean showReversed() {
        return getCurrentSettings().showReversed;
    }
    
    public boolean showRound() {
        return isRoundActive();
    }
    
    public boolean showSimple() {
        return getCurrentSettings().showSimple || isRoundActive();
    }
    
    public boolean showVertical() {
        return getCurrentSettings().showVertical;
    }
    
    public void sizeLimitExceeded(String message) {
        sizeLimitMessage = message;
    }
    
    @Override
    public boolean toXML(Document xml, Element doc){
        
        T current = getCurrentSettings();
        T ref = getRefSettings();
        if (current.fScale != ref.fScale
                || current.elementChars != ref.elementChars
                || current.showVertical != ref.showVertical
                || current.showReversed != ref.showReversed
                || current.showEmbedded != ref.showEmbedded
                || current.showSimple != ref.showSimple
                || current.showRound != ref.showRound
                || current.animate != ref.animate
                || current.animateDelay != ref.animateDelay) {
            if (current.fScale != ref.fScale) {
                XmlUtil.appendInt(xml, doc, STRINGS[2], current.fScale);
            }
            if (current.elementChars != ref.elementChars) {
                XmlUtil.appendInt(xml, doc, STRINGS[23], current.elementChars);
            }
            if (current.showVertical != ref.showVertical) {
                XmlUtil.appendBoolean(xml, doc, STRINGS[32], current.showVertical);
            }
            if (current.showReversed != ref.showReversed) {
                XmlUtil.appendBoolean(xml, doc, STRINGS[24], current.showReversed);
            }
            if (current.showEmbedded != ref.showEmbedded) {
                XmlUtil.appendBoolean(xml, doc, STRINGS[55], current.showEmbedded);
            }
            if (current.showSimple != ref.showSimple) {
                XmlUtil.appendBoolean(xml, doc, STRINGS[11], current.showSimple);
            }
            if (current.showRound != ref.showRound) {
                XmlUtil.appendBoolean(xml, doc, STRINGS[56], current.showRound);
            }
            if (current.animate != ref.animate) {
                XmlUtil.appendBoolean(xml, doc, STRINGS[35], current.animate);
            }
            if (current.animateDelay != ref.animateDelay) {
                XmlUtil.appendInt(xml, doc, STRINGS[1], current.animateDelay);
            }
            return true;
        }
        return false;
    }
    
    public void updateGui() {
        
        built = true;
        if (rootPanel == null) {
            buildUi();
        }
        errorArea.setText(errorMessage == null ? "" : errorMessage);
        String message = limitDismissed ? null : sizeLimitMessage;
        sizeLimitArea.setText(message == null ? "" : message);
        if (null != errorMessage) {
            viewerInit.setMainPanel(textPanel, 1);
        } else if (message != null) {
            viewerInit.setMainPanel(errorPanel, 2);
        } else {
            viewerInit.setMainPanel(rootPanel, 0);
        }
        updateErrorLabel();
    }
    
    public boolean valuesAreObjects() {
        return objectValues;
    }
    
    private void buildControls() {
        
        Box box = new Box(BoxLayout.Y_AXIS);
        box.add(createToolBar());
        if (createData.supportsAnimation() && (flags & ANIMATE) != NONE) {
            box.add(createAnimationToolBar());
        }
        viewerInit.setControls(box);
    }
    
    private void buildUi() {
        
        buildPanels();
        buildControls();
    }
    
    private void buildPanels() {
        
        guiPanel = createGui();
        guiPanel.setDoubleBuffered(true);
        rootPanel = alternateRoot ? new WindowCloser2(this) : new GuiRoot(this);
        rootPanel.setOpaque(false);
        rootPanel.setLayout(new BoxLayout(rootPanel, BoxLayout.Y_AXIS));
        rootPanel.add(guiPanel, STRINGS[59]);
        
        errorLabel = new JLabel("");
        errorLabel.setVisible(false);
        rootPanel.add(errorLabel, STRINGS[22]);
        
        if (subViewerCount > 1) {
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setDividerLocation(1d);
            splitPane.setResizeWeight(0.5);
            splitPane.setOneTouchExpandable(true);
            splitPane.setLeftComponent(subViewers[0].getComponent());
            splitPane.setRightComponent(subViewers[1].getComponent());
        }
        
        // Create error message layout version.
        textPanel = new TextPanel();
        textPanel.setBorder(ThemeManager.getInstance().getBorder());
        errorArea = new LabeledTextArea(1, 25, STRINGS[21]);
        errorArea.setEditable(false);
        errorArea.setLineWrap(true);
        errorArea.setWrapStyleWord(true);
        WindowCloser closeable = new WindowCloser(this, errorArea);
        textPanel.add(closeable, 1439);
        textPanel.addButton(STRINGS[18], null, 515, (ActionListener) (ActionEvent e) -> {
            setError(null);
            updateGui();
        });
        textPanel.finishLayout();
        
        errorPanel = new FormPanel();
        errorPanel.setBorder(ThemeManager.getInstance().getBorder());
        sizeLimitArea = new LabeledTextArea(STRINGS[54]);
        sizeLimitArea.setEditable(false);
        sizeLimitArea.setLineWrap(true);
        sizeLimitArea.setWrapStyleWord(true);
        errorPanel.add(new JScrollPane(sizeLimitArea), 543);
        errorPanel.addButton(STRINGS[57], null, 515,
                (ActionListener) (ActionEvent e) -> {
            String command = e.getActionCommand();
            if (command.equals(STRINGS[19])) {
                sizeLimitMessage = null;
                changeSizeLimit();
                return;
            }
            limitDismissed = true;
            updateGui();
        });
        errorPanel.finishLayout();
        
        // Start with our root panel.
        viewerInit.setMainPanel(rootPanel, 0);
    }
    
    private JToolBar createAnimationToolBar() {
        
        animateToolBar = new ViewerToolBar();
        animateToolBar.setVisible(getCurrentSettings().animate);
        animateToolBar.setMargin(new Insets(0, 0, 0, 0));
        animateToolBar.setFloatable(false);
        animateToolBar.add(new JLabel(STRINGS[30]));
        final DelayLabel delayLabel = new DelayLabel(this, formatDelaySeconds(getCurrentSettings().animateDelay));
        final JSlider slider = new JSlider(NONE, MAX_ANIMATE_DELAY / 50,
                getCurrentSettings().animateDelay / 50);
        slider.getAccessibleContext().setAccessibleName(STRINGS[52]);
        slider.setMajorTickSpacing(20);
        slider.setPaintTicks(false);
        slider.setToolTipText(STRINGS[47]);
        slider.addChangeListener((ChangeEvent e) -> {
            int delay = slider.getValue() * 50;
            if (getCurrentSettings().animateDelay != delay) {
                getCurrentSettings().animateDelay = delay;
            }
            getPerClassSettings().animateDelay = delay;
            delayLabel.setText(formatDelaySeconds(delay));
            viewerInit.stateChanged();
        });
        animateToolBar.add(slider);
        animateToolBar.add(delayLabel);
        return animateToolBar;
    }
    
    private static String formatDelaySeconds(int delay) {
        return String.format(STRINGS[17], (double) delay / 1000) + STRINGS[50];
    }
    
    private JToolBar createToolBar() {
        
        JToolBar toolBar = new ViewerToolBar();
        toolBar.setMargin(new Insets(0, 0, 0, 0));
        toolBar.setFloatable(false);
        
        // Rotation button.
        if ((flags & VERTICAL) != NONE && (flags & REVERSIBLE) != NONE) {
            final int mod = reversible ? 3 : 1;
            int next = (orientationIndex + mod) % 4;
            AutosizedIcon icon = IconLoader.load(DIRECTIONS[next]);
            orientationButton = new IconButton(null, icon, STRINGS[25]);
            orientationButton.setToolTipText(STRINGS[13] + DIRECTION_LABELS[next]);
            orientationButton.addActionListener((ActionEvent e) -> {
                int mod2 = reversible ? 3 : 1;
                orientationIndex = (orientationIndex + mod2) % 4;
                boolean vertical = (orientationIndex & 1) != 0;
                boolean reversed = (orientationIndex & 2) != 0;
                if (getCurrentSettings().showVertical == vertical
                        && getCurrentSettings().showReversed == reversed) {
                    return;
                }
                updateOrientationIcon();
                getCurrentSettings().showVertical = vertical;
                getCurrentSettings().showReversed = reversed;
                getPerClassSettings().showVertical = vertical;
                getPerClassSettings().showReversed = reversed;
                viewerInit.setAnchor(ANCHORS[orientationIndex], true);
                configure();
                viewerInit.stateChanged();
            });
            toolBar.add(orientationButton);
            updateOrientationIcon();
        } else {
            if ((flags & VERTICAL) != NONE) {
                verticalToggle = new PinToggleButton(STRINGS[5],
                        STRINGS[41],
                        IconLoader.load(IconKind.VERTICAL),
                        IconLoader.load(IconKind.HORIZONTAL),
                        STRINGS[8],
                        getCurrentSettings().showVertical);
                verticalToggle.addActionListener((ActionEvent e) -> {
                    if (getCurrentSettings().showVertical == verticalToggle.isPinned()) {
                        return;
                    }
                    getCurrentSettings().showVertical = verticalToggle.isPinned();
                    getPerClassSettings().showVertical = getCurrentSettings().showVertical;
                    configure();
                    viewerInit.stateChanged();
                });
                toolBar.add(verticalToggle);
            }
        }
        
        embeddedToggle = new PinToggleButton(
                STRINGS[60],
                STRINGS[48],
                IconLoader.load(IconKind.EMBEDDED),
                IconLoader.load(IconKind.UNEMBEDDED),
                STRINGS[12],
                getCurrentSettings().showEmbedded);
        embeddedToggle.setVisible(objectValues);
        embeddedToggle.addActionListener((ActionEvent e) -> {
            if (getCurrentSettings().showEmbedded == embeddedToggle.isPinned()) {
                return;
            }
            getCurrentSettings().showEmbedded = embeddedToggle.isPinned();
            getPerClassSettings().showEmbedded = getCurrentSettings().showEmbedded;
            configure();
            viewerInit.stateChanged();
        });
        toolBar.add(embeddedToggle);
        
        simpleToggle = new PinToggleButton(STRINGS[26],
                STRINGS[58],
                IconLoader.load(IconKind.SIMPLE),
                IconLoader.load(IconKind.NORMAL),
                STRINGS[49],
                getCurrentSettings().showSimple);
        
        if (noSimpleForPrimitives()) {
            simpleToggle.setVisible(objectValues);
        }
        simpleToggle.addActionListener((ActionEvent e) -> {
            if (getCurrentSettings().showSimple == simpleToggle.isPinned()) {
                return;
            }
            getCurrentSettings().showSimple = simpleToggle.isPinned();
            getPerClassSettings().showSimple = getCurrentSettings().showSimple;
            configure();
            viewerInit.stateChanged();
        });
        toolBar.add(simpleToggle);
        
        if ((flags & ROUND) != NONE) {
            roundToggle = new PinToggleButton(STRINGS[6],
                    STRINGS[15],
                    IconLoader.load(IconKind.ROUND_NODE),
                    IconLoader.load(IconKind.RECT_NODE),
                    STRINGS[14],
                    getCurrentSettings().showRound);
            roundToggle.addActionListener((ActionEvent e) -> {
                if (getCurrentSettings().showRound == roundToggle.isPinned()) {
                    return;
                }
                boolean isRound = roundToggle.isPinned();
                getCurrentSettings().showRound = isRound;
                getPerClassSettings().showRound = getCurrentSettings().showRound;
                embeddedToggle.setEnabled(!isRound);
                simpleToggle.setEnabled(!isRound);
                configure();
                viewerInit.stateChanged();
            });
            toolBar.add(roundToggle);
        }
        embeddedToggle.setEnabled(!isRoundActive());
        simpleToggle.setEnabled(!isRoundActive());
        
        if (createData.supportsAnimation() && (flags & ANIMATE) != NONE) {
            animateToggle = new PinToggleButton(STRINGS[34],
                    STRINGS[45],
                    IconLoader.load(IconKind.ANIMATE_ON),
                    IconLoader.load(IconKind.ANIMATE_OFF),
                    STRINGS[39],
                    getCurrentSettings().animate);
            animateToggle.addActionListener((ActionEvent e) -> {
                if (getCurrentSettings().animate == animateToggle.isPinned()) {
                    return;
                }
                getCurrentSettings().animate = animateToggle.isPinned();
                getPerClassSettings().animate = getCurrentSettings().animate;
                animateToolBar.setVisible(getCurrentSettings().animate);
                configure();
                viewerInit.stateChanged();
            });
            toolBar.add(animateToggle);
        }
        
        if (toolBarButtons != null) {
            for (AbstractButton toolBarButton : toolBarButtons) {
                toolBar.add(toolBarButton);
            }
        }
        
        toolBar.addSeparator();
        JPanel elementPanel = new JPanel(false);
        elementPanel.setLayout(new BoxLayout(elementPanel, BoxLayout.X_AXIS));
        elementPanel.setBorder(BorderFactory.createEtchedBorder());
        elementSlider = new JSlider(MIN_ELEMENT_CHARS, MAX_ELEMENT_CHARS,
                getCurrentSettings().elementChars);
        elementSlider.getAccessibleContext().setAccessibleName(STRINGS[42]);
        elementSlider.setMajorTickSpacing(30);
        elementSlider.setPaintTicks(false);
        elementPanel.add(new JLabel(STRINGS[23]), STRINGS[51]);
        elementPanel.add(elementSlider, STRINGS[46]);
        NumberLabel elementLabel = new NumberLabel();
        elementLabel.setNumber(getCurrentSettings().elementChars / 10.0);
        elementPanel.add(elementLabel, STRINGS[44]);
        toolBar.add(elementPanel);
        elementSlider.addChangeListener((ChangeEvent e) -> {
            int value = elementSlider.getValue();
            if (getCurrentSettings().elementChars != value) {
                getCurrentSettings().elementChars = value;
                elementLabel.setNumber(getCurrentSettings().elementChars / 10.0);
                configure();
                viewerInit.stateChanged();
            }
            getPerClassSettings().elementChars = value;
        });
        
        toolBar.addSeparator();
        JPanel fontPanel = new JPanel(false);
        fontPanel.setLayout(new BoxLayout(fontPanel, BoxLayout.X_AXIS));
        fontPanel.setBorder(BorderFactory.createEtchedBorder());
        fScaleSlider = new JSlider(-20, 80, getCurrentSettings().fScale);
        fScaleSlider.getAccessibleContext().setAccessibleName(STRINGS[61]);
        fScaleSlider.setMajorTickSpacing(10);
        fScaleSlider.setPaintTicks(false);
        fontPanel.add(new JLabel(STRINGS[2]), STRINGS[10]);
        fontPanel.add(fScaleSlider, STRINGS[59]);
        NumberLabel scaleLabel = new NumberLabel();
        fontPanel.add(scaleLabel, STRINGS[37]);
        toolBar.add(fontPanel);
        scaleLabel.setNumber(Math.pow(2, (getCurrentSettings().fScale - 40) / 20.0));
        fScaleSlider.addChangeListener((ChangeEvent e) -> {
            int fontIndex = fScaleSlider.getValue();
            if (getCurrentSettings().fScale != fontIndex) {
                getCurrentSettings().fScale = fontIndex;
                scaleLabel.setNumber(Math.pow(2, (fontIndex - 40) / 20.0));
                configure();
                viewerInit.stateChanged();
            }
            getPerClassSettings().fScale = fontIndex;
        });
        
        toolBar.addSeparator();
        sizeLabel = new JLabel();
        toolBar.add(sizeLabel);
        return toolBar;
    }
    
    private void initSettingsFromView(Settings settings) {
        
        settings.showVertical = isVertical();
        settings.showReversed = isReversed();
        settings.showEmbedded = isEmbedded();
        settings.showSimple = isSimple();
        settings.showRound = isRound();
        settings.elementChars = getElementWidth();
        if (settings.elementChars < MIN_ELEMENT_CHARS) {
            settings.elementChars = MIN_ELEMENT_CHARS;
        }
        if (settings.elementChars > MAX_ELEMENT_CHARS) {
            settings.elementChars = MAX_ELEMENT_CHARS;
        }
    }

    /**
     * Shows the orientation the button will switch to next.
     */
    private void updateOrientationIcon() {
        final int mod = reversible ? 3 : 1;
        int next = (orientationIndex + mod) % 4;
        orientationButton.setIcon(IconLoader.load(DIRECTIONS[next]));
        orientationButton.setToolTipText(STRINGS[38] + DIRECTION_LABELS[next]);
    }
    
    /**
     * True if round display is on and the round toggle exists.
     */
    private boolean isRoundActive() {
        return getCurrentSettings().showRound && roundToggle != null;
    }
    
    private void updateErrorLabel() {
        if (sizeLimitMessage != null && limitDismissed) {
            errorLabel.setText(STRINGS[20]);
            errorLabel.setVisible(true);
        } else {
            errorLabel.setVisible(false);
        }
    }

    /**
     * Adds a button at the front of the extra tool bar buttons.
     */
    protected void addToolBarButton(AbstractButton button) {
        if (toolBarButtons == null) {
            toolBarButtons = new ArrayList<>();
        }
        toolBarButtons.add(0, button);
    }
    
    protected T getCurrentSettings() {
        return currentSettings;
    }

    protected T getRefSettings() {
        if (refSettings != null) {
            return refSettings;
        }
        refSettings = createGlobalSettings();
        initSettingsFromView(refSettings);
        return refSettings;
    }
    
    protected void init(Element xml) {
        
        Settings settings = getCurrentSettings();
        try {
            settings.fScale = XmlUtil.getIntegerOr(xml, STRINGS[3],
                   false, settings.fScale);
            Integer elementChars;
            elementChars = XmlUtil.findInteger(xml, STRINGS[0], false);
            if (elementChars != null) {
                settings.elementChars = Math.max(Math.min(elementChars, MAX_ELEMENT_CHARS), MIN_ELEMENT_CHARS);
            }
            settings.showVertical = XmlUtil.getBooleanOr(xml, STRINGS[9],
                    false, settings.showVertical);
            settings.showReversed = XmlUtil.getBooleanOr(xml, STRINGS[28],
                    false, settings.showReversed);
            settings.showEmbedded = XmlUtil.getBooleanOr(xml, STRINGS[31],
                    false, settings.showEmbedded);
            settings.showSimple = XmlUtil.getBooleanOr(xml, STRINGS[53],
                    false, settings.showSimple);
            settings.showRound = XmlUtil.getBooleanOr(xml, STRINGS[7],
                    false, settings.showRound);
            settings.animate = XmlUtil.getBooleanOr(xml, STRINGS[27],
                    false, settings.animate);
            
            Integer animateDelay = XmlUtil.findInteger(xml, STRINGS[43], false);
            if (animateDelay != null) {
                settings.animateDelay = Math.max(Math.min(animateDelay, MAX_ANIMATE_DELAY), NONE);
            }
        } catch (ParseException3 e) {
            // Keep the values read before the error.
        }
        int sub = settings.showVertical ? 1 : 0;
        sub += settings.showReversed ? 2 : 0;
        orientationIndex = sub;
        viewerInit.setAnchor(ANCHORS[orientationIndex], false);
    }

    @Override
    protected Font scaleFont(Font input) {
        float factor = (float) Math.pow(2, (getCurrentSettings().fScale - 40) / 20.0);
        return input.deriveFont(Font.BOLD, (float) input.getSize()
                * factor * (float) getScale());
    }
    
    @Override
    public void destroy() {
    }
    
    private static char[] toMaskedChars(String settings) {
        char[] chars = settings.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x53);
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; i++) {
            chars[i] = (char) (chars[i] ^ key ^ (switch (i % 7) {
                case 0 -> '\u005d';
                case 1 -> 'x';
                case 2 -> '\u0005';
                case 3 -> 'y';
                case 4 -> '4';
                case 5 -> '8';
                default -> 'S';
            }));
        }

        return new String(chars).intern();
    }

    /**
     * Root panel holding the gui panel and the error label.
     */
    public class MainRoot extends JPanel implements ViewerDefaultSize, ViewerTransparency {
        
        @Override
        public void addNotify() {
            super.addNotify();
            if (PresentationView.this.built) {
                PresentationView.this.updateGui();
            }
        }

        @Override
        public Dimension getViewerSize() {
            Dimension size = getPreferredSize();
            if (!(PresentationView.this.guiPanel instanceof ViewerDefaultSize)) {
                return size;
            } else {
                Dimension gui = ((ViewerDefaultSize) PresentationView.this.guiPanel).getViewerSize();
                if (gui == null) {
                    return size;
                } else {
                    Dimension answer = new Dimension(gui);
                    if (PresentationView.this.errorLabel.isVisible()) {
                        Dimension error = PresentationView.this.errorLabel.getPreferredSize();
                        answer.height += error.height;
                    }
                    return answer;
                }
            }
        }
        
        @Override
        public void paintComponent(Graphics g) {
            ComboUtil.setAntialiasing((Graphics2D) g, true);
            super.paintComponent(g);
            if (PresentationView.this.transparent) {
                return;
            }
            int thinEdge = Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());
            g.setColor(Drawing.getColor(Colors.FG));
            g.fillRect(0, 0, getWidth(), getHeight());
            if (getWidth() <= thinEdge + thinEdge) {
                return;
            }
            g.setColor(Drawing.getColor(Colors.BG));
            g.fillRect(thinEdge, thinEdge, getWidth() - thinEdge - thinEdge,
                    getHeight() - thinEdge - thinEdge);
        }
        
        @Override
        public void setViewerTransparent(boolean value) {
            PresentationView.this.transparent = value;
        }

        @Override
        public void updateUI() {
            super.updateUI();
            PresentationView.this.configure();
        }
    }
    
    /**
     * Viewer settings, copied by cloning.
     */
    protected static class Settings implements Cloneable {

        public boolean showVertical;
        public boolean showReversed;
        public boolean showEmbedded;
        public boolean showSimple;
        public boolean showRound;
        public int elementChars = 40;
        public int fScale = 40;
        public boolean animate = true;
        public int animateDelay = 1000;
        
        public Settings getCopy() {
            try {
                return (Settings) clone();
            } catch (CloneNotSupportedException e) {
                // won't happen
                return null;
            }
        }
    }
    
    /**
     * Dialog prompting user for new size limit.
     */
    public static class SizeLimitDialog extends SolsaVoDialog {

        private JTextField inputField;
        private int value, minimum, maximum;

        private static final String[] TEXTS;

        // Decodes the dialog's string table.
        static {
            String[] decoded = new String[11]; java.util.Arrays.fill(decoded, "");
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0011';
            int pos = -1;
            outer: while (true) {
                int key = 121;
                pos++;
                String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                int stage = -1;
                while (true) {
                    String text = decodeDialogString(key, maskChars(chunk));
                    switch (stage) {
                        case 0:
                            decoded[count++] = text;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                break;
                            }
                            TEXTS = decoded;
                            break outer;
                        default:
                            decoded[count++] = text;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                continue outer;
                            }
                            packed = "";
                            packedLength = "".length();
                            chunkLength = '\u0002';
                            pos = -1;
                            break;
                    }
                    key = 50;
                    pos++;
                    chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                    stage = 0;
                }
            }
        }

        /**
         * @param parent owner window
         * @param message message text to show
         * @param implementationMax maximum limit accepted without asking
         * @param minimum smallest accepted limit
         */
        public SizeLimitDialog(Window parent, String message, int implementationMax, int minimum) {
            super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
            buildLayout(message, implementationMax, minimum);
        }

        private void onAction(ActionEvent e) {
            String command = e.getActionCommand();

            if (command.equals(TEXTS[10])) {
                String string = inputField.getText();
                try {
                    value = Integer.parseInt(string);
                } catch (NumberFormatException exception) {
                    MessageDialog.showWarning(this, TEXTS[1] + string + TEXTS[6]);
                    return;
                }
                if (value < minimum) {
                    MessageDialog.showWarning(this, TEXTS[3] + minimum + "");
                    return;
                }
                if (value > maximum && MessageDialog.confirm(this, TEXTS[2], TEXTS[7])) {
                    return;
                }
                dispose();
            } else if (command.equals(TEXTS[5])) {
                value = -1;
                dispose();
            }
        }

        /**
         * @param shortMax maximum limit accepted without asking
         */
        private void buildLayout(String message, int shortMax, int minimum_) {

            maximum = shortMax;
            minimum = minimum_;
            setTitle(TEXTS[0]);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // closed from the title bar: cancelled, as by the cancel button
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    value = -1;
                }
            });
            FormPanel panel = new FormPanel();
            getContentPane().add(panel);
            panel.addLabel(message, 34305);
            String prompt = TEXTS[4];
            panel.addLabel(prompt, 34305);
            inputField = new InputField(prompt);
            panel.add(inputField, 3);
            panel.addButton(TEXTS[8], TEXTS[9], 515,
                    event -> onAction(event));
            panel.finishLayout();
            pack();
        }

        private static char[] maskChars(String text) {
            char[] chars = text.toCharArray();
            if (chars.length == 1) {
                chars[0] = (char) (chars[0] ^ 0x68);
            }
            return chars;
        }

        private static String decodeDialogString(int key, char[] chars) {
            int length = chars.length;

            for (int i = 0; length > i; i++) {
                chars[i] = (char) (chars[i] ^ key ^ (switch (i % 7) {
                    case 0 -> 104;
                    case 1 -> 36;
                    case 2 -> 105;
                    case 3 -> 24;
                    case 4 -> 17;
                    case 5 -> 4;
                    default -> 104;
                }));
            }

            return new String(chars).intern();
        }
    }
}
