package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A desktop of viewer frames, each showing an expression of the debugged program; the frames
 * read their values again at each stop of the program.
 */
public class DesktopController extends JPanel implements ViewerCreateData {

    /** The colour of the grid shown while frames move. */
    static final Color OVERLAY_COLOR = new Color(0x80, 0x80, 0x80, 0x60);

    final MessageDesktopPane desktopPane;
    /** True while the controller places frames itself. */
    boolean adjusting;
    /** True when frames snap to the grid. */
    boolean gridEnabled;
    GridSettings gridSettings = new GridSettings(0, 10, 0, 10);
    /** The grid shown over the desktop while overlayVisible. */
    GridSettings overlay = gridSettings;
    boolean overlayVisible;
    Color activeColor = Drawing.getColor(Colors.RED);
    Color inactiveColor = Drawing.getColor(Colors.FG);
    /** A text shown across the desktop, or null. */
    String message;
    Color messageColor = Drawing.getColor(Colors.OUTLINE);
    /** True to size the desktop as a plain desktop pane does; else to its frames. */
    boolean useDefaultSize;
    /** Makes the scopes of the expressions the user enters (ExpressionDialog). */
    final ScopeSource scopeFactory = new ScopeFactory2();
    /** The debugging session the frames read from, or null. */
    ScopeProvider provider;
    /** Reads the frames' values, one read after another, off the event thread. */
    private final ExecutorService reader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "viewers");
        t.setDaemon(true);
        return t;
    });
    private final StateListener stopListener = e -> {
        if (e.getForced()) {
            refreshViews();
        }
    };

    public DesktopController() {
        super(new BorderLayout());
        desktopPane = new MessageDesktopPane(this);
        desktopPane.addMouseListener(new FrameDeselector(this));
        new DropTarget(desktopPane, new DropHandlerListener(new DropDelegate(this)));
        add(new JScrollPane(desktopPane), BorderLayout.CENTER);
        setPreferredSize(new Dimension(640, 480));
    }

    /** Makes the frames read from the session, at once and after each of its stops. */
    public void setProvider(ScopeProvider session) {
        if (provider instanceof Browser) {
            ((Browser) provider).removeStateListener(stopListener);
        }
        provider = session;
        if (session != null) {
            sessionName = session.getName();
        }
        if (session instanceof Browser) {
            ((Browser) session).addStateListener(stopListener);
        }
        refreshViews();
    }

    public ScopeProvider getProvider() {
        return provider;
    }

    /**
     * Opens a frame viewing the expression, placed at the point (or below the other frames when
     * null), and reads its value.
     */
    public ViewerPanel openViewer(String expression, Scope scope, Point location) {
        ViewerPanel frame = new ViewerPanel(this, expression, scope);
        Point at = location != null ? location : new Point(10, 20);
        desktopPane.add(frame);
        desktopPane.add(frame.label);
        frame.placed = location != null;
        frame.pack();
        frame.setAnchorBounds(at.x, at.y, frame.getWidth(), frame.getHeight());
        frame.setVisible(true);
        frame.update(Updater.RESET);
        frameChanged();
        return frame;
    }

    /**
     * @return a place for the frame after the frames placed: right of the last row of them where
     *     the frame fits beside it, else below them
     */
    Point nextLocation(ViewerPanel frame) {
        int rowTop = -1;
        int rowRight = 10;
        int bottom = 20;
        for (ViewerPanel other : getFrames()) {
            if (other == frame || !other.placed) {
                continue;
            }
            bottom = Math.max(bottom, other.getY() + other.getHeight() + 30);
            if (other.getY() > rowTop) {
                rowTop = other.getY();
                rowRight = 10;
            }
            if (other.getY() == rowTop) {
                rowRight = Math.max(rowRight, other.getX() + other.getWidth() + 20);
            }
        }
        if (rowTop >= 0 && rowRight + frame.getWidth() <= desktopPane.getVisibleRect().width) {
            return new Point(rowRight, rowTop);
        }
        return new Point(10, bottom);
    }

    /** @return the viewer frames, front first */
    public List<ViewerPanel> getFrames() {
        List<ViewerPanel> frames = new ArrayList<>();
        for (JInternalFrame frame : desktopPane.getAllFrames()) {
            if (frame instanceof ViewerPanel) {
                frames.add((ViewerPanel) frame);
            }
        }
        return frames;
    }

    /** Has every frame read its value again. */
    public void refreshViews() {
        for (ViewerPanel frame : getFrames()) {
            frame.update(0);
        }
    }

    /** Runs the read of a frame's value on the reading thread, with the session's context. */
    void read(ViewerPanel frame, int flags) {
        ScopeProvider session = provider;
        if (session == null) {
            return;
        }
        reader.execute(() -> session.accept(context -> frame.read(context, flags)));
    }

    /** Lays the desktop out again after a frame moved, changed size or closed. */
    void frameChanged() {
        desktopPane.revalidate();
        desktopPane.repaint();
    }

    /** Places each frame's name label by its frame, as the frame's viewer asks. */
    void layoutFrames() {
        for (JInternalFrame f : desktopPane.getAllFrames()) {
            if (!(f instanceof LabelHolder) || ((LabelHolder) f).label == null) {
                continue;
            }
            JComponent label = ((LabelHolder) f).label;
            label.setVisible(labelsShown && (f.isVisible() || collapsed));
            Dimension size = label.getPreferredSize();
            Rectangle r = f.getBounds();
            LabelHorzPosition horz = LabelHorzPosition.LEFT;
            LabelVertPosition vert = LabelVertPosition.ABOVE;
            Point offset = null;
            if (f instanceof ViewerPanel && ((ViewerPanel) f).entry != null) {
                ViewerEntry entry = ((ViewerPanel) f).entry;
                horz = entry.getLabelHorzPosition(false) == null ? horz : entry.getLabelHorzPosition(false);
                vert = entry.getLabelVertPosition(false) == null ? vert : entry.getLabelVertPosition(false);
                offset = entry.getLabelPoint(false);
            }
            int x;
            int y;
            if (vert == LabelVertPosition.CENTER) {
                x = horz == LabelHorzPosition.RIGHT ? r.x + r.width : r.x - size.width;
                y = r.y + (r.height - size.height) / 2;
            } else {
                x = horz == LabelHorzPosition.LEFT ? r.x
                        : horz == LabelHorzPosition.RIGHT ? r.x + r.width - size.width : r.x + (r.width - size.width) / 2;
                y = vert == LabelVertPosition.ABOVE ? r.y - size.height : r.y + r.height;
            }
            if (offset != null) {
                x += offset.x;
                y += offset.y;
            }
            label.setBounds(Math.max(0, x), Math.max(0, y), size.width, size.height);
        }
    }

    /** @return the text naming what a dialog acts on */
    static String formatTarget(String target) {
        return target == null ? "" : target;
    }

    @Override
    public boolean supportsSubViewers() {
        return subViewers;
    }

    @Override
    public boolean supportsAnimation() {
        return animation;
    }

    // ---- the desktop of a document window (Ids, DocumentWindow): its layout is the document ----

    private boolean subViewers = true;
    private boolean animation = true;
    /** The name of the program the desktop was last bound to; kept when its session ends. */
    private String sessionName;
    /** The document window's side, told when the user changes the layout; null for the main window's desktop. */
    DocumentHost dropHandler;
    /** While set, the frames are hidden and only their labels show. */
    private boolean collapsed;
    private boolean labelsShown = true;

    /**
     * The desktop of a document window, reading from the session (or null). subViewers and
     * animation: what its viewers may do; host: the window told of the user's changes.
     */
    public DesktopController(ScopeProvider session, boolean subViewers, boolean animation, boolean embedded,
            DocumentHost host) {
        this();
        this.subViewers = subViewers;
        this.animation = animation;
        this.dropHandler = host;
        setProvider(session);
        desktopPane.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                if (e.getChild() instanceof ViewerPanel) {
                    e.getChild().addComponentListener(new ComponentAdapter() {
                        @Override
                        public void componentMoved(ComponentEvent ev) {
                            if (!adjusting) {
                                edited();
                            }
                        }

                        @Override
                        public void componentResized(ComponentEvent ev) {
                            if (!adjusting) {
                                edited();
                            }
                        }
                    });
                    edited();
                }
            }

            @Override
            public void componentRemoved(ContainerEvent e) {
                if (e.getChild() instanceof ViewerPanel) {
                    edited();
                }
            }
        });
    }

    /** Tells the document window that the user changed the layout. */
    private void edited() {
        if (dropHandler != null) {
            dropHandler.cancel();
        }
    }

    /** @return the name of the program whose values the desktop shows, or null */
    public String getName() {
        return sessionName;
    }

    /**
     * Opens a frame on a value of the session: the expression named, else the row's name; the
     * window is told what it views. The value, type, data and documents are the caller's; the
     * frame reads the value itself.
     */
    public ViewerPanel openDocument(ScopeProvider session, Describable row, Value value, Type type, String expression,
            String data, Scope scope, Element settings, Point location, Document document) {
        if (session != provider) {
            setProvider(session);
        }
        String viewed = expression != null ? expression : row.getDescription();
        if (dropHandler != null) {
            dropHandler.select(viewed);
        }
        return openViewer(viewed, scope, location);
    }

    /** @return the layout as an element of the document: the grid and each frame's expression, scope and bounds */
    public Element createRootElement(Document doc) {
        Element root = doc.createElement(LAYOUT);
        gridSettings.writeXml(doc, root);
        for (ViewerPanel frame : getFrames()) {
            Element e = doc.createElement(FRAME);
            e.setAttribute(EXPRESSION, frame.getExpression());
            Rectangle r = frame.getBounds();
            e.setAttribute(BOUNDS, r.x + "," + r.y + "," + r.width + "," + r.height);
            if (frame.getScope() != null) {
                frame.getScope().toXML(doc, e);
            }
            root.appendChild(e);
        }
        return root;
    }

    /** Replaces the frames and the grid by those of the document's layout; limit: the grid's largest spacing. */
    public void load(Node node, int limit) throws ParseException3 {
        Element root = ((Document) node).getDocumentElement();
        clear();
        gridSettings = new GridSettings(root, limit);
        overlay = gridSettings;
        for (Element e : XmlUtil.getChildElements(root, FRAME)) {
            String[] b = e.getAttribute(BOUNDS).split(",");
            // a frame's scope, where it has one, is written into its element
            ViewerPanel frame = openViewer(e.getAttribute(EXPRESSION),
                    e.getFirstChild() == null ? null : scopeFactory.fromElement(e),
                    new Point(Integer.parseInt(b[0]), Integer.parseInt(b[1])));
            frame.setSize(Integer.parseInt(b[2]), Integer.parseInt(b[3]));
        }
    }

    private static final String LAYOUT = "layout", FRAME = "frame", EXPRESSION = "expression", BOUNDS = "bounds";

    /** Hides the frames, leaving their labels (true), or shows them again. */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        for (ViewerPanel frame : getFrames()) {
            frame.setVisible(!collapsed);
        }
        frameChanged();
    }

    /** @return whether moved frames snap to the grid */
    public boolean isLayoutOption() {
        return gridEnabled;
    }

    public void setLayoutOption(boolean snap) {
        gridEnabled = snap;
    }

    /** @return whether the grid is drawn over the desktop */
    public boolean isDisplayOption() {
        return overlayVisible;
    }

    public void setDisplayOption(boolean shown) {
        overlayVisible = shown;
    }

    public GridSettings getGridValue() {
        return gridSettings;
    }

    public void setGridValue(GridSettings grid) {
        gridSettings = grid;
        overlay = grid;
    }

    /** @return whether the desktop takes the size of a plain desktop pane rather than that of its frames */
    public boolean isAuxOption() {
        return useDefaultSize;
    }

    /** Makes every frame transparent, or none. */
    public void setAll(boolean transparent) {
        for (ViewerPanel frame : getFrames()) {
            frame.setTransparent(transparent);
        }
    }

    /** Shows the frames' name labels, or hides them. */
    public void setDetailMode(boolean shown) {
        labelsShown = shown;
        frameChanged();
    }

    /** Places every frame anew, one after another, as new frames are placed. */
    public void resetView() {
        List<ViewerPanel> frames = getFrames();
        for (ViewerPanel frame : frames) {
            frame.placed = false;
        }
        for (int i = frames.size() - 1; i >= 0; i--) {
            ViewerPanel frame = frames.get(i);
            frame.setLocation(nextLocation(frame));
            frame.placed = true;
        }
        frameChanged();
    }

    public void selectNext() {
        desktopPane.selectFrame(true);
    }

    public void selectPrevious() {
        desktopPane.selectFrame(false);
    }

    /** Closes every frame. */
    public void clear() {
        for (ViewerPanel frame : getFrames()) {
            frame.doDefaultCloseAction();
        }
    }

    /** Stops the reading of the frames' values. */
    public void shutdown() {
        reader.shutdownNow();
    }

    /** Lets go of the session and of the frames' viewers. */
    public void dispose() {
        clear();
        setProvider(null);
    }
}
