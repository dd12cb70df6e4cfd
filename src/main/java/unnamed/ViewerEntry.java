/*
 * Holds the state of one viewer entry: data fixed at construction (expression, name, scope,
 * updater, viewer, config) plus panels, label placement and anchor that are set through the
 * ViewerInitData callbacks. Each setter that affects layout returns early when nothing changed;
 * otherwise it notifies every PanelListener, iterating the list's snapshot(). Two ViewerState
 * objects are made once per entry: the one built with true goes to listeners only for anchor
 * changes marked editable, and the other one is used for every other event. update asks the
 * updater to refresh the viewer when both are present.
 */
package unnamed;

import java.awt.Point;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;

public class ViewerEntry implements ViewerInitData {
    
    private final ListenerList<PanelListener> listeners = new ListenerList<>();
    
    /**
     * Created once per entry and reused for every event, so listeners get the same object each
     * time.
     */
    private final ViewerState plainApp = new ViewerState(this, false);
    
    private final ViewerState fullApp = new ViewerState(this, true);
    
    private final String expression;
    
    private final boolean needParen;
    
    private final String name;
    
    private final Updater updater;
    
    private final Viewer viewer;
    
    private final Scope scope;
    
    private final boolean required;

    private boolean autoUpdate;

    private final ScopeProvider config;

    private JComponent mainPanel;

    private JComponent topPanel;

    private JComponent bottomPanel;

    /**
     * Replaced only when setMainPanel or setPanels detects a changed panel.
     */
    private int mainPanelPosition;

    private JComponent controls;

    private JComponent subviewPanel;

    private SubviewerPosition subviewPosition;

    private Point labelPoint;

    /**
     * Starts at TOP_LEFT, so setting TOP_LEFT on a fresh entry notifies nobody.
     */
    private Anchor anchor = Anchor.TOP_LEFT;

    private LabelHorzPosition labelHorzPosition;

    private LabelVertPosition labelVertPosition;

    /**
     * Second set of label placement values, returned by the getters when alternate is true.
     */
    private Point alternateLabelPoint;

    private LabelHorzPosition alternateLabelHorzPosition;

    private LabelVertPosition alternateLabelVertPosition;

    private boolean indexable;

    public ViewerEntry(String expression, boolean needParen, String name, Updater updater, Viewer viewer,
            Scope scope, boolean required, ScopeProvider config) {
        this.expression = expression;
        this.needParen = needParen;
        this.name = name;
        this.updater = updater;
        this.viewer = viewer;
        this.scope = scope;
        this.required = required;
        this.config = config;
    }
    
    public void addListener(PanelListener pl) {
        listeners.add(pl);
    }

    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public boolean getAutoUpdate() {
        return autoUpdate;
    }

    public JComponent getBottomPanel() {
        return bottomPanel;
    }

    public ScopeProvider getConfig() {
        return config;
    }

    @Override
    public String getExpression() {
        return expression;
    }

    public LabelHorzPosition getLabelHorzPosition(boolean alternate) {
        return (alternate) ? alternateLabelHorzPosition : labelHorzPosition;
    }

    public Point getLabelPoint(boolean alternate) {
        return (alternate) ? alternateLabelPoint : labelPoint;
    }

    public LabelVertPosition getLabelVertPosition(boolean alternate) {
        return (alternate) ? alternateLabelVertPosition : labelVertPosition;
    }

    public int getMainPanelPosition() {
        return mainPanelPosition;
    }

    @Override
    public JComponent getMainPanel() {
        return mainPanel;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean getNeedParen() {
        return needParen;
    }

    public JComponent getControls() {
        if (controls != null) {
            // Each call reapplies the current look-and-feel to the whole controls tree before
            // returning it; null controls are returned without that step.
            SwingUtilities.updateComponentTreeUI(controls);
        }
        return controls;
    }

    public JComponent getTopPanel() {
        return topPanel;
    }

    @Override
    public Scope getScope() {
        return scope;
    }

    public JComponent getSubviewPanel() {
        return subviewPanel;
    }

    public SubviewerPosition getSubviewPosition() {
        return subviewPosition;
    }

    @Override
    public boolean isIndexable() {
        return indexable;
    }

    public boolean isRequired() {
        return required;
    }

    public void removeListener(PanelListener pl) {
        listeners.remove(pl);
    }

    @Override
    public void setAnchor(Anchor anchor, boolean editable) {
        // Compared by identity; when the anchor is unchanged no event is sent, even if the
        // editable flag differs from the last call.
        if (this.anchor == anchor) {
            return;
        }
        this.anchor = anchor;
        notifyAnchorChanged(editable);
    }

    @Override
    public void setAutoUpdate(boolean auto) {
        // No listener is notified for this flag.
        autoUpdate = auto;
    }

    @Override
    public void setControls(JComponent controls) {
        if (this.controls == controls) {
            return;
        }
        this.controls = controls;
        notifyLayoutChanged();
    }

    @Override
    public void setIndexable(boolean indexed) {
        // No listener is notified for this flag.
        indexable = indexed;
    }

    @Override
    public void setLabelPos(Point p, LabelHorzPosition horz, LabelVertPosition vert, 
            Point altPoint, LabelHorzPosition altHorz, LabelVertPosition altVert) {
        // Points are compared with Objects.equals, so a new Point with equal coordinates counts as
        // unchanged, while the position values are compared by identity; all six must match for
        // the event to be skipped.
        if (Objects.equals(labelPoint, p) 
                && horz == labelHorzPosition 
                && vert == labelVertPosition
                && Objects.equals(alternateLabelPoint, altPoint) 
                && altHorz == alternateLabelHorzPosition 
                && altVert == alternateLabelVertPosition) {
            return;
        }
        labelPoint = p;
        labelHorzPosition = horz;
        labelVertPosition = vert;
        alternateLabelPoint = altPoint;
        alternateLabelHorzPosition = altHorz;
        alternateLabelVertPosition = altVert;
        notifyLayoutChanged();
    }

    @Override
    public void setMainPanel(JComponent panel, int part) {
        // Only the panel is compared: the same panel with a different part is ignored, and
        // mainPanelPosition keeps its old value.
        if (mainPanel == panel) {
            return;
        }
        mainPanel = panel;
        mainPanelPosition = part;
        notifyLayoutChanged();
    }

    @Override
    public void setPanels(JComponent main, JComponent top, JComponent bottom, int part) {
        // part is not compared, so a new part with the same three panels is dropped.
        if (mainPanel == main && topPanel == top && bottomPanel == bottom) {
            return;
        }
        mainPanel = main;
        topPanel = top;
        bottomPanel = bottom;
        mainPanelPosition = part;
        notifyLayoutChanged();
    }

    @Override
    public void setSubviewPanel(JComponent panel, SubviewerPosition pos) {
        // pos is not compared, so the same panel with a new position keeps the old
        // subviewPosition.
        if (subviewPanel == panel) {
            return;
        }
        subviewPanel = panel;
        subviewPosition = pos;
        notifyLayoutChanged();
    }

    @Override
    public void stateChanged() {
        // This event always carries plainApp, whatever the editable state of earlier anchor
        // changes.
        for (PanelListener listener : listeners.snapshot()) {
            listener.stateChanged(plainApp);
        }
    }

    @Override
    public void update() {
        // Both fields are final, so this check only matters for entries constructed with a null
        // viewer or updater.
        Viewer v = viewer;
        Updater u = updater;
        if (v == null || u == null) {
            return;
        }
        u.refresh(v, 0);
    }
    
    private void notifyAnchorChanged(boolean editable) {
        for (PanelListener listener : listeners.snapshot()) {
            // Only an editable anchor change hands listeners fullApp.
            listener.anchorChanged((editable) ? fullApp : plainApp);
        }
    }

    private void notifyLayoutChanged() {
        for (PanelListener listener : listeners.snapshot()) {
            listener.layoutChanged(plainApp);
        }
    }
}
