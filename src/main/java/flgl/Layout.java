/*
 * Holds the graph shown on one canvas, together with the selected nodes and the view's scale and
 * scroll position. Each change to the graph or the scale goes through update(), which measures the
 * visible nodes and pushes content and view sizes to every scroll control. Scroll and scale
 * controls call back into setPosition and setScale, which pass the new value on to the other
 * controls without echoing it to the sender. Mouse listeners are installed once per canvas by
 * setCanvas, and each selection or mouse change reaches the position listeners as a
 * LayoutPositionEvent.
 */
package flgl;

import flgl.graph.DrawingMode;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** The view of a graph on a canvas: its selection, scale and visible part. The scroll and scale
*  controls connected to it move and zoom the view; the mouse selects nodes (click, shift-click,
*  a dragged rectangle) and drags the selected ones. */
public class Layout implements ScrollElement, ScaleElement {
    /**
     * Empty border, in pixels, left around the graph's bounding box on every side.
     */
    private static final int MARGIN=40;
    private Graph graph=new Graph();
    /**
     * Insertion order is kept, so getSelectedNodes returns nodes in the order they were selected.
     */
    private final Set<Node> selected=new LinkedHashSet<>();
    private final List<ScrollControl> scrollControls=new ArrayList<>();
    private final List<ScaleControl> scaleControls=new ArrayList<>();
    private final List<LayoutPositionListener> positionListeners=new ArrayList<>();
    private JComponent canvas;
    /**
     * The effective pixels per graph unit is scale*globalScale, where scale comes from the scale
     * controls and globalScale from the font size.
     */
    private double scale=1.0d, globalScale=1.0d;
    /**
     * Scroll offset in content pixels, where content pixel 0 is MARGIN pixels left of or above the
     * leftmost or topmost node edge.
     */
    private double posX, posY;
    /**
     * Graph-space top left of the visible nodes' bounding box, and the content size in pixels
     * including both margins.
     */
    private double minX, minY, contentWidth, contentHeight;
    /**
     * While true the graph is drawn in outline only.
     */
    private boolean adjusting;
    /**
     * Mouse position in graph coordinates, or null once the mouse has left the canvas.
     */
    private DPoint3 mousePosition;
    private int pressX, pressY;
    private boolean draggingNodes;
    /**
     * The rubber-band rectangle in canvas pixels; it is non-null only between a press on empty
     * space and the release.
     */
    private Rectangle band;

    public Graph getGraph() {return graph;}

    /** Shows <code>graph</code> instead of the current one. */
    public void setGraph(Graph graph) {
        this.graph=graph;
        selected.clear();
        update();
    }

    public void addNode(Node node) {
        graph.addNode(node);
        update();
    }

    public void addEdge(Edge edge) {
        graph.addEdge(edge);
        update();
    }

    public void removeNode(Node node) {
        // The node is dropped from the selection first, so no removed node stays selected.
        selected.remove(node);
        graph.removeNode(node);
        update();
    }

    public void removeEdge(Edge edge) {
        graph.removeEdge(edge);
        update();
    }

    public Node[] getSelectedNodes() {return selected.toArray(new Node[0]);}

    public boolean isSelected(Node node) {return selected.contains(node);}

    /**
     * Position listeners are told because the single selected node they report may have changed.
     */
    public void setNodeSelected(Node node, boolean select) {
        if(select)
            selected.add(node);
        else
            selected.remove(node);
        firePosition(this);
        repaint();
    }

    public void unselectItems() {
        selected.clear();
        firePosition(this);
        repaint();
    }

    /** Returns the horizontal scale of <code>t</code>, or of the view when it is null. */
    public double getScale(Matrix44 t) {
        // With a null argument this is scale*globalScale, because getTransform scales both axes
        // equally.
        return (t==null ? getTransform() : t).scaleX;
    }

    /** Takes the size of the look and feel's font as the base scale (node fonts are 12 points at scale 1). */
    public void setGlobalScale() {
        // A 15-point look-and-feel font, for example, gives 15/12 = 1.25.
        globalScale=new JLabel().getFont().getSize2D()/12.0f;
        update();
    }

    /** Maps graph coordinates to canvas pixels. */
    public Matrix44 getTransform() {
        double s=scale*globalScale;
        // Graph point (minX, minY) lands at pixel (MARGIN-posX, MARGIN-posY); with posX 0 it sits
        // 40 pixels in from the canvas edge.
        return new Matrix44(s, s, MARGIN-minX*s-posX, MARGIN-minY*s-posY);
    }

    /** Connects <code>control</code> to this layout, which is drawn on <code>canvas</code>. */
    public void addScrollControl(ScrollControl control, JComponent canvas) {
        // The canvas is set before update() so that update measures the canvas's real size.
        setCanvas(canvas);
        scrollControls.add(control);
        control.connect(this);
        update();
    }

    public void addScaleControl(ScaleControl control) {
        scaleControls.add(control);
        control.connect(this);
        // The new control starts out showing the current scale.
        control.setScale(scale);
    }

    public void addPositionListener(LayoutPositionListener listener) {
        positionListeners.add(listener);
    }

    @Override
    public void setAdjusting(boolean adjusting) {
        this.adjusting=adjusting;
        repaint();
    }

    @Override
    public void setPosition(double x, double y, ScrollControl source, Object origin) {
        posX=x;
        posY=y;
        clampPosition();
        // The sender is skipped unless clamping moved the position away from what it asked for;
        // then it too must show the corrected value.
        for(ScrollControl control : scrollControls)
            if(control!=source || posX!=x || posY!=y)
                control.setPosition(posX, posY);
        firePosition(origin);
        repaint();
    }

    /** Sets the scale, keeping the graph point at the centre of the canvas in place. */
    @Override
    public void setScale(double scale, ScaleControl source) {
        // The graph point under the canvas centre is found at the old scale. With scale 1, minX 0,
        // posX 0 and a 400-pixel-wide canvas, centerX = (0+200-40)/1 = 160.
        double s=this.scale*globalScale;
        double centerX=minX+(posX+visibleWidth()/2-MARGIN)/s;
        double centerY=minY+(posY+visibleHeight()/2-MARGIN)/s;
        this.scale=scale;
        for(ScaleControl control : scaleControls)
            if(control!=source)
                control.setScale(scale);
        s=scale*globalScale;
        // At the new scale 2 this gives posX = 160*2+40-200 = 160, which puts graph x 160 back at
        // pixel 200; update() then clamps it.
        posX=(centerX-minX)*s+MARGIN-visibleWidth()/2;
        posY=(centerY-minY)*s+MARGIN-visibleHeight()/2;
        update();
    }

    /** Draws the edges, the visible nodes, the marks of the selected ones and the selecting rectangle. */
    public void draw(Graphics2D g) {
        Matrix44 t=getTransform();
        DrawingMode mode=adjusting ? DrawingMode.OUTLINE : DrawingMode.SCREEN;
        Color color=Node.getDefaultColor();
        g.setColor(color);
        for(Iterator<Edge> it=graph.getEdges(); it.hasNext(); ) {
            Edge edge=it.next();
            // An edge is drawn only when both of its end nodes are visible.
            if(edge.getTail().isVisible() && edge.getHead().isVisible())
                edge.draw(g, t, mode);
        }
        for(Node node : graph.getNodes()) {
            if(!node.isVisible())
                continue;
            node.draw(g, t, mode);
            // A selected node gets a box 3 pixels larger on each side than its scaled half-size.
            if(selected.contains(node)) {
                DPoint3 p=new DPoint3(node.getX(), node.getY(), node.getZ(), t);
                int w=(int)(node.getWidth()*t.scaleX/2)+3, h=(int)(node.getHeight()*t.scaleY/2)+3;
                g.setColor(color);
                g.drawRect((int)p.x-w, (int)p.y-h, 2*w, 2*h);
            }
        }
        if(band!=null) {
            g.setColor(color);
            g.draw(band);
        }
    }

    /** Returns the topmost visible node whose box lies within 4 pixels of (x, y), or null. */
    public Node nodeAt(int x, int y) {
        Matrix44 t=getTransform();
        List<Node> nodes=graph.getNodes();
        // Nodes are drawn in list order, so searching backwards finds the one drawn on top.
        for(int k=nodes.size()-1; k>=0; --k) {
            Node node=nodes.get(k);
            // The node is tested against an 8 by 8 pixel square centred on the point.
            if(node.isVisible() && node.intersects(new DPoint3(x-4, y-4, 0), new DPoint3(x+4, y+4, 0), t))
                return node;
        }
        return null;
    }

    /** Returns an edge drawn within 4 pixels of (x, y), or null. */
    public Edge edgeAt(int x, int y) {
        // The canvas's graphics, when there is a canvas, is passed to the edges for measuring and
        // is disposed afterwards even if a test throws.
        Graphics2D g=canvas==null ? null : (Graphics2D)canvas.getGraphics();
        try {
            for(Iterator<Edge> it=graph.getEdges(); it.hasNext(); ) {
                Edge edge=it.next();
                if(edge.getTail().isVisible() && edge.getHead().isVisible() && edge.isNear(x, y, 4, g, getTransform()))
                    return edge;
            }
        } finally {
            if(g!=null)
                g.dispose();
        }
        return null;
    }

    private double visibleWidth() {return canvas==null ? 0 : canvas.getWidth();}

    private double visibleHeight() {return canvas==null ? 0 : canvas.getHeight();}

    private void repaint() {
        if(canvas!=null)
            canvas.repaint();
    }

    private void firePosition(Object origin) {
        // A node is reported only when exactly one is selected; none or several give null.
        Node node=selected.size()==1 ? selected.iterator().next() : null;
        LayoutPositionEvent event=new LayoutPositionEvent(origin, node, mousePosition);
        for(LayoutPositionListener listener : positionListeners)
            listener.positionChanged(event);
    }

    /** Measures the graph and tells the scroll controls the sizes and the position. */
    private void update() {
        // With no visible node, min and max all stay 0 and the content is just the two margins, 80
        // pixels.
        double maxX=0, maxY=0, oldMinX=minX, oldMinY=minY;
        minX=0;
        minY=0;
        boolean first=true;
        for(Node node : graph.getNodes()) {
            if(!node.isVisible())
                continue;
            double w=node.getWidth()/2, h=node.getHeight()/2;
            if(first || node.getX()-w<minX) minX=node.getX()-w;
            if(first || node.getY()-h<minY) minY=node.getY()-h;
            if(first || node.getX()+w>maxX) maxX=node.getX()+w;
            if(first || node.getY()+h>maxY) maxY=node.getY()+h;
            first=false;
        }
        double s=scale*globalScale;
        // With s=1, if minX moves from 0 to -50 then posX rises by 50 and MARGIN-minX*s-posX stays
        // 40, so the old nodes keep their pixels.
        posX-=(minX-oldMinX)*s;  // keeps the drawing in place when the graph grows to the left or top
        posY-=(minY-oldMinY)*s;
        // Here the content size is measured at the current scale.
        contentWidth=(maxX-minX)*s+2*MARGIN;
        contentHeight=(maxY-minY)*s+2*MARGIN;
        clampPosition();
        for(ScrollControl control : scrollControls) {
            control.setSize(contentWidth, contentHeight, visibleWidth(), visibleHeight());
            control.setPosition(posX, posY);
        }
        repaint();
    }

    /** Keeps the view on the graph; a graph smaller than the canvas is centred. */
    private void clampPosition() {
        double w=visibleWidth(), h=visibleHeight();
        // A canvas of 400 and content of 200 give posX = -100, which centres the content;
        // otherwise posX is held between 0 and contentWidth-w.
        posX=w>contentWidth ? -(w-contentWidth)/2 : Math.max(0, Math.min(posX, contentWidth-w));
        posY=h>contentHeight ? -(h-contentHeight)/2 : Math.max(0, Math.min(posY, contentHeight-h));
    }

    private void setCanvas(JComponent canvas) {
        // Returning for the same canvas keeps listeners from being added to it twice.
        if(this.canvas==canvas)
            return;
        this.canvas=canvas;
        // Node colours are chosen against this canvas's background.
        Node.initColors(canvas.getBackground());
        canvas.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The canvas size goes into clampPosition and into the sizes given to scroll
                // controls, so a resize has to re-measure.
                update();
            }
        });
        MouseAdapter mouse=new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The canvas takes the focus on any button; only the left button goes on to select
                // or drag.
                canvas.requestFocusInWindow();
                if(!SwingUtilities.isLeftMouseButton(e))
                    return;
                pressX=e.getX();
                pressY=e.getY();
                Node node=nodeAt(e.getX(), e.getY());
                // A press on empty space starts a rubber band; without shift it first drops the
                // old selection, and with shift the band adds to it.
                if(node==null) {
                    if(!e.isShiftDown())
                        selected.clear();
                    band=new Rectangle(pressX, pressY, 0, 0);
                } else if(e.isShiftDown() || e.isControlDown()) {
                    // Shift or control on a node toggles it in the selection.
                    if(!selected.remove(node))
                        selected.add(node);
                } else {
                    // Pressing an already selected node keeps the whole selection, so the group
                    // can be dragged together.
                    if(!selected.contains(node)) {
                        selected.clear();
                        selected.add(node);
                    }
                    draggingNodes=true;
                    // Each drag event passes the whole offset from the press point, so each node's
                    // state is saved at the press.
                    for(Node n : selected)
                        n.saveState();
                }
                firePosition(Layout.this);
                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // A drag also updates the mouse position reported to listeners.
                mouseMoved(e);
                if(draggingNodes) {
                    Matrix44 t=getTransform();
                    for(Node n : selected)
                        if(n.areAllowed(Node.MOVE))
                            n.slide(t, t.inverse(), e.getX()-pressX, e.getY()-pressY);
                } else if(band!=null) {
                    // Building the rectangle from its diagonal keeps width and height positive
                    // when the drag goes left or up.
                    band.setFrameFromDiagonal(pressX, pressY, e.getX(), e.getY());
                }
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if(band!=null) {
                    Matrix44 t=getTransform();
                    DPoint3 p1=new DPoint3(band.x, band.y, 0), p2=new DPoint3(band.x+band.width, band.y+band.height, 0);
                    // Nodes whose box meets the band are added, so earlier selections kept by
                    // shift stay selected.
                    for(Node n : graph.getNodes())
                        if(n.isVisible() && n.intersects(p1, p2, t))
                            selected.add(n);
                    band=null;
                    firePosition(Layout.this);
                }
                if(draggingNodes) {
                    draggingNodes=false;
                    // Moved nodes can change the bounding box, so the graph is measured again once
                    // the drag ends.
                    update();
                }
                repaint();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // The pixel is mapped back into graph coordinates with the inverse transform.
                Matrix44 inverse=getTransform().inverse();
                mousePosition=new DPoint3(e.getX(), e.getY(), 0, inverse);
                firePosition(Layout.this);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                mousePosition=null;
                firePosition(Layout.this);
            }
        };
        canvas.addMouseListener(mouse);
        canvas.addMouseMotionListener(mouse);
    }
}
