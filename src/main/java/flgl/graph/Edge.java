package flgl.graph;

import flgl.util.DPoint;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

/** A directed edge from its tail node to its head node, drawn as a line through its bend points
*  with an arrow at the head. */
public class Edge {
    private final Node tail;
    private final Node head;
    private final List<DPoint> bends=new ArrayList<>();

    public Edge(Node tail, Node head) {
        this.tail=tail;
        this.head=head;
    }

    /** Creates the edge from <code>tail</code> to <code>head</code> with the bend points of a GML edge. */
    public Edge(GMLObject edge, Node tail, Node head) {
        this(tail, head);
        GMLObject graphics=edge.getGMLSubObject("graphics", 3, false);
        GMLObject line=graphics==null ? null : graphics.getGMLSubObject("Line", 3, false);
        for(GMLObject point=line==null ? null : line.getGMLSubObject("point", 3, false); point!=null; point=line.getNextGMLSubObject()) {
            Object x=point.getValue("x", 1);
            Object y=point.getValue("y", 1);
            if(x!=null && y!=null)
                bends.add(new DPoint((Double)x, (Double)y));
        }
    }

    public Node getTail() {return tail;}
    public Node getHead() {return head;}

    /** Returns a new edge between these nodes with the bend points of this one. */
    public Edge copyEdge(Node tail, Node head) {
        Edge copy=new Edge(tail, head);
        for(DPoint p : bends)
            copy.bends.add(new DPoint(p.x, p.y));
        return copy;
    }

    /** Shifts the bend points by this amount. */
    public void move(double offsetX, double offsetY) {
        for(DPoint p : bends) {
            p.x+=offsetX;
            p.y+=offsetY;
        }
    }

    /** Returns the screen points of the drawn line, from the tail's outline to the head's. */
    private List<DPoint3> screenPoints(Graphics2D g, Matrix44 t, DrawingMode drawingMode) {
        List<DPoint3> points=new ArrayList<>();
        for(DPoint p : bends)
            points.add(new DPoint3(p.x, p.y, 0.0d, t));
        DPoint3 first=points.isEmpty() ? new DPoint3(head.getX(), head.getY(), head.getZ(), t) : points.get(0);
        DPoint3 last=points.isEmpty() ? new DPoint3(tail.getX(), tail.getY(), tail.getZ(), t) : points.get(points.size()-1);
        points.add(0, tail.intersectWithLineTo(first, false, t, g, drawingMode));
        points.add(head.intersectWithLineTo(last, false, t, g, drawingMode));
        return points;
    }

    /** Draws the edge in the current color. */
    public void draw(Graphics2D g, Matrix44 t, DrawingMode drawingMode) {
        List<DPoint3> points=screenPoints(g, t, drawingMode);
        Path2D.Double path=new Path2D.Double();
        path.moveTo(points.get(0).x, points.get(0).y);
        for(int k=1; k<points.size(); ++k)
            path.lineTo(points.get(k).x, points.get(k).y);
        DPoint3 from=points.get(points.size()-2);
        DPoint3 to=points.get(points.size()-1);
        double angle=Math.atan2(to.y-from.y, to.x-from.x);
        for(double side : new double[]{-0.4d, 0.4d}) {
            path.moveTo(to.x, to.y);
            path.lineTo(to.x-8.0d*Math.cos(angle+side), to.y-8.0d*Math.sin(angle+side));
        }
        g.draw(path);
    }

    /** Returns whether the drawn line passes within <code>distance</code> pixels of (x, y). */
    public boolean isNear(double x, double y, double distance, Graphics2D g, Matrix44 t) {
        List<DPoint3> points=screenPoints(g, t, DrawingMode.SCREEN);
        for(int k=1; k<points.size(); ++k) {
            DPoint3 a=points.get(k-1), b=points.get(k);
            if(Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y)<=distance)
                return true;
        }
        return false;
    }

    /** Writes the bend points of this edge to the GML edge <code>edge</code>. */
    public void setGMLvalues(GMLObject edge) {
        if(bends.isEmpty())
            return;
        GMLObject line=edge.getGMLSubObject("graphics", 3, true).getGMLSubObject("Line", 3, true);
        for(DPoint p : bends) {
            GMLObject point=new GMLObject("point", 3);
            point.setValue("x", 1, p.x);
            point.setValue("y", 1, p.y);
            line.addObjectToEnd(point);
        }
    }
}
