/*
 * Lists the session's watches in a two-column table of expression and value text, with no header
 * and no editing. setSession moves the state listener to the new session and fills the table. Each
 * state change refills it on the event thread. Table rows follow the order of the watch list,
 * which removeSelected relies on.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;

/**
 * The session's watch expressions with their values at the selected frame, evaluated again at
 * each stop; Delete removes the selected watches.
 */
public class WatchView extends JTable {

    private Browser session;
    private final StateListener stateListener = e -> SwingUtilities.invokeLater(this::reload);
    private final DefaultTableModel model = new DefaultTableModel(0, 2) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public WatchView() {
        setModel(model);
        setTableHeader(null);
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        getActionMap().put("delete", new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                removeSelected();
            }
        });
    }

    public void setSession(Browser session) {
        this.session = Browser.rebind(this.session, session, stateListener);
        reload();
    }

    private void removeSelected() {
        int[] rows = getSelectedRows();
        // Last index first, so each removal leaves the lower indexes valid: selected rows 1 and 3
        // remove watch 3, then watch 1.
        for (int i = rows.length - 1; i >= 0; i--) {
            session.getWatches().remove(rows[i]);
        }
        reload();
    }

    void reload() {
        model.setRowCount(0);
        if (session == null) {
            return;
        }
        DebugContext ctx = session.getContext();
        // A copy of the list is walked; with no context the value cell stays empty.
        for (String expr : new ArrayList<>(session.getWatches())) {
            model.addRow(new Object[] {expr, ctx == null ? null : valueText(ctx, expr)});
        }
    }

    /** @return the value of the expression at the context's frame, or why there is none */
    static String valueText(DebugContext ctx, String expr) {
        try {
            com.sun.jdi.Value v = (com.sun.jdi.Value) ctx.evaluate(expr, null, null, null, null, false)
                .getValue().getNativeValue();
            return JdiDescriber.formatValueLine(null, v, null, JdiDescriber.valueToText(v));
        } catch (ViewerException e) {
            // A failed evaluation shows its message in the value cell.
            return e.getMessage();
        }
    }
}
