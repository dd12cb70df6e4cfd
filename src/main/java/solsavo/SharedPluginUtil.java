/*
 * Static helpers for plugins: a TooltipTree whose rows take their height from the renderer, a
 * device's pixel scale as a point, and case-insensitive prefix and suffix checks delegated to
 * ComparisonUtil.
 */
package solsavo;

import java.awt.GraphicsConfiguration;
import java.awt.geom.Point2D;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import unnamed.ComparisonUtil;
import unnamed.DeviceScale;
import unnamed.TooltipTree;

public class SharedPluginUtil {

	public static JTree createTree(TreeModel model, String name) {
		JTree tree = new TooltipTree(model, name);
		// Zero means that it will request the height
		// from the renderer at run time, not set time.
		tree.setRowHeight(0);
		return tree;
	}
	
	
	public static Point2D.Double getPixelScale(GraphicsConfiguration gc) {
		DeviceScale ds = new DeviceScale(gc);
		// x holds the horizontal scale and y the vertical one, for example 2.0 and 2.0 on a
		// doubled display.
		return new Point2D.Double(ds.getScaleX(), ds.getScaleY());
	}

	public static boolean endsWithIgnoreCase(String s, String ending) {
		return ComparisonUtil.endsWithIgnoreCase(s, ending);
	}

	public static boolean startsWithIgnoreCase(String s, String start) {
		return ComparisonUtil.startsWithIgnoreCase(s, start);
	}
}
