/*
 * Toolbar-style action that, when fired, reads two values stored on itself, a boolean flag and an
 * optional file source, and forwards the event's command to the debug panel together with them.
 * The two property keys are built once in the static initializer and are shared by every instance.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ActionBinding extends ToolAction2
{
	final DebugPanel panel;

	ActionBinding(final DebugPanel panel, final String name, final IconKind iconKind, final IconKind hoverIcon,
	              final String tooltip, final String mnemonic, final String accelerator, final boolean hoverable,
	              final boolean immediateExecution)
	{
		super(name, iconKind, hoverIcon, tooltip, mnemonic, accelerator, hoverable, immediateExecution);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// Unboxing throws NullPointerException if this property was never set on the action, so it
		// must be put before the action can fire.
		final boolean noAutoChain = (Boolean)this.getValue(keys[0]);

		final FileSourceBase autoSource = (FileSourceBase)this.getValue(keys[1]);

		// A missing file source is passed on as a null name.
		final String autoString = autoSource!=null?autoSource.getName():null;

		panel.handleCommand(e.getActionCommand(), noAutoChain, autoString);
	}
	private static final String[] keys;

	// The keys are stored packed in one string; each part is preceded by its length.
	static
	{
		final String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		final String packed = "";
		final int length = packed.length();
		// The first part's length is preset here rather than read from the packed string.
		char partLength = '\u0010';
		int index = -1;
		while (true)
		{
			index++;
			// Each pass steps over the length character, then takes up to partLength characters,
			// with both substring ends clamped to the string's end.
			decoded[count++] = decodeString(93, xorChars(packed.substring(Math.min(index, length), Math.min(index + partLength, length))));
			// The character right after a part holds the next part's length, and the loop stops
			// once the index reaches the end.
			if ((index += partLength) >= length) break;
			partLength = packed.charAt(index);
		}
		keys = decoded;
	}

	private static char[] xorChars(final String orig)
	{
		final char[] chars = orig.toCharArray();
		// Only a one-character part gets this extra XOR; longer parts pass through unchanged.
		if (chars.length == 1) chars[0] ^= 3;
		return chars;
	}

	// Reverses the per-position character masking of a stored string.
	private static String decodeString(final int key, final char[] chars)
	{
		for (int a = 0; a < chars.length; a++)
		{
			final int mask;
			// The mask repeats every seven positions and is combined with the key, so an output
			// character depends on both its value and its position modulo 7.
			switch (a % 7)
			{
				case 0: mask = 107; break;
				case 1: mask = 103; break;
				case 2: mask = 39; break;
				case 3: mask = 20; break;
				case 4: mask = 89; break;
				case 5: mask = 28; break;
				default: mask = 3; break;
			}
			chars[a] = (char)(chars[a] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
