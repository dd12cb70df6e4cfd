/*
 * Drives one GraphWindow on the event thread through a whole session: a GML file in a temporary
 * folder is loaded, zoomed, panned in the overview, two nodes are clicked, copied and pasted, then
 * the graph is saved and reloaded into a second window. Each step works on the same layout, so
 * later checks depend on earlier ones, such as the paste offset on the zoomed scale.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import flgl.Layout;
import flgl.ScaleButton;
import flgl.ViewportScroller;
import flgl.graph.Node;
import flgl.util.DPoint3;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphWindowTest {

	/** Load a GML graph, zoom, pan with the overview, copy and paste two nodes, save and load again. */
	@Test
	void loadZoomPanCopyPasteSave(@TempDir Path dir) throws Exception {
		File gml = dir.resolve("three.gml").toFile();
		// Three nodes A, B and C and two edges; only the first edge has a bend point, which is
		// checked again in the saved text.
		Files.writeString(gml.toPath(), "graph [\n node [ \"A\" [ [ 10.0 ] ] ]\n node [ \"B\" [ [ 120.0 ] ] ]\n"
			+ " node [ \"C\" [ [ 240.0 ] ] ]\n edge [ source 0 target 1 graphics [ Line [ point [ x 50 y 60 ] ] ] ]\n edge [ source 1 target 2 ]\n]\n");
		File saved = dir.resolve("saved.gml").toFile();
		SwingUtilities.invokeAndWait(() -> {
			try {
				GraphWindow window = new GraphWindow();
				window.setVisible(true);
				window.load(gml);
				window.validate();
				Layout layout = window.layout;
				List<Node> nodes = layout.getGraph().getNodes();
				assertEquals(3, nodes.size());
				assertEquals(120.0, nodes.get(1).getX());

				List<ScaleButton> buttons = new ArrayList<>();
				find(window, ScaleButton.class, buttons);
				double scale = layout.getScale(null);
				// The third scale button in depth-first order; two clicks must quadruple the
				// scale, so each click doubles it, for example 0.5 to 2.0.
				buttons.get(2).doClick();
				buttons.get(2).doClick();
				assertEquals(4 * scale, layout.getScale(null), 1e-9);

				List<ViewportScroller> overview = new ArrayList<>();
				find(window, ViewportScroller.class, overview);
				ViewportScroller scroller = overview.get(0);
				scroller.paintImmediately(scroller.getBounds());
				double left = layout.getTransform().translateX;
				// A press and release near the overview's right edge must move the view; only the
				// change is checked, not its amount.
				mouse(scroller, MouseEvent.MOUSE_PRESSED, scroller.getWidth() - 5, scroller.getHeight() / 2, 0);
				mouse(scroller, MouseEvent.MOUSE_RELEASED, scroller.getWidth() - 5, scroller.getHeight() / 2, 0);
				assertNotEquals(left, layout.getTransform().translateX);

				click(window, nodes.get(0), 0);
				click(window, nodes.get(1), InputEvent.SHIFT_DOWN_MASK);
				assertEquals(2, layout.getSelectedNodes().length);
				window.ccpu.copySelected();
				window.ccpu.paste();
				assertEquals(5, nodes.size());
				// The copy of A lies 10 screen pixels from A along x, which in graph units is 10
				// divided by the scale: 2.5 at scale 4.
				assertEquals(10.0 / layout.getScale(null), nodes.get(3).getX() - nodes.get(0).getX(), 1e-9);
				assertEquals(2, layout.getSelectedNodes().length);
				int edges = 0;
				// The two loaded edges plus the copied A-B edge make three; B-C has no copy
				// because C was not selected.
				for (var it = layout.getGraph().getEdges(); it.hasNext(); it.next())
					edges++;
				assertEquals(3, edges);

				window.save(saved);
				assertTrue(Files.readString(saved.toPath()).contains("x 50.0"));
				GraphWindow again = new GraphWindow();
				again.load(saved);
				List<String> labels = new ArrayList<>();
				for (Node n : again.layout.getGraph().getNodes())
					labels.add(n.getLabel());
				assertEquals(List.of("A", "B", "C", "A", "B"), labels);
				again.dispose();
				window.dispose();
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	private static void click(GraphWindow window, Node node, int modifiers) {
		// The node's coordinates go through the current transform to canvas pixels, truncated to
		// int.
		DPoint3 p = new DPoint3(node.getX(), node.getY(), node.getZ(), window.layout.getTransform());
		mouse(window.canvas, MouseEvent.MOUSE_PRESSED, (int) p.x, (int) p.y, modifiers);
		mouse(window.canvas, MouseEvent.MOUSE_RELEASED, (int) p.x, (int) p.y, modifiers);
	}

	private static void mouse(Component c, int id, int x, int y, int modifiers) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Collects depth first in pre-order, so the list order follows child order, which the indexed
	 * lookups rely on.
	 */
	private static <T> void find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, found);
		}
	}
}
