package flgl.util;

/** A size with double width, height and depth. */
public class DDimension3 extends DDimension {
    public double depth;

    public DDimension3(double width, double height, double depth) {
        super(width, height);
        this.depth=depth;
    }
}
