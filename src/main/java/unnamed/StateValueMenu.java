/*
 * Value popup whose value is an ArrowIconButton; on hiding, it refreshes the owner toolbar under
 * the same conditions as ObjectValueMenu and clears the button's selected flag.
 */
package unnamed;

import java.awt.event.ActionListener;

class StateValueMenu
    extends ValuePopupMenu<ArrowIconButton> {
    final ToolbarPanel owner;

    StateValueMenu(ToolbarPanel owner, Object[] menuItems, ActionListener listener) {
        this.owner=owner;
        super(menuItems, listener);
    }

    /*
     * @see JPopupMenu#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);

        if (( ! b && owner.config.enabled) && ! owner.busy) {
            owner.revalidate();
            owner.repaint();
        }

        // The flag is cleared only on hide, and this step is skipped when no button was set.
        if ( ! b) {
            ArrowIconButton button = getValue();

            if (button != null) {
                button.setSelectedFlag(false);
            }
        }
    }
}
