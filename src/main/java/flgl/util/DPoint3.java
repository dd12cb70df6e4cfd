package flgl.util;

/** A point with double coordinates in three dimensions. */
public class DPoint3 extends DPoint {
    public double z;

    public DPoint3(double x, double y, double z) {
        super(x, y);
        this.z=z;
    }

    /** Creates the point (x, y, z) transformed by <code>t</code>. */
    public DPoint3(double x, double y, double z, Matrix44 t) {
        this(t.scaleX*x+t.translateX, t.scaleY*y+t.translateY, t.scaleZ*z+t.translateZ);
    }

    /** Returns this point moved by (p, q) on the screen: <code>t</code> maps it to the screen,
    *  <code>slideMatrix</code> maps the moved screen point back. */
    public DPoint3 slide(Matrix44 slideMatrix, int p, int q, Matrix44 t) {
        DPoint3 screen=new DPoint3(x, y, z, t);
        return new DPoint3(screen.x+p, screen.y+q, screen.z, slideMatrix);
    }
}
