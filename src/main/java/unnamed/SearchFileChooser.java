package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

/** A file chooser for search locations. */
public class SearchFileChooser extends CharsetFileChooser {

	public static final int MATCH_ANY = 0;
	public static final int MATCH_ALL = 1;

	private final HistoryComboBox patternBox;
	private final JCheckBox ignoreCaseBox;
	private final JCheckBox wholeWordBox;
	private final JCheckBox regexBox;
	private final JCheckBox includeHiddenBox;
	private final JComboBox<String> limitBox;
	private final JComboBox<IndexedItem> scopeBox;

	public SearchFileChooser(Component parent) {
		super(ChooserMode.SEARCH,parent,null,null,null,
			EnumSet.noneOf(ChooserOption.class),EnumSet.of(ChooserFlag.HELP_BUTTON),null);
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		FormPanel panel = getOptionPanel();

		panel.addLabel(labels5[5],34329);
		patternBox = new HistoryComboBox(true, labels5[8]);
		panel.add(new CenteredPanel(patternBox),
			33819);

		panel.addLabel(labels5[2],34329);
		//noinspection TypeMayBeWeakened
		scopeBox = new CompactComboBox<>(labels5[10]);
		scopeBox.addItem(new IndexedItem(MATCH_ANY, labels5[6]));
		scopeBox.addItem(new IndexedItem(MATCH_ALL, labels5[1]));
		panel.add(scopeBox, 32793);

		ignoreCaseBox = new JCheckBox(labels5[14],true);
		panel.add(ignoreCaseBox,33817);
		wholeWordBox = new JCheckBox(labels5[11],false);
		panel.add(wholeWordBox,33817);
		regexBox = new JCheckBox(labels5[4],false);
		panel.add(regexBox,33817);
		includeHiddenBox = new JCheckBox(labels5[0],false);
		panel.add(includeHiddenBox, 32793);

		panel.addLabel(labels5[7],33817);

		limitBox = new CompactComboBox<>(labels5[9]);
		limitBox.addItem(labels5[12]);
		limitBox.addItem(labels5[13]);
		limitBox.addItem(labels5[3]);
		limitBox.setSelectedIndex(2);
		limitBox.setEditable(true);
		panel.add(limitBox,33819);
	}

	public int getScopeIndex() {
		return ComboUtil.getSelected(scopeBox).index;
	}

	public int getMaxResults() {
		int retval = -1;
		String maxResultsText = ComboUtil.getText(limitBox);
		try {
			retval = Integer.parseInt(maxResultsText);
		} catch(NumberFormatException nfe) {
			// do nothing
		}
		return retval;
	}

	public boolean isIncludeHidden() {
		return includeHiddenBox.isSelected();
	}

	public String getPattern() {
		return ComboUtil.getText(patternBox);
	}

	public boolean isWholeWord() {
		return wholeWordBox.isSelected();
	}

	public boolean isIgnoreCase() {
		return ignoreCaseBox.isSelected();
	}

	public boolean isRegex() {
		return regexBox.isSelected();
	}

	@Override
	public void onShown(boolean b) {
		super.onShown(b);
		if(b) {
			String str = ClipboardHelper.getClipboardText(getToolkit());
			try {
				if(str != null) {
					patternBox.setSelectedItem(str);
				}
			} catch (NumberFormatException mfe) {
				throw asRuntime(mfe);
			}
			patternBox.getEditor().getEditorComponent()
				.requestFocusInWindow();
			((JTextComponent)patternBox.getEditor().getEditorComponent())
				.selectAll();
		}
	}

	public void clearPattern() {
		patternBox.removeAllItems();
	}

	private static final String[] labels5;

	// Unpacks the label strings.
	static {
		String[] decoded = new String[15]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0018';
		int pos = -1;
		outer: while (true) {
			int key = 106;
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
						labels5 = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0002';
						pos = -1;
						break;
				}
				key = 4;
				pos++;
				chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
				stage = 0;
			}
		}
	}

	private static NumberFormatException asRuntime(NumberFormatException rte) {
		return rte;
	}

	private static char[] unmask(String chunk) {
		char[] chars = chunk.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6d;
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
			switch (index % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 60;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 109;
					break;
			}
			target[current] = (char) (ch ^ (currentSeed ^ mask));
			index++;
		}
	}
}
