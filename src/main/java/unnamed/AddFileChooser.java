/*
 * Extends the charset chooser in ADD mode with a two-item radio group, a message bar and one extra
 * checkbox. The superclass turns the item list into radio buttons whose action commands are their
 * labels, and the getters here read that group and the checkbox. The static block fills the label
 * array once, before any constructor runs.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBox;

public class AddFileChooser extends CharsetFileChooser {

	private final JCheckBox optionBox;

	public AddFileChooser(Component parent) {
		// No options are passed, so the superclass adds no binary, charset or language controls.
		// The first item, labels4[4], is also passed as the selected item, so that button starts
		// selected.
		super(ChooserMode.ADD, parent, List.of(labels4[4], labels4[0]), labels4[4], labels4[3],
			EnumSet.noneOf(ChooserOption.class), EnumSet.of(ChooserFlag.SHOW_MESSAGE_BAR), null);
		FormPanel panel = getOptionPanel();
		optionBox = new JCheckBox(labels4[2],false);
		panel.add(optionBox, 33305);
	}

	public boolean isSecondChoiceSelected() {
		// Reads the selected button's action command, which the superclass sets to the button's
		// text. getEncodingChoice uses the group's selection, so a button must be selected.
		return getEncodingChoice().equals(labels4[1]);
	}

	public boolean isOptionChecked() {
		return optionBox.isSelected();
	}

	private static final String[] labels4;

	// Unpacks the label strings.
	static {
		String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\b';
		int pos = -1;
		// Each pass reads a length-prefixed chunk at pos and decodes it. The first stage uses key
		// 98 and the second uses key 25. The result is appended to decoded, and labels4 is
		// assigned once the second stage passes packedLength.
		outer: while (true) {
			int key = 98;
			pos++;
			String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
			int stage = -1;
			while (true) {
				int previousStage = stage;
				String value = decode(key, unmask(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							break;
						}
						labels4 = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\t';
						pos = -1;
						break;
				}
				key = 25;
				pos++;
				chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
				stage = 0;
			}
		}
	}

	private static char[] unmask(String chunk) {
		char[] chars = chunk.toCharArray();
		// A single-character chunk gets an extra XOR with 0x2b before decode.
		if (chars.length == 1) {
			chars[0] ^= 0x2b;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		int length = chars.length;
		char[] buffer = chars;
		int seed = key;
		int index = 0;
		while (true) {
			int remaining = length;
			char[] bufferCopy = buffer;
			int seedCopy = seed;
			length = remaining;
			if (remaining <= index) {
				return new String(buffer).intern();
			}
			char[] target = buffer;
			int currentSeed = seed;
			int current = index;
			char ch = target[current];
			int mask;
			// The mask cycles with the position modulo 7. It is XORed with the key into each char,
			// in place, and the result is interned.
			switch (index % 7) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 43;
					break;
			}
			target[current] = (char) (ch ^ (currentSeed ^ mask));
			index++;
		}
	}
}
