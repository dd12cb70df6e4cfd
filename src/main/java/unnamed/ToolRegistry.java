/*
 * Asks the user once per tool whether to allow it and remembers the answer for the rest of the
 * run. checkTool records a tool in seenTools the first time it sees it and shows a choice dialog
 * built from the tool's menu name and the static table strings. It adds the tool to acceptedTools
 * if the first button is chosen, and later calls return the stored answer without asking.
 * isAccepted only reads acceptedTools and never prompts. Both sets are static and unsynchronized.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

import solsavo.Tool;

public class ToolRegistry {
	private static final Collection<Tool> seenTools = new HashSet<Tool>();
	private static final Collection<Tool> acceptedTools = new HashSet<Tool>();

	public static boolean checkTool(final Tool tool) {
		// A tool already seen returns its stored answer, so a refused tool is never asked again.
		if (seenTools.contains(tool)) {
			return acceptedTools.contains(tool);
		}
		// The tool is marked seen before the dialog, so if the dialog throws, the tool counts as
		// refused on later calls.
		seenTools.add(tool);
		final AppContext appContext = AppContext.getInstance();
		final String menuName = tool.getMenuName();
		// The message joins table entry 3, the menu name and entry 0, and entries 1 and 2 are the
		// dialog's other arguments. Button index 0 accepts and any other index refuses.
		if (MessageDialog.showChoice(appContext, strings[3] + menuName + strings[0], strings[1], strings[2], null).getButtonIndex() == 0) {
			acceptedTools.add(tool);
			return true;
		}
		return false;
	}

	public static boolean isAccepted(final Tool tool) {
		return acceptedTools.contains(tool);
	}

	/**
	 * Four-entry table filled once by the static initializer; indexes 0 to 3 are read by
	 * checkTool.
	 */
	private static final String strings[];

	// Decodes the string table.
	static {
		// Reads the encoded text as chunks, each preceded by a char holding its length, and
		// decodes each chunk with the current key in order. The first source uses key 118. The
		// second, stage 0, uses key 84, and the array is published to strings when that source
		// ends.
		String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0128';
		int offset = -1;
		outer: while (true) {
			int key = 118;
			offset++;
			String chunk = encoded.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = encoded.charAt(offset);
							break;
						}
						strings = decoded;
						break outer;

					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = encoded.charAt(offset);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\u0010';
						offset = -1;
						break;
				}
				key = 84;
				offset++;
				chunk = encoded.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
				stage = 0;
			}
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A one-char chunk gets an extra XOR with 0x40 before the general decode.
		if (chars.length == 1) {
			chars[0] ^= 0x40;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every 7 positions, so index 7 uses the same mask as index 0; each
			// char is XORed with key ^ mask.
			switch (index % 7) {
				case 0:
					mask = 40;
					break;

				case 1:
					mask = 108;
					break;

				case 2:
					mask = 89;
					break;

				case 3:
					mask = 28;
					break;

				case 4:
					mask = 116;
					break;

				case 5:
					mask = 33;
					break;

				default:
					mask = 64;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
