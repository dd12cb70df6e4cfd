/*
 * Reads a hash table from the debuggee bucket by bucket into lists of nodes, then lays them out as
 * a line of bucket cells with each bucket's chain of nodes placed beside its cell and joined by
 * arrows. updateState must run before layoutScene, since it replaces the bucket lists that
 * layoutScene draws and sets the element count and object flag kept by AnimatingLinkedView.
 * Subclasses supply all access to the debuggee through the abstract getters. The constructor flags
 * decide whether a bucket's first node is reached through the bucket and whether a chain is
 * followed past its first node.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A view of a hash table: the bucket array down the side, each bucket's chain of nodes beside
 * it. The subclass tells how to reach buckets and nodes.
 */
abstract class SimpleLinkedHashView extends AnimatingLinkedView {

    /**
     * Number of values read from each node; sizes every HashNode's values and texts arrays.
     */
    private final int valueCount;
    /** True when nodes link to a next node of their bucket. */
    private final boolean chained;
    /** True when a bucket wraps its first node. */
    private final boolean wrappers;
    /** The buckets read last, each the texts of its nodes. */
    private List<List<HashNode>> buckets = new ArrayList<>();
    /**
     * Nodes read in the last update over all buckets; when the limit trips it counts the node that
     * tripped it too.
     */
    private int nodeCount;

    SimpleLinkedHashView(ViewerCreateData data, int valueCount, boolean chained, boolean wrappers) {
        super(data, ANIMATE | VERTICAL, 1);
        this.valueCount = valueCount;
        this.chained = chained;
        this.wrappers = wrappers;
    }

    /** @return the bucket at the index */
    public abstract Value getElement(Value self, int index, DebugContext context) throws ViewerException;

    /** @return the number of buckets */
    public abstract int getElementCount(Value self, DebugContext context) throws ViewerException;

    /** @return the first node of the bucket */
    public abstract Value getFirstNode(Value self, Value itemView, DebugContext context) throws ViewerException;

    /** @return the node after node in its bucket */
    public abstract Value getNextNode(Value node, Value itemView, DebugContext context) throws ViewerException;

    /** @return the name of the structure's bucket array, or null */
    public abstract String getNodeArrayField();

    /** @return the name of the nodes' type, or null to take the first node's */
    public abstract String getNodeType() throws ViewerException;

    /** @return the value number value of the node */
    public abstract Value getNodeValue(Value node, Value itemView, int value, DebugContext context)
        throws ViewerException;

    /** @return the text of value number i of the node */
    public String getNodeValueText(Value node, Value itemView, Value value, int i, DebugContext context)
        throws ViewerException {
        return valueText(value, context);
    }

    @Override
    public String getViewName() {
        return "Hash Table";
    }

    @Override
    public void updateState(ViewerValueData data, ViewerUpdateData update, DebugContext context)
        throws ViewerException {
        startRead(context);
        Value self = data.getValue();
        List<List<HashNode>> read = new ArrayList<>();
        // Ids of the previous read's nodes, so that nodes new since then, or with changed texts,
        // can be marked.
        Set<String> before = new HashSet<>();
        for (List<HashNode> bucket : buckets) {
            for (HashNode n : bucket) {
                before.add(n.id());
            }
        }
        int count = 0;
        boolean anyObject = false;
        // A null structure reads as zero buckets, so the view empties.
        int size = isNull(self) ? 0 : getElementCount(self, context);
        // The outer loop also stops once count passes sizeLimit: with a limit of 100, the 101st
        // node makes count 101, the inner loop breaks and no further bucket is read.
        for (int i = 0; i < size && count <= sizeLimit; i++) {
            List<HashNode> bucket = new ArrayList<>();
            // The bucket list is added before the null check so a null bucket still takes its
            // place, keeping list index equal to bucket number.
            read.add(bucket);
            Value item = getElement(self, i, context);
            if (isNull(item)) {
                continue;
            }
            Value node = wrappers ? getFirstNode(self, item, context) : item;
            // Seen native values are kept per bucket; the chain ends at the first repeated node,
            // so a cycle cannot loop forever.
            Set<Object> seen = new HashSet<>();
            while (!isNull(node) && seen.add(node.getNativeValue())) {
                if (count++ >= sizeLimit) {
                    sizeLimitExceeded(String.valueOf(sizeLimit));
                    break;
                }
                HashNode n = new HashNode(node);
                for (int v = 0; v < valueCount; v++) {
                    n.values[v] = getNodeValue(node, item, v, context);
                    n.texts[v] = getNodeValueText(node, item, n.values[v], v, context);
                    anyObject |= !isNull(n.values[v]) && !n.values[v].isPrimitive();
                }
                // Nothing is marked on the first read, when no buckets were kept. Since the id
                // joins key and texts, a node whose value text changed counts as changed too.
                n.changed = !buckets.isEmpty() && !before.contains(n.id());
                bucket.add(n);
                // Without chaining each bucket shows only its first node.
                node = chained ? getNextNode(node, item, context) : null;
            }
        }
        buckets = read;
        nodeCount = count;
        objectValues = anyObject;
        elementCount = nodeCount;
    }


    @Override
    Scene layoutScene(Graphics2D g, PresentationElement element) {
        Scene scene = new Scene();
        boolean simple = showSimple();
        boolean vertical = showVertical();
        int maxWidth = cellTextWidth(g);
        // Configured once with one value line to get the edge size used for gap and margin.
        element.configure(g, null, 0, 1, null, null, 0, 0, maxWidth, 100);
        int gap = 2 * element.getEdge();
        int margin = element.getEdge();
        // Room for the widest bucket number: with 16 buckets, the width of "15"; an empty table
        // measures "0".
        int indexWidth = g.getFontMetrics().stringWidth(String.valueOf(Math.max(0, buckets.size() - 1)));
        int x = margin + indexWidth + element.getBorder();
        // Leaves one text line above the column for the bucket array's name.
        int y = margin + (getNodeArrayField() == null ? 0 : g.getFontMetrics().getHeight());
        Point far = new Point(x, y);
        List<Box> column = new ArrayList<>();
        for (int i = 0; i < buckets.size(); i++) {
            List<HashNode> bucket = buckets.get(i);
            // The bucket cell's link slot shows filled only when the bucket has nodes; simple mode
            // gives it no slot.
            boolean[] link = simple ? null : new boolean[] {!bucket.isEmpty()};
            Box cell = new Box(null, new String[0], null, link, null);
            element.configure(g, null, simple ? 0 : 1, 0, null, null, 0, 0, maxWidth, 100);
            cell.bounds = element.getBounds();
            // Keeps cells at least half a field node high in width so narrow cells stay visible.
            cell.bounds.width = Math.max(cell.bounds.width, element.getFieldNodeHeight() / 2);
            column.add(cell);
        }
        // Buckets run down the side when the view is not vertical and across when it is; chains
        // then go the other way.
        placeRow(column, x, y, 0, !vertical, false);
        for (int i = 0; i < column.size(); i++) {
            Box cell = column.get(i);
            scene.boxes.add(cell);
            Rectangle r = cell.bounds;
            // Baseline that centres a line of text in the cell's height.
            int base = r.y + (r.height + g.getFontMetrics().getAscent()) / 2;
            scene.texts.add(vertical ? new Text(String.valueOf(i), r.x, r.y - g.getFontMetrics().getDescent(), false)
                    : new Text(String.valueOf(i), margin, base, false));
            List<Box> chain = new ArrayList<>();
            List<HashNode> bucket = buckets.get(i);
            for (int j = 0; j < bucket.size(); j++) {
                HashNode n = bucket.get(j);
                // A node gets a next slot only when chaining is shown, filled for every node but
                // its bucket's last.
                boolean[] next = simple || !chained ? null : new boolean[] {j + 1 < bucket.size()};
                Box box = new Box(n.key, n.texts, null, next, n.values.length > 0 ? n.values[0] : null);
                // Location is the bucket number and the position in its chain.
                box.location = new NodeLocation(i, j);
                box.object = true;
                box.changed = n.changed;
                element.configure(g, null, next == null ? 0 : 1, n.texts.length, n.texts, null, 0, 0, maxWidth, 100);
                box.bounds = element.getBounds();
                chain.add(box);
                scene.boxes.add(box);
            }
            // The chain starts one gap below the cell when vertical, else one gap right of it.
            Point end = vertical ? placeRow(chain, r.x, r.y + r.height + gap, gap, true, false)
                    : placeRow(chain, r.x + r.width + gap, r.y, gap, false, false);
            // Tracks the far corner of everything placed so far, which sets the scene size.
            far = new Point(Math.max(far.x, Math.max(end.x, r.x + r.width)), Math.max(far.y, Math.max(end.y, r.y + r.height)));
            if (!chain.isEmpty()) {
                // In simple mode the cell has no link slot, so -1 is passed instead of slot 0.
                scene.arrows.add(new Arrow(cell, simple ? -1 : 0, chain.get(0), false));
            }
            for (int j = 0; j + 1 < chain.size(); j++) {
                scene.arrows.add(new Arrow(chain.get(j), simple || !chained ? -1 : 0, chain.get(j + 1), false));
            }
        }
        String field = getNodeArrayField();
        if (field != null && !column.isEmpty()) {
            // The array's name sits just above the first cell.
            scene.texts.add(new Text(field, x, column.get(0).bounds.y - g.getFontMetrics().getDescent(), false));
        }
        scene.size = new Dimension(far.x + margin, far.y + margin);
        return scene;
    }

    /**
     * A node as read from the debuggee.
     */
    private final class HashNode {
        /**
         * Native value of the node, or the HashNode itself when there is none, so such a node
         * matches no earlier one.
         */
        final Object key;
        final Value[] values = new Value[valueCount];
        final String[] texts = new String[valueCount];
        boolean changed;

        HashNode(Value node) {
            key = Objects.requireNonNullElse(node.getNativeValue(), this);
        }

        /** @return what tells the node and its texts from another's */
        String id() {
            // Key and texts joined, so a change of either makes a different id.
            return key + String.join("\n", texts);
        }
    }
}
