/*
 * Deferred callback that, once handed a debug context, passes its stored node, node copy, notifier
 * and two flags to the tree model's refreshNode. It always reports true. Its description is
 * decoded once at class load, and toString always returns that same interned string.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class RefreshTask implements DebugCallback {
	final ChangeMap node;
	final ChangeMap nodeCopy;
	final ChangeNotifier notifier;
	final boolean childrenOnly;
	final boolean reset;
	final TreeModel2 treeModel;
	/**
	 * The static decode helpers are used before any instance exists, which works because they read
	 * no other static state.
	 */
	private static final String DESCRIPTION = decrypt(58, toXorChars(""));

	RefreshTask(TreeModel2 treeModel, ChangeMap node, ChangeMap nodeCopy, ChangeNotifier notifier,
			boolean childrenOnly, boolean reset) {
		this.treeModel = treeModel;
		this.node = node;
		this.nodeCopy = nodeCopy;
		this.notifier = notifier;
		this.childrenOnly = childrenOnly;
		this.reset = reset;
	}

	@Override
	public boolean accept(DebugContext context) {
		treeModel.refreshNode(context, node, nodeCopy, notifier, childrenOnly, reset);
		return true;
	}

	@Override
	public String toString() {
		return DESCRIPTION;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-char input gets the extra XOR with 90; longer input passes through unchanged.
		if (chars.length == 1) {
			char ch = chars[0];
			chars[0] = (char) (ch ^ 90);
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		int keyState = key;
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			int mask = 0;
			switch(i % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 60;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 90;
			}
			// The mask cycles through seven values by index mod 7. XOR is its own inverse, so the
			// same key restores the input.
			chars[i] = (char) (ch ^ (keyState ^ mask));
		}
		return new String(chars).intern();
	}
}
