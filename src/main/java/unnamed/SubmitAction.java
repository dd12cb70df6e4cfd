/*
 * When fired, sends a fixed command key to the context's debug panel with the flag false and the
 * most recent text from Ids. The command key is decoded once at class load by the two helpers
 * below.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SubmitAction extends AbstractAction {
    final AppContext context;
    private static final String actionKey = decodeString(118, xorChars(""));

    SubmitAction(AppContext context) {
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        // Throws NullPointerException if the context's debugPanel has not been set yet.
        context.debugPanel.handleCommand(SubmitAction.actionKey, false, Ids.getMostRecentText());
    }
    private static char[] xorChars(final String orig)
	{
		final char[] chars = orig.toCharArray();
		// Only a one-character string gets this extra XOR before the positional mask.
		if (chars.length == 1) chars[0] ^= 7;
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
				case 0: mask = 63; break;
				case 1: mask = 89; break;
				case 2: mask = 83; break;
				case 3: mask = 63; break;
				case 4: mask = 104; break;
				case 5: mask = 82; break;
				default: mask = 7; break;
			}
			chars[a] = (char)(chars[a] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
