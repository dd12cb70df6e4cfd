package solsavo.viewer.presentation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.gui.ValueDragData;
import solsavo.viewer.gui.ValueDragger;
import solsavo.viewer.jgrdi.Value;

/**
 * A view drawing boxes joined by arrows; when a new state is drawn, the boxes of the elements
 * that stay move from their old places to the new ones.
 */
abstract class AnimatingLinkedView extends BasicPresentationListView {

    /** The shape of an arrow head pointing right, one unit long. */
    private static Path2D arrowHead;

    /** What is drawn now. */
    AnimationState animationState = new AnimationState();
    private Timer timer;
    /** The selected element, or null. */
    SelectionData<NodeLocation> selection;

    AnimatingLinkedView(ViewerCreateData createData, int flags, int count) {
        super(createData, flags, count);
    }

    AnimatingLinkedView(ViewerCreateData createData, int flags, int count, boolean tracksHeight,
            boolean tracksWidth) {
        super(createData, flags, count, tracksHeight, tracksWidth);
    }

    /** Makes the shapes all views share. */
    static synchronized void ensureLoaded() {
        if (arrowHead != null) {
            return;
        }
        Path2D head = new Path2D.Float();
        head.moveTo(0, 0);
        head.lineTo(-1, -0.5);
        head.lineTo(-1, 0.5);
        head.closePath();
        arrowHead = head;
    }

    /** @return the boxes and arrows of the state read last, laid out for the graphics' font */
    abstract Scene layoutScene(Graphics2D g, PresentationElement element);

    @Override
    JComponent createListComponent() {
        AnimatingPanel panel = new AnimatingPanel(this);
        panel.setOpaque(false);
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                select(e.getPoint());
            }
        });
        ValueDragger.createValueDragger(panel, initData, location -> {
            Box box = boxAt(location);
            String expression = box == null ? null : elementExpression(box.location);
            return expression == null ? null
                    : new ValueDragData(box.value, null, expression, initData.getScope(), this);
        });
        return panel;
    }

    /** @return the expression reaching the element at the place, or null where there is none */
    String elementExpression(NodeLocation location) {
        return null;
    }

    /** @return the box of an element under the point, or null */
    private Box boxAt(Point p) {
        Scene scene = animationState.scene;
        Box hit = null;
        if (scene != null) {
            for (Box box : scene.boxes) {
                if (box.location != null && animationState.bounds(box).contains(p)) {
                    hit = box;
                }
            }
        }
        return hit;
    }

    @Override
    public void configure() {
        JComponent panel = listComponent;
        if (panel == null) {
            return;
        }
        Graphics g = panel.getGraphics();
        if (g == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setFont(scaleFont(panel.getFont()));
        PaintUtil.prepareGraphics(g2);
        Scene scene = layoutScene(g2, new PresentationElement());
        g.dispose();
        showScene(scene);
        panel.setPreferredSize(getMainSize());
        panel.revalidate();
        panel.repaint();
    }

    /** Shows the scene, moving the boxes that were already shown when animation is on. */
    private void showScene(Scene scene) {
        AnimationState old = animationState;
        AnimationState state = new AnimationState();
        state.scene = scene;
        if (timer != null) {
            timer.stop();
        }
        if (animate() && old.scene != null && getAnimateDelay() > 0) {
            for (Box box : old.scene.boxes) {
                if (box.key != null) {
                    state.from.put(box.key, old.bounds(box));
                }
            }
            state.fraction = 0;
            long start = System.currentTimeMillis();
            int delay = getAnimateDelay();
            timer = new Timer(30, e -> {
                float f = Math.min(1f, (System.currentTimeMillis() - start) / (float) delay);
                state.fraction = f;
                if (f >= 1f) {
                    ((Timer) e.getSource()).stop();
                }
                listComponent.repaint();
            });
            timer.start();
        }
        animationState = state;
    }

    /** @return the size of what is drawn */
    Dimension getMainSize() {
        Scene scene = animationState.scene;
        return scene == null ? new Dimension(0, 0) : new Dimension(scene.size);
    }

    /** Paints the state: arrows under boxes, then free texts. */
    void paintMainView(Graphics g, JPanel panel, AnimationState state) {
        Scene scene = state.scene;
        if (scene == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(scaleFont(panel.getFont()));
        PaintUtil.prepareGraphics(g2);
        PresentationElement element = new PresentationElement();
        element.configure(g2, null, 0, 1, null, null, 0, 0, 0, 100);
        int thin = element.getThinEdge();
        Color fg = Drawing.getColor(Colors.FG);
        Stroke solid = new BasicStroke(thin);
        Stroke dashed = new BasicStroke(thin, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                new float[] {3f * thin, 3f * thin}, 0);
        for (Arrow arrow : scene.arrows) {
            Rectangle from = state.bounds(arrow.from);
            Point start = arrow.cell < 0 ? edgePoint(from, state.bounds(arrow.to))
                    : PresentationElement.linkCenter(from, arrow.from.links == null ? 0 : arrow.from.links.length, arrow.cell);
            Point end = edgePoint(state.bounds(arrow.to), new Rectangle(start));
            g2.setColor(arrow.back ? Drawing.getColor(Colors.OUTLINE) : fg);
            g2.setStroke(arrow.back ? dashed : solid);
            drawArrow(g2, start, end, element.getFieldNodeHeight() / 3);
        }
        g2.setStroke(solid);
        for (Box box : scene.boxes) {
            Color fill = !box.used ? Drawing.getColor(Colors.VIEWER_BG)
                    : box.object ? Drawing.getObjColor(box.color) : Drawing.getColor(Colors.BG);
            if (selection != null && box.location != null && box.location.equals(selection.getNodeLocation())) {
                fill = Drawing.getColor(Colors.HL_RED);
            }
            Color text = box.changed ? Drawing.getColor(Colors.RED) : Drawing.getColor(Colors.BLACK);
            element.configure(g2, box.labels, box.links == null ? 0 : box.links.length, box.texts.length, box.texts, fill, 0, 0, 0, 100);
            element.paint(g2, state.bounds(box), box.labels, box.texts, box.links, fill, text, box.round);
        }
        for (Text text : scene.texts) {
            g2.setColor(text.changed ? Drawing.getColor(Colors.RED) : fg);
            g2.drawString(text.text, text.x, text.y);
        }
        g2.dispose();
    }

    /** @return the point on r's outline facing the centre of other */
    static Point edgePoint(Rectangle r, Rectangle other) {
        double cx = r.getCenterX();
        double cy = r.getCenterY();
        double dx = other.getCenterX() - cx;
        double dy = other.getCenterY() - cy;
        if (dx == 0 && dy == 0) {
            return new Point((int) cx, (int) cy);
        }
        double sx = dx == 0 ? Double.MAX_VALUE : (r.width / 2.0) / Math.abs(dx);
        double sy = dy == 0 ? Double.MAX_VALUE : (r.height / 2.0) / Math.abs(dy);
        double s = Math.min(sx, sy);
        return new Point((int) Math.round(cx + dx * s), (int) Math.round(cy + dy * s));
    }

    /** Draws a line from start to end with a head of the given size at end. */
    static void drawArrow(Graphics2D g, Point start, Point end, int size) {
        ensureLoaded();
        g.drawLine(start.x, start.y, end.x, end.y);
        AffineTransform t = g.getTransform();
        g.translate(end.x, end.y);
        g.rotate(Math.atan2(end.y - start.y, end.x - start.x));
        g.scale(size, size);
        g.fill(arrowHead);
        g.setTransform(t);
    }

    /**
     * Places the boxes one after another from (x, y), across or down, gap apart; in reverse
     * order when reversed. Boxes of a row line up on their centre line.
     *
     * @return the far corner of the row
     */
    static Point placeRow(List<Box> boxes, int x, int y, int gap, boolean vertical, boolean reversed) {
        int thickness = 0;
        for (Box box : boxes) {
            thickness = Math.max(thickness, vertical ? box.bounds.width : box.bounds.height);
        }
        int pos = vertical ? y : x;
        for (int i = 0; i < boxes.size(); i++) {
            Rectangle r = boxes.get(reversed ? boxes.size() - 1 - i : i).bounds;
            if (vertical) {
                r.setLocation(x + (thickness - r.width) / 2, pos);
                pos += r.height + gap;
            } else {
                r.setLocation(pos, y + (thickness - r.height) / 2);
                pos += r.width + gap;
            }
        }
        pos -= boxes.isEmpty() ? 0 : gap;
        return vertical ? new Point(x + thickness, pos) : new Point(pos, y + thickness);
    }

    /** @return the widest a value cell's text is drawn: the element width setting, in digits */
    int cellTextWidth(Graphics2D g) {
        return g.getFontMetrics().charWidth('0') * getElementChars() / 10;
    }

    /** Selects the element under the point and shows its value in the sub viewer. */
    private void select(Point p) {
        if (animationState.scene == null) {
            return;
        }
        Box hit = boxAt(p);
        if (hit == null) {
            selection = null;
            setSelectionViewValue(0, null, lastContext, "", "", false);
        } else {
            selection = new SelectionData<>(SelectionType.CONTAINER, hit.location, 0);
            setSelectionViewValue(0, hit.value, lastContext, "", hit.texts.length > 0 ? hit.texts[0] : "", false);
        }
        listComponent.repaint();
    }

    /**
     * A box: value cells with their texts and link cells.
     */
    static final class Box {
        /** Tells the box of one element from one state to the next. */
        final Object key;
        final String[] texts;
        final String[] labels;
        /** For each link cell, whether the link leads somewhere. */
        final boolean[] links;
        /** The element's value, for the sub viewer. */
        final Value value;
        NodeLocation location;
        boolean object;
        boolean round;
        boolean changed;
        boolean used = true;
        int color;
        Rectangle bounds;

        Box(Object key, String[] texts, String[] labels, boolean[] links, Value value) {
            this.key = key;
            this.texts = texts;
            this.labels = labels;
            this.links = links;
            this.value = value;
        }
    }

    /**
     * An arrow from a link cell (or the edge, for cell -1) of a box to another box.
     */
    static final class Arrow {
        final Box from;
        final int cell;
        final Box to;
        final boolean back;

        Arrow(Box from, int cell, Box to, boolean back) {
            this.from = from;
            this.cell = cell;
            this.to = to;
            this.back = back;
        }
    }

    /**
     * A text drawn at a point (its base line).
     */
    static final class Text {
        final String text;
        final int x;
        final int y;
        final boolean changed;

        Text(String text, int x, int y, boolean changed) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.changed = changed;
        }
    }

    /**
     * What a view draws.
     */
    static final class Scene {
        final List<Box> boxes = new ArrayList<>();
        final List<Arrow> arrows = new ArrayList<>();
        final List<Text> texts = new ArrayList<>();
        Dimension size = new Dimension();
    }

    /**
     * The scene being drawn, and where its boxes were before, while they move.
     */
    static final class AnimationState {
        Scene scene;
        final Map<Object, Rectangle> from = new HashMap<>();
        float fraction = 1;

        /** @return where the box is drawn now */
        Rectangle bounds(Box box) {
            Rectangle to = box.bounds;
            Rectangle start = fraction >= 1 || box.key == null ? null : from.get(box.key);
            if (start == null) {
                return to;
            }
            return new Rectangle(Math.round(start.x + (to.x - start.x) * fraction),
                    Math.round(start.y + (to.y - start.y) * fraction),
                    Math.round(start.width + (to.width - start.width) * fraction),
                    Math.round(start.height + (to.height - start.height) * fraction));
        }
    }
}
