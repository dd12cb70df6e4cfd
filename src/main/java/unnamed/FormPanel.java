package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Panel that lays out its components in rows, one after the other. Each component is added with
 * flags telling where the row ends, how it fills and grows, its gaps and its anchor.
 */
public class FormPanel extends JPanel {
	/** the component is the last of its row */
	static final int END_ROW = 1;
	static final int FILL_X = 2;
	static final int FILL_Y = 4;
	/** the component's column/row takes extra space */
	static final int GROW_X = 8;
	static final int GROW_Y = 16;
	/** ... and takes it before the ones that only grow */
	static final int GROW_X_MORE = 32;
	static final int GROW_Y_MORE = 64;
	static final int NO_LEFT_GAP = 128;
	static final int NO_RIGHT_GAP = 256;
	static final int TOP_GAP = 512;
	static final int NO_BOTTOM_GAP = 1024;
	static final int INDENT = 2048;
	static final int NORTH = 4096;
	static final int SOUTH = 8192;
	static final int EAST = 16384;
	static final int WEST = 32768;

	private static final int[][] ANCHORS = {
		{ GridBagConstraints.CENTER, GridBagConstraints.EAST, GridBagConstraints.WEST },
		{ GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST, GridBagConstraints.NORTHWEST },
		{ GridBagConstraints.SOUTH, GridBagConstraints.SOUTHEAST, GridBagConstraints.SOUTHWEST } };

	private static final String BUTTON_SEPARATOR = "\\|";

	/** gap between components in pixels at scale 1 */
	static final int baseUnit = 5;

	/** gap between components of this panel in pixels */
	int scaledUnit;

	/** number of rows the components added next span */
	private int rowSpan = 1;

	private boolean growsX;
	private boolean growsY;

	/** made the default button of the window when the panel is shown there */
	private JButton defaultButton;

	public FormPanel() {
		this(1.0);
	}

	/**
	 * @param scale factor for the gaps between the components
	 */
	public FormPanel(final double scale) {
		super(new GridBagLayout());
		scaledUnit = (int) (baseUnit * scale + 0.5);
	}

	/**
	 * Adds a component placed by the given flags.
	 */
	@Override
	public Component add(final Component component, final int flags) {
		return addCell(component, flags, 1, rowSpan);
	}

	/**
	 * Adds a component spanning the given number of columns and rows.
	 */
	public Component addCell(final Component component, final int flags, final int width, final int height) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = (flags & END_ROW) != 0 ? GridBagConstraints.REMAINDER : width;
		c.gridheight = height;
		c.fill = (flags & FILL_X) != 0
			? (flags & FILL_Y) != 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL
			: (flags & FILL_Y) != 0 ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
		c.weightx = ((flags & GROW_X) != 0 ? 1 : 0) + ((flags & GROW_X_MORE) != 0 ? 100 : 0);
		c.weighty = ((flags & GROW_Y) != 0 ? 1 : 0) + ((flags & GROW_Y_MORE) != 0 ? 100 : 0);
		growsX |= c.weightx > 0;
		growsY |= c.weighty > 0;
		c.anchor = ANCHORS[(flags & NORTH) != 0 ? 1 : (flags & SOUTH) != 0 ? 2 : 0]
			[(flags & EAST) != 0 ? 1 : (flags & WEST) != 0 ? 2 : 0];
		c.insets = new Insets((flags & TOP_GAP) != 0 ? scaledUnit : 0,
			((flags & NO_LEFT_GAP) != 0 ? 0 : scaledUnit) + ((flags & INDENT) != 0 ? 5 * scaledUnit : 0),
			(flags & NO_BOTTOM_GAP) != 0 ? 0 : scaledUnit,
			(flags & NO_RIGHT_GAP) != 0 ? 0 : scaledUnit);
		super.add(component, c);
		return component;
	}

	public void setRowSpan(final int rows) {
		rowSpan = rows;
	}

	public JLabel addLabel(final String text, final int flags) {
		final JLabel label = new JLabel(text);
		add(label, flags);
		return label;
	}

	public JCheckBox addCheckBox(final String text, final int flags, final boolean selected) {
		final JCheckBox checkBox = new JCheckBox(text, selected);
		add(checkBox, flags);
		return checkBox;
	}

	/**
	 * Adds an empty component, e.g. one that takes the extra space before a button row.
	 */
	public void addSpacer(final int flags) {
		add(Box.createRigidArea(new Dimension(0, 0)), flags);
	}

	public JButton addButton(final String text, final int flags, final ActionListener listener) {
		final JButton button = new JButton(text);
		button.addActionListener(listener);
		add(button, flags);
		return button;
	}

	/**
	 * Adds a row of equally wide buttons.
	 * @param labels the button texts, separated by '|'
	 * @param defaultLabel text of the button made the window's default button, or null
	 */
	public SlotPanel addButton(final String labels, final String defaultLabel, final int flags, final ActionListener listener) {
		final SlotPanel bar = new SlotPanel(this, 1);
		for (final String label : labels.split(BUTTON_SEPARATOR, -1)) {
			final JButton button = new JButton(label);
			button.addActionListener(listener);
			bar.add(button);
			if (label.equals(defaultLabel) && defaultButton == null)
				defaultButton = button;
		}
		add(bar, flags);
		return bar;
	}

	/**
	 * Adds a bar of buttons, e.g. a column of buttons beside a list.
	 * @param labels the button texts, separated by '|'
	 * @param axis BoxLayout.X_AXIS or BoxLayout.Y_AXIS
	 */
	public ButtonBarPanel addButtonBar(final String labels, final int axis, final ActionListener listener, final int flags) {
		final ButtonBarPanel bar = new ButtonBarPanel(axis);
		for (final String label : labels.split(BUTTON_SEPARATOR, -1)) {
			if (bar.getComponentCount() > 0)
				bar.add(Box.createRigidArea(new Dimension(scaledUnit, scaledUnit)));
			final JButton button = new JButton(label);
			button.addActionListener(listener);
			if (axis == BoxLayout.Y_AXIS)
				button.setMaximumSize(new Dimension(Short.MAX_VALUE, button.getPreferredSize().height));
			bar.add(button);
		}
		add(bar, flags);
		return bar;
	}

	/**
	 * Ends the layout: the last row is closed and a filler takes the extra space nothing
	 * else takes, so that the rows stay at the top left.
	 */
	public void finishLayout() {
		add(Box.createGlue(), END_ROW | NO_LEFT_GAP | NO_RIGHT_GAP | NO_BOTTOM_GAP
			| (growsX ? 0 : GROW_X) | (growsY ? 0 : GROW_Y));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		final JRootPane rootPane = getRootPane();
		if (defaultButton != null && rootPane != null && rootPane.getDefaultButton() == null)
			rootPane.setDefaultButton(defaultButton);
	}
}
