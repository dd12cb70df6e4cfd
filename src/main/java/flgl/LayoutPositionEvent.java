package flgl;

import flgl.graph.Node;
import flgl.util.DPoint3;

import java.util.EventObject;

/** The selected node (when just one is) and the mouse position over a Layout, in graph coordinates. */
public class LayoutPositionEvent extends EventObject {
    private final Node selectedNode;
    private final DPoint3 mousePosition;

    public LayoutPositionEvent(Object source, Node selectedNode, DPoint3 mousePosition) {
        super(source);
        this.selectedNode=selectedNode;
        this.mousePosition=mousePosition;
    }

    public Node getSelectedNode() {return selectedNode;}

    public boolean isMouseInWindow() {return mousePosition!=null;}

    public DPoint3 getMousePosition() {return mousePosition;}
}
