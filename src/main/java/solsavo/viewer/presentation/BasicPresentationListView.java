package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.w3c.dom.Element;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A view drawing the elements of a structure on one component, laid out again whenever the
 * view's frame changes size.
 */
abstract class BasicPresentationListView extends PresentationView<PresentationView.Settings> {

    /** The most elements a view reads until the user allows more. */
    private static final int MAX_SIZE_LIMIT = 100000;

    /** The component the elements are drawn on. */
    JComponent listComponent;
    /** The host, to read the value again when the size limit changes. */
    ViewerInitData initData;
    /** The context of the last update, for the sub viewer of a selected element. */
    DebugContext lastContext;
    /** The most elements read. */
    int sizeLimit = 100;
    /** The number of elements read last. */
    int elementCount;
    /** True when the values read last are objects. */
    boolean objectValues;
    /** True while the view shows its state (the root panel, added, asks to again). */
    private boolean showing;

    BasicPresentationListView(ViewerCreateData createData, int flags, int count) {
        super(createData, flags, count);
    }

    BasicPresentationListView(ViewerCreateData createData, int flags, int count, boolean tracksHeight,
            boolean tracksWidth) {
        super(createData, flags, count, tracksHeight, tracksWidth);
    }

    /** @return the component the elements are drawn on */
    abstract JComponent createListComponent();

    @Override
    public void build(ViewerInitData data, Element xml) {
        initData = data;
        super.build(data, xml);
    }

    @Override
    public JPanel createGui() {
        listComponent = createListComponent();
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(listComponent, BorderLayout.CENTER);
        listComponent.addHierarchyBoundsListener(new AncestorBoundsListener(this));
        return panel;
    }

    @Override
    public void updateGui() {
        if (showing) {
            return;
        }
        showing = true;
        try {
            setValuesAreObjects(objectValues);
            super.updateGui();
            setSizeLabelText(String.valueOf(elementCount));
            configure();
        } finally {
            showing = false;
        }
    }

    @Override
    protected Settings createGlobalSettings() {
        return new Settings();
    }

    @Override
    protected Settings getSettingsCopy(Settings from) {
        return from.getCopy();
    }

    @Override
    public void changeSizeLimit() {
        int limit = getNewSizeLimit(String.valueOf(sizeLimit), MAX_SIZE_LIMIT, 1);
        if (limit > 0) {
            sizeLimit = limit;
        }
        initData.update();
    }

    /** Rates the view for objects: it was made for their structure. */
    @Override
    public int getPriority(ViewerPriorityData data) {
        return isObject(data) ? 30 : -1;
    }

    @Override
    public void getInfo(ViewerInfo info) {
        info.setDescription(getViewName());
    }

    /** Begins reading a new state: no error, no size limit passed yet. */
    void startRead(DebugContext context) {
        lastContext = context;
        setError(null);
        sizeLimitExceeded(null);
    }

    /** @return the fields the view shows of an object value, or null to show its text */
    public List<String> getDisplayFields() {
        return null;
    }

    /**
     * @return the text of a value: a primitive's or a string's own text, an object's display
     *     fields or else its toString() in the debuggee
     */
    String valueText(Value value, DebugContext context) throws ViewerException {
        if (value == null) {
            return "";
        }
        if (value.isPrimitive() || value.getNativeValue() == null) {
            return value.toString(context);
        }
        List<String> fields = getDisplayFields();
        Type type = value.getType(context);
        if (fields == null || fields.isEmpty() || type == null) {
            return value.toString(context);
        }
        StringBuilder text = new StringBuilder();
        for (String name : fields) {
            Field field = type.getField(name);
            if (field == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(value.getFieldValue(context, field).toString(context));
        }
        return text.toString();
    }

    /** @return whether the value is a null reference */
    static boolean isNull(Value value) {
        return value == null || (!value.isPrimitive() && value.getNativeValue() == null);
    }

    /** @return whether the value to view is an object */
    static boolean isObject(ViewerPriorityData data) {
        Type type = data.getType();
        return type != null && type.isObject(data.getContext());
    }
}
