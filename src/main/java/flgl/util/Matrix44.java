package flgl.util;

import java.awt.Font;

/** A 4x4 transformation matrix restricted to scaling and translation along the three axes. */
public class Matrix44 {
    public double scaleX=1.0d, scaleY=1.0d, scaleZ=1.0d;
    public double translateX, translateY, translateZ;

    public Matrix44() {
    }

    public Matrix44(double scaleX, double scaleY, double translateX, double translateY) {
        this.scaleX=scaleX;
        this.scaleY=scaleY;
        this.translateX=translateX;
        this.translateY=translateY;
    }

    /** Returns the matrix that undoes this one. */
    public Matrix44 inverse() {
        Matrix44 m=new Matrix44(1.0d/scaleX, 1.0d/scaleY, -translateX/scaleX, -translateY/scaleY);
        m.scaleZ=1.0d/scaleZ;
        m.translateZ=-translateZ/scaleZ;
        return m;
    }

    /** Returns <code>font</code> sized for this matrix' vertical scale. */
    public Font scaledFont(Font font) {
        return font.deriveFont((float)(font.getSize2D()*scaleY));
    }
}
