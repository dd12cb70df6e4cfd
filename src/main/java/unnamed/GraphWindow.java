package unnamed;

import flgl.CCPU;
import flgl.Layout;
import flgl.ScaleControlPanel;
import flgl.ScrolledLayoutCanvas;
import flgl.ViewportScroller;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The graph canvas window: a graph drawn on a scrolled canvas, with a scale panel and an
 * overview of the whole graph beside it; graphs are read from and written to GML files, and
 * selected nodes are copied and pasted through the clipboard.
 */
class GraphWindow extends JFrame {
	final Layout layout = new Layout();
	final JPanel canvas = new JPanel() {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			layout.draw((Graphics2D) g);
		}
	};
	final CCPU ccpu = new CCPU(layout);
	private File file;
	private NodePopupMenu nodeMenu;
	private EdgePopupMenu edgeMenu;

	GraphWindow() {
		super("Graph");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		canvas.setFocusable(true);
		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
		ScaleControlPanel scale = new ScaleControlPanel();
		ViewportScroller overview = new ViewportScroller(160, 120);
		JPanel side = new JPanel(new BorderLayout());
		side.add(scale, BorderLayout.NORTH);
		side.add(overview, BorderLayout.CENTER);
		add(new ScrolledLayoutCanvas(canvas, layout, true), BorderLayout.CENTER);
		add(side, BorderLayout.EAST);
		layout.addScaleControl(scale);
		layout.addScrollControl(overview, canvas);

		JMenu menu = new JMenu("Graph");
		AppContext.item(menu, "Open GML...", e -> open());
		AppContext.item(menu, "Save GML...", e -> save());
		menu.addSeparator();
		AppContext.item(menu, "Copy", e -> ccpu.copySelected())
			.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ComboUtil.MENU_SHORTCUT_MASK));
		AppContext.item(menu, "Paste", e -> ccpu.paste())
			.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ComboUtil.MENU_SHORTCUT_MASK));
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		setSize(760, 520);
		setLocationRelativeTo(AppContext.getInstance());
	}

	/** On a popup trigger shows the menu of the node or the edge under the mouse. */
	private void popup(MouseEvent e) {
		if (!PopupTriggers.isPopupTrigger(e))
			return;
		Node node = layout.nodeAt(e.getX(), e.getY());
		Edge edge = node == null ? layout.edgeAt(e.getX(), e.getY()) : null;
		if (node != null) {
			if (!layout.isSelected(node)) {
				layout.unselectItems();
				layout.setNodeSelected(node, true);
			}
			nodeMenu = new NodePopupMenu(new Object[] { "Copy", "Delete" }, this::nodeAction);
			nodeMenu.node = node;
			nodeMenu.show(canvas, e.getX(), e.getY());
		}
		else if (edge != null) {
			edgeMenu = new EdgePopupMenu(new Object[] { "Delete" }, ev -> layout.removeEdge(edgeMenu.edge));
			edgeMenu.edge = edge;
			edgeMenu.show(canvas, e.getX(), e.getY());
		}
	}

	/** Copies or deletes the selected nodes, which hold the node of the menu. */
	private void nodeAction(ActionEvent e) {
		if ("Copy".equals(e.getActionCommand()))
			ccpu.copySelected();
		else
			for (Node n : layout.getSelectedNodes())
				if (n.areAllowed(Node.DELETE))
					layout.removeNode(n);
	}

	/** Shows the graph of a GML file. */
	void load(File f) throws IOException {
		try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
			layout.setGraph(Graph.readGML(in, null));
		}
		file = f;
		setTitle(f.getName());
	}

	/** Writes the graph to a GML file. */
	void save(File f) throws IOException {
		try (Writer out = Files.newBufferedWriter(f.toPath(), StandardCharsets.UTF_8)) {
			layout.getGraph().writeGML(out);
		}
		file = f;
		setTitle(f.getName());
	}

	/** Lets the user pick a GML file and shows its graph. */
	void open() {
		JFileChooser chooser = new JFileChooser(file);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			load(chooser.getSelectedFile());
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), chooser.getSelectedFile().getName(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void save() {
		JFileChooser chooser = new JFileChooser(file);
		chooser.setSelectedFile(file);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			save(chooser.getSelectedFile());
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), chooser.getSelectedFile().getName(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
