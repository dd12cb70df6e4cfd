/*
 * Builds the tabs for one focus index of a TabHost. The first tab holds a TabContent, which is
 * also stored in the host's tabContents at that index. Next comes a primary panel, whose label
 * depends on the owner, then a mapping tab only when CharMapper reports the index mapped, then an
 * extra tab when the owner asks for one. Tab labels come from tabLabels, which is built once at
 * class load.
 */
package unnamed;

import javax.swing.JTabbedPane;

public class OptionTabbedPane extends JTabbedPane {
	
	OptionTabbedPane(TabHost host, int focus) {
		this.tabHost = host;
		// The TabContent is stored in the host first, so the host holds the same instance the
		// first tab shows.
		host.tabContents[focus] = new TabContent(host, focus);
		String[] arr = tabLabels;
		addTab(arr[4], host.tabContents[focus]);
		String string = host.owner.usesAlternateLabel() ? arr[0]
				: tabLabels[3];
		addTab(string, host.createPrimaryPanel(focus));
		if (CharMapper.isMapped(focus))
			addTab(tabLabels[1], host.createMappingPanel(focus));
		if (host.owner.showsExtraTab()) {
			String string2 = tabLabels[2];
			addTab(string2, host.createExtraPanel(focus));
		}
	}

	final TabHost tabHost;

	private static final String[] tabLabels;

	static {
		String[] strings = new String[5]; java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0013';
		int index = -1;
		outer: while (true) {
			int key = 30;
			index++;
			String chunk = data.substring(Math.min(index, dataLength), Math.min(index + chunkLength, dataLength));
			int stage = -1;
			while (true) {
				String decoded = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						strings[count++] = decoded;
						if ((index += chunkLength) < dataLength) {
							chunkLength = data.charAt(index);
							break;
						}
						tabLabels = strings;
						break outer;
					default:
						strings[count++] = decoded;
						if ((index += chunkLength) < dataLength) {
							chunkLength = data.charAt(index);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\f';
						index = -1;
						break;
				}
				key = 123;
				index++;
				chunk = data.substring(Math.min(index, dataLength), Math.min(index + chunkLength, dataLength));
				stage = 0;
			}
		}
	}

	/**
	 * Works on a new array; a one-char string also has its char XORed with 0x1b.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1b;
		}
		return chars;
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask repeats every seven positions, and the
	 * result is interned.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 26;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
