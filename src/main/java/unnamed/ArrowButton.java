package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.Border;

import solsavo.Colors;

class ArrowButton extends JButton {

	final ArrowIconButton button;

	ArrowButton(ArrowIconButton button) {
		this.button = button;
		super.setBorder(new ButtonBorder(this, ThemeManager.getInstance().getColor(Colors.FG), 1, button));
		setMargin(new Insets(0, 0, 0, 0));
		setToolTipText("");
		setIcon(button.normalIcon);
		setRolloverIcon(button.hoverIcon);
		setSelectedIcon(button.hoverIcon);
		setPressedIcon(button.hoverIcon);
		setVisible(false);
		addMouseListener(button.panel.dragMouseListener);
		addMouseListener(new VisibilityMouseListener(this, button));
		addActionListener(e -> button.info.onAction());
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String before = tooltipPrefix;
		String after = button.info.getTooltip();
		return before + after;
	}

	@Override
	public void setBorder(Border border) {
		// ignored so that the look and feel cannot replace the border set in the constructor
	}
	
	private static final String tooltipPrefix = decryptString(114, toXorChars(""));

	private static char[] toXorChars(String original) 
	{
		char[] arr = original.toCharArray();

		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ '\u0005');

		return arr;
	}

	private static String decryptString(int code, char[] encrypted) 
	{
		for (int i = 0, len = encrypted.length; i < len; i++)
			encrypted[i] = (char) (((char) (encrypted[i] ^ code)) ^ new int[] { 59, 119, 117, 15, 33, 44, 5 }[i % 7]);

		return (new String(encrypted)).intern();
	}
}
