/*
 * Base tree cell renderer that fixes each row's height from the current font and takes its colors
 * from the look and feel's list colors. For every cell it re-applies the font, lets
 * DefaultTreeCellRenderer fill in text and icon, unwraps a DefaultMutableTreeNode to its user
 * object and hands that to the subclass's setupComponent.
 */
package solsavo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.ColorBlender;
import unnamed.IconPainter;

public abstract class JgrTreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * Never shown; kept only so updateUI can read list colors for the current look and feel, and
	 * shared by all renderers.
	 */
	private static final JList<?> colorList = new JList<Object>();

	private int cellHeight;

	public int getPreferredCellHeight() {
		return cellHeight;
	}

	public Dimension getPreferredSize() {
		Dimension prefSize = super.getPreferredSize();
		// Replaces only the height, keeping the width the superclass measured for the text and
		// icon.
		prefSize.height = cellHeight;
		return prefSize;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object val, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Re-applying the font recomputes cellHeight before the row is measured.
		setFont(getFont());
		super.getTreeCellRendererComponent(tree, val, sel, expanded, leaf, row, hasFocus);
		Object nodeObj = val;
		if (nodeObj instanceof DefaultMutableTreeNode) {
			nodeObj = ((DefaultMutableTreeNode) val).getUserObject();
		}
		setupComponent(nodeObj, leaf, expanded, sel);
		return this;
	}


	public abstract void setupComponent(Object nodeObj, boolean leaf, boolean expanded, boolean sel);


	public void setFont(Font font) {

		super.setFont(font);

		// A null font leaves cellHeight at its previous value.
		if (font == null) {
			return;
		}

		FontMetrics metrics = getFontMetrics(font);

		int height = metrics.getHeight();
		int padding = IconPainter.computePadding(height);

		cellHeight = height + padding;
	}


	public void updateUI() {

		super.updateUI();

		// Refreshed first so the colors read below belong to the newly installed look and feel.
		colorList.updateUI();

		setTextSelectionColor(ColorBlender.derive(colorList.getSelectionForeground()));
		setTextNonSelectionColor(ColorBlender.derive(colorList.getForeground()));
		setBackgroundSelectionColor(ColorBlender.derive(colorList.getSelectionBackground()));
		setBackgroundNonSelectionColor(ColorBlender.derive(colorList.getBackground()));
		setBorderSelectionColor(ColorBlender.derive(colorList.getSelectionForeground()));
	}
}
