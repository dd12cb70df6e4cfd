/*
 * Panel whose visibility, enabled state and hit-testing all depend on the static
 * ToolbarPanel.activeItem: while it is null, the panel reports itself hidden and disabled and
 * contains no point.
 */
package unnamed;

import javax.swing.JPanel;

class GuardedPanel extends JPanel {
    final ToolbarPanel owner;

    GuardedPanel(ToolbarPanel owner,boolean doubleBuffered){
        this.owner=owner;
        super(doubleBuffered);
    }

    @Override
    public boolean contains(int x, int y) {
        return ToolbarPanel.activeItem!=null && super.contains(x, y);
    }

    @Override
    public boolean isEnabled() {
        return ToolbarPanel.activeItem!=null;
    }

    @Override
    public boolean isVisible() {
        return ToolbarPanel.activeItem!=null;
    }
}
