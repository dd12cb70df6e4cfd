package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

/** The nodes and the edges between them that CCPU copies. */
public class ClipboardData {
    Node[] nodes;
    Edge[] edges;
}
