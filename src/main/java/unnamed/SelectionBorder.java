/*
 * Border for anchored frames that paints nothing when a frame is neither selected nor blocked, a
 * one-pixel outline in the frame's background colour when it is only selected, and a three-pixel
 * band when it is blocked. Insets always reserve three pixels per side, so the frame's content
 * does not move as its state changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

class SelectionBorder implements Border
{
	private final int thickness = 3;
	
	
	@Override
	public Insets getBorderInsets(Component c)
	{
		return new Insets(thickness, thickness, thickness, thickness);
	}
	
	
	@Override
	public boolean isBorderOpaque()
	{
		return false;
	}
	
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// Any other component raises an InternalError carrying the message built at class load.
		if (!(c instanceof AnchoredFrame))
			throw new InternalError(errorMessage);
		
		AnchoredFrame frame = (AnchoredFrame)c;
		if (!frame.isSelected() && !frame.isBlocked())
			return;
		
		Color oldColor = g.getColor();
		g.setColor(frame.getBackgroundColor());
		
		// Each pass draws one pixel further in: with width 100, widths 99, 97 and 95 at offsets 0,
		// 1 and 2.
		int count = frame.isBlocked() ? thickness : 1;
		for (int i = 0; i < count; i++) {
			g.drawRect(
				x + i,
				y + i,
				width - i - i - 1,
				height - i - i - 1);
		}
		// Restores the caller's colour so later painting with the shared Graphics is unaffected.
		g.setColor(oldColor);
	}
	
	
	private static final String errorMessage;
	
	
	static 
	{
		String msg = decryptString(37, decryptChars(""));
		errorMessage = msg;
	}
	
	
	private static char[] decryptChars(final String s)
	{
		final char[] toCharArray = s.toCharArray();
		if (toCharArray.length == 1) {
			toCharArray[0] ^= '\u0077';
		}
		return toCharArray;
	}
	
	
	/**
	 * XORs each character in place with xor combined with a key that repeats every seven
	 * positions, then returns the interned string.
	 */
	private static String decryptString(int xor, final char[] array)
	{
		int index = 0;
		char[] array2 = array;
		while (array2.length > index) {
			int key;
			switch (index % 7) {
				case 0:
				key = 32;
				break;
				case 1:
				key = 70;
				break;
				case 2:
				key = 42;
				break;
				case 3:
				key = 53;
				break;
				case 4:
				key = 7;
				break;
				case 5:
				key = 121;
				break;
				default:
				key = 119;
				break;
			}
			array2[index] ^= (char)(xor ^ key);
			++index;
		}
		return new String(array2).intern();
	}
}
