package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A view of nodes linked one to the next: each node a box of its values and its links, an arrow
 * from each link to the node it leads to. The subclass tells how to go from node to node.
 */
abstract class SimpleLinkedListView extends AnimatingLinkedView {

    /** Flag: nodes link back to the previous node. */
    static final int BACK_LINKS = 1;
    /** Flag: the last node links to the first. */
    static final int LAST_TO_FIRST = 4;
    /** Flag: the first node links to the last. */
    static final int FIRST_TO_LAST = 8;

    private final int linkFlags;
    private final String[] labels;
    private final int valueCount;
    /** The nodes read last. */
    private List<ListNode> nodes = new ArrayList<>();

    SimpleLinkedListView(ViewerCreateData data, int flags, String[] labels, int valueCount) {
        super(data, ANIMATE | ROUND | VERTICAL | REVERSIBLE | CCW, 1);
        this.linkFlags = flags;
        this.labels = labels;
        this.valueCount = valueCount;
    }

    /** @return the first node of the structure, or a null value */
    public abstract Value getFirst(Value root, DebugContext context) throws ViewerException;

    /** @return the node after node, or a null value */
    public abstract Value getNext(Value root, Value node, DebugContext context) throws ViewerException;

    /** @return the node before node, a null value, or null when nodes don't link back */
    public abstract Value getPrevious(Value root, Value node, DebugContext context) throws ViewerException;

    /** @return the node the structure holds as its last, or a null value */
    public abstract Value getLast(Value root, DebugContext context) throws ViewerException;

    /** @return the value number valnum of the node */
    public abstract Value getNodeValue(Value root, Value node, int valnum, DebugContext context)
        throws ViewerException;

    /** @return the name of the nodes' type, or null to take the first node's */
    public abstract String getNodeType() throws ViewerException;

    /** @return the name of the structure's link to its first node, or null */
    public abstract String getFirstNodeField();

    /** @return the name of the structure's link to its last node, or null when it has none */
    public abstract String getLastLabel();

    /** @return the text of value number count of the node */
    public String getNodeValueText(Value root, Value node, Value linkedValue, int count, DebugContext context)
        throws ViewerException {
        return valueText(linkedValue, context);
    }

    @Override
    public String getViewName() {
        return "List";
    }

    @Override
    public void updateState(ViewerValueData data, ViewerUpdateData update, DebugContext context)
        throws ViewerException {
        startRead(context);
        Value root = data.getValue();
        List<ListNode> read = new ArrayList<>();
        boolean anyObject = false;
        if (!isNull(root)) {
            Value last = getLastLabel() == null ? null : getLast(root, context);
            Set<Object> seen = new HashSet<>();
            Value node = getFirst(root, context);
            while (!isNull(node) && seen.add(node.getNativeValue())) {
                if (read.size() >= sizeLimit) {
                    sizeLimitExceeded(String.valueOf(sizeLimit));
                    break;
                }
                ListNode n = new ListNode(node);
                for (int i = 0; i < valueCount; i++) {
                    Value v = getNodeValue(root, node, i, context);
                    n.values[i] = v;
                    n.texts[i] = getNodeValueText(root, node, v, i, context);
                    anyObject |= !isNull(v) && !v.isPrimitive();
                }
                if ((linkFlags & BACK_LINKS) != 0) {
                    n.back = !isNull(getPrevious(root, node, context));
                }
                n.last = last != null && node.isSameNaN(last);
                read.add(n);
                node = getNext(root, node, context);
                n.next = !isNull(node);
            }
        }
        Map<Object, ListNode> before = new HashMap<>();
        for (ListNode n : nodes) {
            before.put(n.key, n);
        }
        for (ListNode n : read) {
            ListNode old = before.get(n.key);
            n.changed = !nodes.isEmpty() && (old == null || !java.util.Arrays.equals(old.texts, n.texts));
        }
        nodes = read;
        objectValues = anyObject;
        elementCount = nodes.size();
    }


    @Override
    Scene layoutScene(Graphics2D g, PresentationElement element) {
        Scene scene = new Scene();
        boolean round = showRound();
        boolean simple = showSimple() || round;
        boolean separate = !showEmbedded();
        boolean back = (linkFlags & BACK_LINKS) != 0;
        int links = simple ? 0 : back ? 2 : 1;
        int maxWidth = cellTextWidth(g);
        element.configure(g, null, 0, 1, null, null, 0, 0, maxWidth, 100);
        int gap = 2 * element.getEdge();
        int margin = element.getEdge();
        List<Box> row = new ArrayList<>();
        List<Box> valueBoxes = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            ListNode n = nodes.get(i);
            String[] texts = round ? new String[] {n.texts.length > 0 ? n.texts[0] : ""}
                    : separate ? new String[n.texts.length] : n.texts;
            boolean[] linkSet = links == 0 ? null : links == 1 ? new boolean[] {n.next}
                    : new boolean[] {n.back, n.next};
            Box box = new Box(n.key, texts, round ? null : labels, linkSet, n.values.length > 0 ? n.values[0] : null);
            box.location = new NodeLocation(0, i);
            box.object = true;
            box.round = round;
            box.changed = n.changed;
            element.configure(g, box.labels, links, texts.length, round || !separate ? texts : n.texts,
                    null, 0, 0, maxWidth, 100);
            box.bounds = element.getBounds();
            row.add(box);
            scene.boxes.add(box);
            if (separate && !round) {
                Box value = new Box(n.values.length > 0 && !isNull(n.values[0]) ? n.values[0].getNativeValue() : null,
                        n.texts, null, null, n.values.length > 0 ? n.values[0] : null);
                value.object = true;
                value.color = 1;
                value.changed = n.changed;
                element.configure(g, null, 0, n.texts.length, n.texts, null, 0, 0, maxWidth, 100);
                value.bounds = element.getBounds();
                valueBoxes.add(value);
            }
        }
        boolean vertical = showVertical();
        int labelSpace = g.getFontMetrics().getHeight();
        Point far = placeRow(row, margin + (vertical ? labelSpace * 4 : 0), margin + labelSpace, gap, vertical,
                showReversed());
        for (int i = 0; i < row.size(); i++) {
            Box box = row.get(i);
            if (i + 1 < row.size()) {
                scene.arrows.add(new Arrow(box, links == 0 ? -1 : links - 1, row.get(i + 1), false));
                if (back && nodes.get(i + 1).back) {
                    scene.arrows.add(new Arrow(row.get(i + 1), simple ? -1 : 0, box, true));
                }
            }
            if (!valueBoxes.isEmpty()) {
                Box value = valueBoxes.get(i);
                Rectangle r = box.bounds;
                value.bounds.setLocation(vertical ? r.x + r.width + gap : r.x,
                        vertical ? r.y : r.y + r.height + gap);
                scene.boxes.add(value);
                scene.arrows.add(new Arrow(box, -1, value, false));
                far = new Point(Math.max(far.x, value.bounds.x + value.bounds.width),
                        Math.max(far.y, value.bounds.y + value.bounds.height));
            }
        }
        if (row.size() > 1 && (linkFlags & LAST_TO_FIRST) != 0) {
            scene.arrows.add(new Arrow(row.get(row.size() - 1), links == 0 ? -1 : links - 1, row.get(0), false));
        }
        if (row.size() > 1 && (linkFlags & FIRST_TO_LAST) != 0) {
            scene.arrows.add(new Arrow(row.get(0), simple ? -1 : 0, row.get(row.size() - 1), true));
        }
        if (!row.isEmpty()) {
            addLabel(scene, g, getFirstNodeField(), row.get(0).bounds, vertical);
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).last) {
                    addLabel(scene, g, getLastLabel(), row.get(i).bounds, vertical);
                }
            }
        }
        scene.size = new Dimension(far.x + margin, far.y + margin);
        return scene;
    }

    /** Puts the name of a link of the structure above (or left of) the box it leads to. */
    private static void addLabel(Scene scene, Graphics2D g, String label, Rectangle box, boolean vertical) {
        if (label == null || label.isEmpty()) {
            return;
        }
        int width = g.getFontMetrics().stringWidth(label);
        int descent = g.getFontMetrics().getDescent();
        if (vertical) {
            scene.texts.add(new Text(label, Math.max(0, box.x - width - descent), box.y + box.height / 2, false));
        } else {
            scene.texts.add(new Text(label, box.x, box.y - descent, false));
        }
    }

    /**
     * A node as read from the debuggee.
     */
    private final class ListNode {
        final Object key;
        final Value[] values = new Value[valueCount];
        final String[] texts = new String[valueCount];
        boolean back;
        boolean next;
        boolean last;
        boolean changed;

        ListNode(Value node) {
            key = Objects.requireNonNullElse(node.getNativeValue(), this);
        }
    }
}
