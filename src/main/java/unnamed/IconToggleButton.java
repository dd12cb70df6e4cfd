package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;
import javax.swing.ToolTipManager;

import solsavo.ResizableIcon;

/**
 * A toggle button showing one icon when selected and another when not, each
 * with its tooltip; it is a square as tall as its size source, and its icons
 * fill it.
 */
public class IconToggleButton extends JToggleButton {
	private ResizableIcon selectedIcon;
	private ResizableIcon normalIcon;
	private final String selectedText;
	private final String normalText;
	private final Component sizeSource;

	public IconToggleButton (ResizableIcon selectedIcon, ResizableIcon normalIcon, String selectedText,
			String normalText, Component sizeSource) {
		this.sizeSource = sizeSource;
		this.selectedText = selectedText;
		this.normalText = normalText;
		setHideIcon(selectedIcon);
		setShowIcon(normalIcon);
		setMargin(new Insets(0, 0, 0, 0));
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/** The icon of the selected state. */
	public void setHideIcon (ResizableIcon icon) {
		selectedIcon = icon;
		setSelectedIcon(icon);
	}

	/** The icon of the unselected state. */
	public void setShowIcon (ResizableIcon icon) {
		normalIcon = icon;
		setIcon(icon);
	}

	@Override
	public String getToolTipText (MouseEvent e) {
		return isSelected() ? selectedText : normalText;
	}

	@Override
	public Dimension getPreferredSize () {
		if (sizeSource == null)
			return super.getPreferredSize();
		Dimension d = sizeSource.getPreferredSize();
		d.width = d.height;
		return d;
	}

	@Override
	public Dimension getMaximumSize () {
		return getPreferredSize();
	}

	@Override
	protected void paintComponent (Graphics g) {
		Insets insets = getInsets();
		int width = getWidth() - insets.left - insets.right;
		int height = getHeight() - insets.top - insets.bottom;
		selectedIcon.setup(width, height);
		normalIcon.setup(width, height);
		super.paintComponent(g);
	}
}
