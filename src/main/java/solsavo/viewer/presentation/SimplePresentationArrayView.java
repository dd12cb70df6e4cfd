/*
 * Reads an array's elements into parallel lists, either from a Java array directly or through a
 * subclass's overrides of the element getters, and lays them out as a row of indexed cells. When
 * values are objects and the embedded look is off, each value gets its own box beside or below its
 * cell, joined by an arrow. Index expressions are evaluated on each update and drawn as markers at
 * the elements they point to, stacked when several share one. updateState must run before
 * layoutScene, which only draws the lists it left.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A view of an array: its elements in a row of cells with their indexes, and above them the
 * names of the index expressions at the elements they point to.
 */
public class SimplePresentationArrayView extends AnimatingLinkedView {

    /** The settings of the views of Java arrays. */
    private static final Settings arraySettings = new Settings();

    /** True when the view reads a Java array; else a subclass tells how to reach the elements. */
    private final boolean nativeArray;
    /**
     * texts, values, used and changed are parallel: index i holds element i, and all four are
     * replaced together with one length.
     */
    private List<String> texts = new ArrayList<>();
    private List<Value> values = new ArrayList<>();
    private List<Boolean> used = new ArrayList<>();
    private List<Boolean> changed = new ArrayList<>();
    /**
     * Full element count of the last read, which exceeds the lists' length when the read was cut
     * at sizeLimit.
     */
    private int size;
    /** The index expressions in use, or null. */
    private String indexExpressions;
    /**
     * Last evaluated indexes, handed back to getIndexes as the current ones on the next update.
     */
    private List<IndexItem> indexes;

    public SimplePresentationArrayView(ViewerCreateData create, boolean nativeArray) {
        super(create, ANIMATE | VERTICAL | REVERSIBLE, 1, true, false);
        this.nativeArray = nativeArray;
    }

    /** @return the number of elements */
    public int getSize(Value obj, DebugContext context) throws ViewerException {
        return obj.getArrayLength(context);
    }

    /** @return the element at the index */
    public Value getValue(Value obj, int index, DebugContext context) throws ViewerException {
        // Fetches a one-element slice, so each element costs one call.
        return obj.getArrayElements(context, index, 1).get(0);
    }

    /** @return whether the element at the index is in use; unused ones are drawn grey */
    public boolean elementUsed(Value obj, Value element, int index, DebugContext context) throws ViewerException {
        return true;
    }

    /** @return the text of the element */
    public String getElementText(Value obj, Value element, int index, DebugContext context) throws ViewerException {
        return valueText(element, context);
    }

    /** @return the indexes the expressions give, or null for none */
    public List<IndexItem> getIndexes(Value obj, String currentIndexExpressions,
        List<? extends IndexItem> currentIndexes, ViewerUpdateData updateData, DebugContext context)
        throws ViewerException {
        if (currentIndexExpressions == null) {
            // No expressions means no markers; a null result also clears them in layout.
            return null;
        }
        List<IndexItem> found = IndexItem.evalIndexExpressions(currentIndexExpressions, currentIndexes, context);
        return found.isEmpty() ? null : found;
    }

    @Override
    public int getPriority(ViewerPriorityData data) {
        Type type = data.getType();
        if (nativeArray) {
            // Java arrays get priority 20 and objects under a subclass 30; -1 declines the value.
            return type != null && type.isArray(data.getContext()) ? 20 : -1;
        }
        return isObject(data) ? 30 : -1;
    }

    /** @return the expression of an element of a Java array: the view's expression, indexed */
    @Override
    String elementExpression(NodeLocation location) {
        if (!nativeArray) {
            return null;
        }
        // For a view of expression a and position 3 this gives "a[3]", or "(a)[3]" when the data
        // asks for parentheses.
        String array = initData.getExpression();
        return (initData.getNeedParen() ? "(" + array + ")" : array) + "[" + location.position + "]";
    }

    @Override
    public Settings getPerClassSettings() {
        return arraySettings;
    }

    @Override
    public String getViewName() {
        return "Array";
    }

    @Override
    public void updateState(ViewerValueData data, ViewerUpdateData update, DebugContext context)
        throws ViewerException {
        startRead(context);
        Value obj = data.getValue();
        List<String> oldTexts = texts;
        List<String> newTexts = new ArrayList<>();
        List<Value> newValues = new ArrayList<>();
        List<Boolean> newUsed = new ArrayList<>();
        List<Boolean> newChanged = new ArrayList<>();
        boolean anyObject = false;
        int n = isNull(obj) ? 0 : getSize(obj, context);
        // Reported once; the first sizeLimit elements are still read and shown.
        if (n > sizeLimit) {
            sizeLimitExceeded(String.valueOf(sizeLimit));
        }
        for (int i = 0; i < Math.min(n, sizeLimit); i++) {
            Value element = getValue(obj, i, context);
            String text = getElementText(obj, element, i, context);
            newValues.add(element);
            newTexts.add(text);
            newUsed.add(elementUsed(obj, element, i, context));
            // Nothing is marked on the first read. Otherwise an index past the old length or with
            // different text is marked: old ["1","2"] and new ["1","5","7"] give false, true,
            // true.
            newChanged.add(!oldTexts.isEmpty() && (i >= oldTexts.size() || !oldTexts.get(i).equals(text)));
            anyObject |= !isNull(element) && !element.isPrimitive();
        }
        // Expressions stay in force across updates that bring none.
        if (data.getIndexExpressions() != null) {
            indexExpressions = data.getIndexExpressions();
        }
        // A null array clears the markers.
        indexes = isNull(obj) ? null : getIndexes(obj, indexExpressions, indexes, update, context);
        texts = newTexts;
        values = newValues;
        used = newUsed;
        changed = newChanged;
        size = n;
        objectValues = anyObject;
        elementCount = size;
    }


    @Override
    Scene layoutScene(Graphics2D g, PresentationElement element) {
        Scene scene = new Scene();
        FontMetrics fm = g.getFontMetrics();
        boolean vertical = showVertical();
        // Values get separate boxes only when some element is an object and the embedded look is
        // off.
        boolean separate = objectValues && !showEmbedded();
        int maxWidth = cellTextWidth(g);
        element.configure(g, null, 0, 1, null, null, 0, 0, maxWidth, 100);
        int margin = element.getEdge();
        int gap = 2 * element.getEdge();
        // Space for markers: vertically a "0000" width each plus the widest index, left of the
        // cells; horizontally one line each plus one, above them.
        int markers = indexes == null ? 0 : indexes.size();
        int indexWidth = fm.stringWidth(String.valueOf(Math.max(0, texts.size() - 1)));
        int x = margin + (vertical ? markers * fm.stringWidth("0000") + indexWidth : 0);
        int y = margin + (vertical ? 0 : (markers + 1) * fm.getHeight());
        List<Box> row = new ArrayList<>();
        int width = 0;
        // Widest text over all elements, so cells can share one width.
        for (int i = 0; i < texts.size(); i++) {
            element.configure(g, null, 0, 1, new String[] {texts.get(i)}, null, 0, 0, maxWidth, 100);
            width = Math.max(width, element.getBounds().width);
        }
        for (int i = 0; i < texts.size(); i++) {
            // With separate boxes the cell is left empty and holds a link, set for non-null
            // elements; the text moves to the value box.
            String[] cell = {separate ? "" : texts.get(i)};
            boolean[] link = separate ? new boolean[] {!isNull(values.get(i))} : null;
            Box box = new Box(i, cell, null, link, values.get(i));
            box.location = new NodeLocation(0, i);
            box.used = used.get(i);
            box.changed = changed.get(i);
            element.configure(g, null, link == null ? 0 : 1, 1, cell, null, 0, 0, maxWidth, 100);
            box.bounds = element.getBounds();
            // Cells share the widest width except horizontally with separate boxes, where empty
            // cells keep their own width.
            if (vertical) {
                box.bounds.width = width;
            } else if (!separate) {
                box.bounds.width = width;
            }
            row.add(box);
            scene.boxes.add(box);
        }
        // Gap 0 places the cells edge to edge.
        Point far = placeRow(row, x, y, 0, vertical, showReversed());
        Map<IndexKindKey, Integer> stacked = new HashMap<>();
        for (int i = 0; i < row.size(); i++) {
            Rectangle r = row.get(i).bounds;
            String index = String.valueOf(i);
            // Index numbers go left of the cell when vertical, centred below it otherwise.
            scene.texts.add(vertical ? new Text(index, r.x - fm.stringWidth(index) - element.getBorder(),
                    r.y + (r.height + fm.getAscent()) / 2, false)
                    : new Text(index, r.x + (r.width - fm.stringWidth(index)) / 2, r.y + r.height + fm.getAscent(), false));
            if (separate && !isNull(values.get(i))) {
                Box value = new Box(values.get(i).getNativeValue(), new String[] {texts.get(i)}, null, null, values.get(i));
                value.object = true;
                value.color = 1;
                value.changed = changed.get(i);
                element.configure(g, null, 0, 1, value.texts, null, 0, 0, maxWidth, 100);
                value.bounds = element.getBounds();
                value.bounds.setLocation(vertical ? r.x + r.width + gap : r.x,
                        vertical ? r.y : r.y + r.height + fm.getHeight() + gap);
                scene.boxes.add(value);
                scene.arrows.add(new Arrow(row.get(i), 0, value, false));
                far = new Point(Math.max(far.x, value.bounds.x + value.bounds.width),
                        Math.max(far.y, value.bounds.y + value.bounds.height));
            }
        }
        if (indexes != null && !row.isEmpty()) {
            for (IndexItem item : indexes) {
                // An index equal to the length is kept as a marker past the end.
                if (!item.isValid() || item.getIndex() < 0 || item.getIndex() > row.size()) {
                    continue;
                }
                IndexKind kind = item.getIndex() == row.size() ? IndexKind.END : IndexKind.ELEMENT;
                // End markers attach to the last cell under their own key: with 5 cells, index 5
                // gives cell 4 with END.
                IndexKindKey key = new IndexKindKey(Math.min(item.getIndex(), row.size() - 1), kind);
                // Level counts markers sharing a key, from 1, so each further one moves a line up
                // or a "0000" width left.
                int level = stacked.merge(key, 1, Integer::sum);
                Rectangle r = row.get(key.index).bounds;
                int tx;
                int ty;
                if (vertical) {
                    int step = fm.stringWidth("0000");
                    tx = r.x - fm.stringWidth(String.valueOf(row.size())) - level * step;
                    // Vertically an end marker sits below the last cell, others at the cell's
                    // middle.
                    ty = r.y + (kind == IndexKind.END ? r.height + fm.getAscent() : (r.height + fm.getAscent()) / 2);
                } else {
                    tx = r.x + (kind == IndexKind.END ? r.width : 0);
                    ty = r.y - (level - 1) * fm.getHeight() - fm.getDescent();
                }
                // Clamped so a far-left marker still starts inside the scene.
                scene.texts.add(new Text(item.getExpression(), Math.max(0, tx), ty, item.isChanged()));
            }
        }
        // Horizontally one line is added below for the index numbers.
        far.y = Math.max(far.y, vertical ? far.y : far.y + fm.getHeight());
        scene.size = new Dimension(far.x + margin, far.y + margin);
        return scene;
    }
}
