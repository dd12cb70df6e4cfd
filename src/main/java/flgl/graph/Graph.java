package flgl.graph;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The nodes and directed edges of a graph; an edge makes its head a child of its tail.
*  In GML a graph is a list "graph" of "node" and "edge" lists; an edge names its nodes by
*  their place in the node list under "source" and "target". */
public class Graph {
    private final List<Node> nodes=new ArrayList<>();
    private final List<Edge> edges=new ArrayList<>();

    /** Reads the first graph of a GML text; its nodes get <code>properties</code>. */
    public static Graph readGML(Reader in, Node.GlobalProperties properties) throws IOException {
        Graph graph=new Graph();
        GMLObject list=GMLObject.parse(in).getGMLSubObject("graph", 3, false);
        if(list==null)
            throw new IOException("GML: no graph");
        for(GMLObject node=list.getGMLSubObject("node", 3, false); node!=null; node=list.getNextGMLSubObject())
            graph.addNode(new Node(node, properties));
        for(GMLObject edge=list.getGMLSubObject("edge", 3, false); edge!=null; edge=list.getNextGMLSubObject()) {
            Integer source=(Integer)edge.getValue("source", 0);
            Integer target=(Integer)edge.getValue("target", 0);
            if(source==null || target==null || source<0 || target<0 || source>=graph.nodes.size() || target>=graph.nodes.size())
                throw new IOException("GML: edge without its nodes");
            graph.addEdge(new Edge(edge, graph.nodes.get(source), graph.nodes.get(target)));
        }
        return graph;
    }

    /** Writes this graph as GML text. */
    public void writeGML(Writer out) throws IOException {
        GMLObject root=new GMLObject("", 3);
        GMLObject list=new GMLObject("graph", 3);
        root.addObjectToEnd(list);
        for(Node node : nodes) {
            GMLObject entry=new GMLObject("node", 3);
            node.setGMLvalues(entry);
            list.addObjectToEnd(entry);
        }
        for(Edge edge : edges) {
            GMLObject entry=new GMLObject("edge", 3);
            entry.setValue("source", 0, edge.getTail().getIndex());
            entry.setValue("target", 0, edge.getHead().getIndex());
            edge.setGMLvalues(entry);
            list.addObjectToEnd(entry);
        }
        root.write(out);
    }

    public void addNode(Node node) {
        node.setIndex(nodes.size());
        nodes.add(node);
    }

    public void addEdge(Edge edge) {
        edges.add(edge);
        edge.getTail().setChild(edge.getHead().getIndex());
    }

    /** Removes the node and its edges; the nodes after it move up one index. */
    public void removeNode(Node node) {
        edges.removeIf(e -> e.getTail()==node || e.getHead()==node);
        nodes.remove(node);
        node.setIndex(-1);
        for(int k=0; k<nodes.size(); ++k) {
            Node n=nodes.get(k);
            n.setIndex(k);
            IntSet children=n.getChildren();
            for(int c=children.first(); c>=0; c=children.next())
                n.clearChild(c);
        }
        for(Edge e : edges)
            e.getTail().setChild(e.getHead().getIndex());
    }

    public void removeEdge(Edge edge) {
        edges.remove(edge);
        if(edges.stream().noneMatch(e -> e.getTail()==edge.getTail() && e.getHead()==edge.getHead()))
            edge.getTail().clearChild(edge.getHead().getIndex());
    }

    public Iterator<Edge> getEdges() {return edges.iterator();}

    public List<Node> getNodes() {return Collections.unmodifiableList(nodes);}
}
