/*
 * Shows one expression in a desktop frame. update hands the frame to the desktop, and read then
 * runs on the desktop's reading thread: it evaluates the expression in the frame's scope, picks a
 * viewer on the first successful read and feeds it the value. Every change to the Swing components
 * is passed to the event thread. The chosen viewer is wrapped in a ViewerEntry, which reports
 * layout and state changes back through the PanelListener methods. fit sizes the frame, and places
 * it on its first call once a viewer exists. setExpression drops the viewer and entry, so the next
 * read chooses a new viewer and resets it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.ViewerDefaultSize;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A desktop frame viewing an expression: its value in the viewer that suits it best, read
 * again at each stop; its name label on the desktop above it.
 */
public class ViewerPanel extends LabelHolder implements PanelListener, ExpressionSource, Updater {

    private String expression;
    private Scope scope;
    /**
     * Index expressions passed to the viewer on each read; the viewer may replace them through
     * changeIndexes.
     */
    private String indexExpression;
    /** The viewer's host entry, once the first read chose the viewer. */
    ViewerEntry entry;
    private Viewer viewer;
    private final ViewerData viewerData = new ViewerData();
    private final ViewerScrollPane scrollPane;
    /**
     * Shows the last read's error; it sits in the middle of the frame until a viewer is laid out,
     * then on its left.
     */
    private final JTextArea errorText = new JTextArea();
    /** True once the frame has its place on the desktop, below the frames there were. */
    boolean placed;

    ViewerPanel(DesktopController desktop, String expression, Scope scope) {
        super(desktop);
        this.expression = expression;
        this.scope = scope;
        setRootPane(new WrappedRootPane(this, desktop));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(true);
        scrollPane = new ViewerScrollPane(desktop, viewerData);
        errorText.setEditable(false);
        errorText.setOpaque(false);
        label = new StatusLabel(this);
        ((StatusLabel) label).setText(expression);
        label.setComponentPopupMenu(createMenu());
        getFrameUI().setCaption(expression);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(errorText, BorderLayout.CENTER);
    }

    /** @return the menu of the frame's name label: its index expressions, its transparency */
    private JPopupMenu createMenu() {
        JPopupMenu menu = new JPopupMenu();
        // One dialog is made per menu and shown again on each choice.
        IndexDialog indexes = new IndexDialog(desktop, this);
        JMenuItem index = new JMenuItem("Index Expressions...");
        index.addActionListener(e -> indexes.show(this));
        menu.add(index);
        menu.add(getTransparentToggle());
        return menu;
    }

    /** Has the value read again (on the desktop's reading thread) and shown. */
    public void update(int flags) {
        desktop.read(this, flags);
    }

    @Override
    public void refresh(Viewer v, int flags) {
        // The viewer argument is ignored: a request from any viewer reads this frame's value
        // again.
        update(flags);
    }

    /**
     * Reads the value in the context and hands it to the viewer, choosing the viewer at the
     * first read; then shows it on the event thread. Runs on the desktop's reading thread.
     */
    void read(DebugContext context, int flags) {
        // A frame with a scope reads nothing when the context can't be moved to that scope's
        // method, so the last value and any error text stay as they were.
        if (scope != null && !context.adjustForScope(scope, ScopeTest.METHOD)) {
            context.restoreDefaultScope();
            return;
        }
        try {
            ValueAndType result = context.evaluate(expression, null, null, null, null, false);
            Value value = result.getValue();
            Type declared = result.getType();
            // The runtime type is asked for only when there is an object: for a primitive or a
            // null reference the declared type is used, e.g. a null String field stays typed
            // String.
            Type effective = value.isPrimitive() || value.getNativeValue() == null ? declared : value.getType(context);
            if (viewer == null) {
                Viewer chosen = DefaultSubViewer.createViewer(desktop, value, effective, context);
                // invokeAndWait makes setViewer finish before updateState below uses the viewer
                // field.
                onEventThread(() -> setViewer(chosen, result.needsParen()));
                // The first read after a viewer is chosen always asks it to reset.
                flags |= RESET;
            }
            boolean reset = (flags & RESET) != 0;
            viewer.updateState(new ViewerValue(value, declared, effective, indexExpression), new ViewerUpdateData() {
                @Override
                public boolean isReset() {
                    return reset;
                }

                @Override
                public void changeIndexes(String indexExpressions) {
                    // Runs on the reading thread; the next read passes the new text to the viewer.
                    indexExpression = indexExpressions;
                }
            }, context);
            // Components change only on the event thread; the error text is hidden because this
            // read worked.
            onEventThread(() -> {
                viewer.updateGui();
                errorText.setVisible(false);
                fit();
            });
        } catch (ViewerException | RuntimeException e) {
            // The message is formatted on the reading thread, and only the finished text crosses
            // to the event thread.
            String text = ExceptionFormatter.format(e);
            onEventThread(() -> showError(text));
        } finally {
            // The context goes back to its default scope whether the read worked or failed.
            context.restoreDefaultScope();
        }
    }

    /** Runs the task on the event thread and waits for it. */
    private static void onEventThread(Runnable task) {
        // invokeAndWait may not be called on the event thread itself, so there the task runs
        // directly.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            // The interrupt flag is set again; the task may then not have run.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // The task's failure comes back as an IllegalStateException, which is a
            // RuntimeException, so read catches it and shows it as the frame's error.
            throw new IllegalStateException(e.getCause());
        }
    }

    private void setViewer(Viewer chosen, boolean needParen) {
        viewer = chosen;
        // The frame registers as the entry's listener, so layoutChanged, anchorChanged and
        // stateChanged are called for this entry.
        entry = new ViewerEntry(expression, needParen, expression, this, chosen, scope, false, desktop.provider);
        entry.addListener(this);
        chosen.build(entry, null);
        ViewerInfo info = new ViewerInfo();
        chosen.getInfo(info);
        setToolTipText(info.getDescription());
        // Puts the new viewer's panel into the frame right away.
        layoutChanged(null);
    }

    private void showError(String text) {
        errorText.setText(text);
        errorText.setVisible(true);
        // With a viewer the frame keeps its size and the error only shows inside it; without one,
        // the frame is sized to the error text.
        if (entry == null) {
            fit();
        }
    }

    /** Gives the frame the size its content asks for, keeping the corner the viewer anchors. */
    void fit() {
        Dimension size = getPreferredSize();
        if (entry != null && entry.getMainPanel() instanceof ViewerDefaultSize) {
            Dimension main = ((ViewerDefaultSize) entry.getMainPanel()).getViewerSize();
            if (main != null) {
                // Widens only: e.g. a preferred width of 200, a viewer 300 wide and side insets of
                // 4 and 4 give 308.
                size.width = Math.max(size.width, main.width + getFrameInsets().left + getFrameInsets().right);
            }
        }
        Dimension room = desktop.desktopPane.getVisibleRect().getSize();
        // Capped to the visible desktop, e.g. 308 on a view 250 wide becomes 250; an empty view
        // rectangle leaves the size uncapped.
        if (room.width > 0 && room.height > 0) {
            size.width = Math.min(size.width, room.width);
            size.height = Math.min(size.height, room.height);
        }
        Anchor anchor = entry == null ? Anchor.TOP_LEFT : entry.getAnchor();
        // The anchor turns the old bounds and the new size into the new bounds; without a viewer
        // the top left is used.
        Rectangle r = anchor.resize(getBounds(), size);
        // Only the first fit after a viewer exists places the frame. The size is set first, so
        // nextLocation gets the frame at its new size. placed stays true across setExpression, so
        // a changed expression doesn't move the frame.
        if (!placed && entry != null) {
            setSize(r.getSize());
            r.setLocation(desktop.nextLocation(this));
            placed = true;
        }
        // adjusting is true only while setAnchorBounds runs, so desktop code reading it can tell
        // this resize from others.
        desktop.adjusting = true;
        setAnchorBounds(r.x, r.y, r.width, r.height);
        desktop.adjusting = false;
        validate();
        refreshOwner();
    }

    @Override
    public void layoutChanged(ViewerState state) {
        // Needs entry set: this is called from setViewer and by the entry's listeners.
        JComponent main = entry.getMainPanel();
        scrollPane.setViewportView(main);
        JComponent body = scrollPane;
        DefaultSubViewer.layoutEntry(getContentPane(), entry, body);
        // errorText is added again, at the left, after layoutEntry has laid out the content pane.
        getContentPane().add(errorText, BorderLayout.WEST);
        fit();
    }

    @Override
    public void anchorChanged(ViewerState state) {
    }

    @Override
    public void stateChanged(ViewerState state) {
        // The desktop is told of each state change; anchorChanged does nothing.
        desktop.frameChanged();
    }

    @Override
    public Insets getFrameInsets() {
        return getInsets();
    }

    /** The title bar's button: closes the frame. */
    @Override
    public void handleAction(ActionEvent e) {
        doDefaultCloseAction();
    }

    @Override
    public void onClose() {
        if (viewer != null) {
            // The viewer is released before the name label leaves the desktop.
            viewer.destroy();
        }
        desktop.desktopPane.remove(label);
        desktop.frameChanged();
    }

    @Override
    public String getExpression() {
        return expression;
    }

    @Override
    public Scope getScope() {
        return scope;
    }

    @Override
    public void setExpression(String expression, Scope scope) {
        this.expression = expression;
        this.scope = scope;
        ((StatusLabel) label).setText(expression);
        getFrameUI().setCaption(expression);
        if (viewer != null) {
            viewer.destroy();
        }
        // Clearing both makes the next read choose a viewer again and reset it.
        viewer = null;
        entry = null;
    }

    @Override
    public String getIndexExpression() {
        return indexExpression;
    }

    @Override
    public void setIndexExpression(String expression) {
        indexExpression = expression;
    }

    @Override
    public String getTarget() {
        // The target is the expression itself.
        return expression;
    }
}
