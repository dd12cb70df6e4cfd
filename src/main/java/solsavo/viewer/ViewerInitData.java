package solsavo.viewer;

import java.awt.Point;

import javax.swing.JComponent;

import solsavo.viewer.jgrdi.Scope;

/**
 * What a viewer knows of its host: the expression it shows and the panels it places there.
 */
public interface ViewerInitData {

    String getExpression();

    String getName();

    /** @return whether the expression needs parentheses when a viewer appends to it */
    boolean getNeedParen();

    /** @return the scope in which the expression is evaluated, or null for any */
    Scope getScope();

    boolean getAutoUpdate();

    void setAutoUpdate(boolean auto);

    boolean isIndexable();

    void setIndexable(boolean indexed);

    JComponent getMainPanel();

    /** Shows the panel as the viewer's main panel; part tells which of the viewer's panels it is. */
    void setMainPanel(JComponent panel, int part);

    void setPanels(JComponent main, JComponent top, JComponent bottom, int part);

    /** Shows the viewer's controls (its tool bars) above the main panel. */
    void setControls(JComponent controls);

    /** Shows a sub viewer's panel, or none when panel is null. */
    void setSubviewPanel(JComponent panel, SubviewerPosition pos);

    /** Sets the corner the viewer's frame keeps when it changes size. */
    void setAnchor(Anchor anchor, boolean editable);

    /** Places the frame's name label. */
    void setLabelPos(Point p, LabelHorzPosition horz, LabelVertPosition vert,
            Point altPoint, LabelHorzPosition altHorz, LabelVertPosition altVert);

    /** Tells the host that settings it saves changed. */
    void stateChanged();

    /** Asks the host to read the value again and show it. */
    void update();
}
