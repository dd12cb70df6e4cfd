package flgl.util;

/** A point with double coordinates. */
public class DPoint {
    public double x, y;

    public DPoint(double x, double y) {
        this.x=x;
        this.y=y;
    }
}
