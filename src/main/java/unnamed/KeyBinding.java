/*
 * Binds a keystroke to a command. bind registers the keystroke in an input map and a KeyBinding in
 * the action map under the same prefixed key, which is how Swing links the two. When the keystroke
 * fires, the binding passes a new event to the listener with the original source and its own
 * command as the action command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

public class KeyBinding extends AbstractAction
{
	private final String command;
	private final ActionListener listener;

	public KeyBinding(final String command, final ActionListener listener)
	{
		this.command = command;
		this.listener = listener;
	}

	public static void bind(final InputMap inputMap, final int key, final int mask, final ActionMap actionMap, final String command, final ActionListener listener)
	{
		final String mapKey = mapKeyPrefix+command;
		// Binding the same command again overwrites both map entries, and the old listener is
		// dropped.
		inputMap.put(KeyStroke.getKeyStroke(key, mask), mapKey);
		actionMap.put(mapKey, new KeyBinding(command, listener));
	}

	public void actionPerformed(final ActionEvent e)
	{
		listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, command));
	}
	private static final String mapKeyPrefix = decodeString(50, xorChars(""));

	private static char[] xorChars(final String orig)
	{
		final char[] chars = orig.toCharArray();
		// Only a one-character string gets this extra XOR before the positional mask is applied.
		if (chars.length == 1) chars[0] ^= 79;
		return chars;
	}

	// Reverses the per-position character masking of a stored string.
	private static String decodeString(final int key, final char[] chars)
	{
		for (int a = 0; a < chars.length; a++)
		{
			final int mask;
			// The mask repeats every seven positions and is XORed with the key, so each
			// character's result depends on its position modulo 7.
			switch (a % 7)
			{
				case 0: mask = 83; break;
				case 1: mask = 107; break;
				case 2: mask = 96; break;
				case 3: mask = 112; break;
				case 4: mask = 4; break;
				case 5: mask = 68; break;
				default: mask = 79; break;
			}
			chars[a] = (char)(chars[a] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
