package flgl.util;

/** A size with double width and height. */
public class DDimension {
    public double width, height;

    public DDimension(double width, double height) {
        this.width=width;
        this.height=height;
    }
}
