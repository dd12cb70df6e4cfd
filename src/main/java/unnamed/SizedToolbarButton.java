/*
 * Button whose preferred-size query first resizes a tab title panel's icon and hover icon.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JButton;

class SizedToolbarButton extends JButton {
    final TabTitlePanel panel;
    final ClosableTabbedPane tabbedPane;

    SizedToolbarButton(TabTitlePanel p,
                       ClosableTabbedPane t) {
        super();
        this.panel = p;
        this.tabbedPane = t;
    }

    public Dimension getPreferredSize() {
        // The size is three quarters of the title label height, using integer division: a 16-pixel
        // label gives (48 + 1) / 4 = 12.
        int border = (panel.titleLabel.getPreferredSize().height * 3 + 1) / 4;
        panel.icon.setup(border, border);
        panel.hoverIcon.setup(border, border);
        return super.getPreferredSize();
    }
}
