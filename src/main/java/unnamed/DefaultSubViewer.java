/*
 * Shows a value chosen in an owner viewer inside one panel, using whichever candidate viewer rates
 * that value highest. setValue stores the value and name, then update picks a viewer. A new
 * ViewerEntry and viewer are built only when the chosen viewer's class differs from the one shown;
 * otherwise the shown viewer is kept and refreshed with RESET. The entry's listener lays the panel
 * out again on layout changes and passes state changes to the owner's init data. The no-argument
 * update repeats the last context, so it does nothing until a context has been given.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import solsavo.Viewer;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.gui.TreeViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.presentation.GenericLinkedView;
import solsavo.viewer.presentation.PresentationNodeView;
import solsavo.viewer.presentation.SimplePresentationArrayView;

/**
 * The sub viewer of a viewer: shows the value selected in it in the viewer that suits the
 * value best.
 */
public class DefaultSubViewer extends SubViewer implements ViewerCreateData, Updater {

    /**
     * Supplies the scope, and the config when it is a ViewerEntry, for each entry built here; it
     * is told of every state change of the shown viewer.
     */
    private final ViewerInitData ownerData;
    private final JPanel panel = new JPanel(new BorderLayout());
    /**
     * entry and shown are set together in update and cleared together in release.
     */
    private ViewerEntry entry;
    private Viewer shown;
    private Value value;
    /**
     * The context of the last update, which refresh and the no-argument update read.
     */
    private DebugContext context;
    private String name;

    public DefaultSubViewer(Viewer viewer, ViewerInitData initData) {
        super(viewer);
        this.ownerData = initData;
    }

    /**
     * @return the viewer rating itself highest for the value, or null when none suits it
     */
    public static Viewer createViewer(ViewerCreateData data, final Value value, final Type type,
            final DebugContext context) {
        ViewerPriorityData priority = new ViewerPriorityData() {
            @Override
            public Value getValue() {
                return value;
            }

            @Override
            public Type getType() {
                return type;
            }

            @Override
            public DebugContext getContext() {
                return context;
            }
        };
        // Order matters: on equal priorities the earlier candidate wins, because the loop below
        // replaces the best only on a strictly greater priority.
        List<Viewer> candidates = new ArrayList<>();
        Viewer structure = GenericLinkedView.createView(data, type, context);
        if (structure != null) {
            candidates.add(structure);
        }
        candidates.add(new SimplePresentationArrayView(data, true));
        candidates.add(new TreeViewer(data) {
            @Override
            public int getPriority(ViewerPriorityData d) {
                Type t = d.getType();
                // An object type rates 5; anything else rates -1, which can never beat the
                // starting bestPriority, so the tree is never picked for it.
                return t != null && t.isObject(d.getContext()) ? 5 : -1;
            }

            @Override
            public String getViewName() {
                return "Tree";
            }
        });
        candidates.add(new PresentationNodeView() {
            @Override
            public String getDisplayText(Value shown, DebugContext ctx) throws ViewerException {
                return shown == null ? "" : shown.toString(ctx);
            }

            @Override
            public int getPriority(ViewerPriorityData d) {
                Value v = d.getValue();
                // Null values, primitives and null references rate 10, above the tree's 5.
                if (v == null || v.isPrimitive() || v.getNativeValue() == null) {
                    return 10;
                }
                // An object with its own toString rates 8 and beats the tree's 5; otherwise it
                // rates 1, and the tree's 5 beats that. For example, an object whose toString is
                // Object's gets 1 against 5.
                return hasOwnText(d.getType(), d.getContext()) ? 8 : 1;
            }

            @Override
            public String getViewName() {
                return "Value";
            }
        });
        Viewer best = null;
        // Starting at -1 means a candidate must rate 0 or more to be picked; when none does, the
        // result is null and update leaves the panel as it is.
        int bestPriority = -1;
        for (Viewer candidate : candidates) {
            int p = candidate.getPriority(priority);
            if (p > bestPriority) {
                best = candidate;
                bestPriority = p;
            }
        }
        return best;
    }

    /** @return whether the objects of the type have a text of their own: a toString() not Object's */
    static boolean hasOwnText(Type type, DebugContext context) {
        try {
            // Looks up a parameterless toString returning String; the declaring type of the method
            // found tells whether the type or a supertype overrides Object's.
            Type declaring = type.getMethod(context, "toString", "java.lang.String", new String[0])
                    .getDeclaringType(context);
            return declaring != null && !declaring.getName(context).equals("java.lang.Object");
        } catch (ViewerException e) {
            // A failed lookup counts as having no text of its own, so the value rates 1.
            return false;
        }
    }

    /** Lays out a viewer's panels in the container: its controls above its main panel, its sub viewer below. */
    static void layoutEntry(Container container, ViewerEntry entry, JComponent main) {
        // Clearing first lets this run again on each layout change without adding the same panels
        // twice.
        container.removeAll();
        container.setLayout(new BorderLayout());
        if (entry.getControls() != null) {
            container.add(entry.getControls(), BorderLayout.NORTH);
        }
        if (main != null) {
            container.add(main, BorderLayout.CENTER);
        }
        if (entry.getSubviewPanel() != null) {
            container.add(entry.getSubviewPanel(), BorderLayout.SOUTH);
        }
        container.revalidate();
        container.repaint();
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public void setValue(Value value, DebugContext debugContext, String typeName, String valueName, boolean selected) {
        this.value = value;
        this.name = valueName;
        // Without a value or a context there is nothing to show: the viewer is destroyed and the
        // panel emptied, while the value and name stay as given.
        if (value == null || debugContext == null) {
            release();
            panel.removeAll();
            panel.revalidate();
            return;
        }
        update(debugContext);
    }

    @Override
    public void update() {
        if (context != null) {
            update(context);
        }
    }

    @Override
    public void update(DebugContext debugContext) {
        context = debugContext;
        // The context is stored even without a value, so a later no-argument update can reuse it.
        if (value == null) {
            return;
        }
        Viewer viewer = createViewer(this, value, value.getType(debugContext), debugContext);
        if (viewer == null) {
            return;
        }
        // Viewers are compared by class only: a viewer of the same class made just now is dropped,
        // and the shown one is refreshed with its entry and state kept.
        if (shown == null || shown.getClass() != viewer.getClass()) {
            // The old viewer is destroyed before its replacement is built, so only one viewer
            // stays attached to the panel.
            release();
            shown = viewer;
            entry = new ViewerEntry(name, false, name, this, viewer, ownerData.getScope(), false,
                    ownerData instanceof ViewerEntry ? ((ViewerEntry) ownerData).getConfig() : null);
            entry.addListener(new PanelListener() {
                @Override
                public void anchorChanged(ViewerState state) {
                }

                @Override
                public void layoutChanged(ViewerState state) {
                    layoutEntry(panel, entry, entry.getMainPanel());
                }

                @Override
                public void stateChanged(ViewerState state) {
                    ownerData.stateChanged();
                }
            });
            viewer.build(entry, null);
        }
        // Every update resets the shown viewer, whether it is new or kept.
        refresh(shown, RESET);
    }

    @Override
    public void refresh(Viewer viewer, int flags) {
        try {
            Type type = value.getType(context);
            // RESET is tested as a bit; any other bits in flags have no effect here.
            boolean reset = (flags & RESET) != 0;
            // The value's runtime type is passed as both types.
            viewer.updateState(new ViewerValue(value, type, type, null), new ViewerUpdateData() {
                @Override
                public boolean isReset() {
                    return reset;
                }

                @Override
                public void changeIndexes(String indexExpressions) {
                }
            }, context);
        } catch (ViewerException | RuntimeException e) {
            // On failure, the error text replaces the main panel and updateGui is skipped.
            entry.setMainPanel(new javax.swing.JLabel(ExceptionFormatter.format(e)), 1);
            return;
        }
        viewer.updateGui();
    }

    private void release() {
        // shown is null on the first call or after an earlier release; in that case only the
        // fields are cleared.
        if (shown != null) {
            shown.destroy();
        }
        shown = null;
        entry = null;
    }

    @Override
    public boolean supportsSubViewers() {
        // No nested sub viewers are offered inside this one.
        return false;
    }

    @Override
    public boolean supportsAnimation() {
        return false;
    }
}
