/*
 * Toolbar button that shows the text, tooltip and icon supplied by info, with a small ArrowButton
 * child pinned to its top-right corner. The layoutDepth counter hides that child from the
 * inherited layout and size calculations, and doLayout places it by hand afterwards. Icons are
 * rebuilt through info.createIcon so they match the font height. Painting caches the hover and
 * pressed state read from info, so that repaintIfStateChanged repaints only when that state has
 * changed.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

import solsavo.ResizableIcon;

class ArrowIconButton extends JButton 
{
	final ButtonInfo info;
	final ToolbarPanel toolbar;
	private boolean updatingIcon;
	boolean painting;
	boolean selectedFlag; // forces isSelected() to return true
	private boolean hovered;
	private boolean pressed;
	final ResizableIcon normalIcon = new ArrowIcon(false);
	final ResizableIcon hoverIcon = new ArrowIcon(true);
	final JButton arrowButton;
	/**
	 * This is a counter rather than a flag, so a nested call keeps the child hidden until the
	 * outermost call returns, for example getPreferredSize running inside doLayout.
	 */
	private int layoutDepth;
	final ToolbarPanel panel;
	
	ArrowIconButton(ToolbarPanel panel, ButtonInfo info, ToolbarPanel toolbar) 
	{
		// info is still null while the JButton constructor runs, so getText falls back to
		// super.getText().
		super(info.getText());
		
		this.panel = panel;
		// created after panel is set, since the arrow button reads it
		arrowButton = new ArrowButton(this);
		this.toolbar = toolbar;
		setModel(new ButtonStateModel(this, panel));
		this.info = info;
		setMargin(new Insets(2, 2, 2, 2));
		setDefaultCapable(false);
		// force is true because there is no icon yet, and without it updateIcon would return
		// early.
		updateIcon(true, false);

		addActionListener(ToolbarPanel.actionListener);
		addMouseListener(ToolbarPanel.mouseListener);
		setToolTipText("");
		addMouseListener(new RolloverListener(this, panel));
		super.add(arrowButton);
	}

	@Override
	public void doLayout() 
	{
		layoutDepth++;
		super.doLayout();
		layoutDepth--;
		// The arrow icons take half the shorter side: a 40x24 button gives 12x12.
		int sz = Math.min(getHeight(), getWidth()) / 2;
		normalIcon.setup(sz, sz);
		hoverIcon.setup(sz, sz);
		arrowButton.setSize(arrowButton.getPreferredSize());
		Border border = getBorder();
		Insets insets = (border != null ? border.getBorderInsets(this) : new Insets(0, 0, 0, 0));
		// The child is placed flush with the right edge and the top, inside the border insets.
		arrowButton.setLocation(getWidth() - arrowButton.getWidth() -	insets.right, insets.top);
	}

	@Override
	public int getComponentCount() 
	{
		if (layoutDepth > 0) return 0; // hide arrow button from layout manager
		return super.getComponentCount();
	}

	@Override
	public Component[] getComponents() 
	{
		if (layoutDepth > 0) return new Component[0]; // hide arrow button from layout manager
		return super.getComponents();
	}

	@Override
	public Dimension getMaximumSize()
	{
		layoutDepth++;
		Dimension size = super.getMaximumSize();
		layoutDepth--;
		return size;
	}

	@Override
	public Dimension getMinimumSize() 
	{
		layoutDepth++;
		Dimension size = super.getMinimumSize();
		layoutDepth--;
		return size;
	}

	@Override
	public Dimension getPreferredSize() 
	{
		layoutDepth++;
		Dimension size = super.getPreferredSize();
		layoutDepth--;
		return size;
	}

	@Override
	public String getText()
	{
		// info is null only during the JButton constructor, before the field is assigned.
		if (info == null) return super.getText();
		return info.getText();
	}

	@Override
	public String getToolTipText(MouseEvent event) 
	{
		return info.getTooltip();
	}
	
	@Override
	public boolean isSelected()
	{
		return (selectedFlag) || (super.isSelected());
	}
	
	@Override
	public void paintComponent(Graphics g) 
	{
		painting = true;
		super.paintComponent(g);
		hovered = info.isHovered();
		pressed = info.isPressed();
		// Hover takes precedence, so the pressed look is painted only when the button is not
		// hovered.
		if (hovered) 
		{
			IconPainter.paintHover(g, this);
			hovered = true;
		}
		else if (pressed) 
		{
			IconPainter.paintPressed(g, this);
			pressed = true;
		}
		painting = false;
	}

	@Override
	public void setFont(Font font) 
	{
		// While updateIcon is setting an icon, the whole font change is dropped, not just the icon
		// update.
		if (updatingIcon) return;
		super.setFont(font);
		updateIcon(false, false);
	}

	public void setSelectedFlag(boolean b)
	{
		selectedFlag = b;
	}
	
	@Override
	public void updateUI() 
	{
		super.updateUI();
		updateIcon(false, false);
	}

	final void repaintIfStateChanged() 
	{
		// The hovered and pressed fields hold the values read by the last paintComponent.
		if ((info.isHovered() != hovered) || ((info.isPressed() != pressed)))
			repaint();
	}

	/**
	 * force installs an icon even when none is set, and always rebuilds it whatever its size.
	 * Otherwise the icon is rebuilt only if it differs from the font height: with a height of 16,
	 * a 16x16 icon is kept. The old icon is passed to createIcon.
	 */
	final void updateIcon(boolean force, boolean always) 
	{
		Icon icon = getIcon();
		if ((force == false) && (icon == null)) return;
		FontMetrics metrics = getFontMetrics(getFont());
		int sz = metrics.getHeight();
		if ((always) || (icon == null) || (icon.getIconWidth() != sz) || (icon.getIconHeight() != sz)) 
		{
			updatingIcon = true;
			setIcon(info.createIcon(sz, sz, icon));
			updatingIcon = false;
			revalidate();
		}
	}
}
