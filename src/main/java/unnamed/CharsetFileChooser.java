package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

public class CharsetFileChooser extends CustomFileChooser {

	private ButtonGroup encodingGroup;
	private JRadioButton binTextButton;
	private JRadioButton binButton;
	private JComboBox<CharsetOption> charsetBox;
	private JCheckBox bomCheckBox;
	private JComboBox<String> languageBox;

	public CharsetFileChooser(ChooserMode mode, Component parent, String title,
			List<String> items, String selectedItem, String itemListTitle,
			EnumSet<ChooserOption> options, EnumSet<ChooserFlag> flags, File current) {
		super(mode, parent, title, flags, current);

		FormPanel charsetPanel = getOptionPanel();

		boolean showBinText = options.contains(ChooserOption.BIN_TEXT_CHOICE);
		boolean showCharset = options.contains(ChooserOption.CHARSET_CHOICE);
		boolean showLang = options.contains(ChooserOption.LANGUAGE_CHOICE);
		if(items != null) {
			charsetPanel.addLabel(itemListTitle,34329);

			encodingGroup = new ButtonGroup();
			for(int i = 0; i < items.size(); i++) {
				String text = items.get(i);
				JRadioButton button = new JRadioButton(text,
					text.equals(selectedItem));
				button.setMargin(
					new Insets(0,0,0,0));
				button.setActionCommand(text);
				encodingGroup.add(button);
				charsetPanel.add(button,
					0x8019 | (i + 1 >= items.size() && (showLang || showCharset) ? 0 : 1024));
			}
		}

		if (showBinText) {
			charsetPanel.addLabel(labels[1],33817);

			ButtonGroup binGroup = new ButtonGroup();

			binTextButton = new JRadioButton(labels[3],true);
			ActionListener listener = evt -> {
				if (charsetBox != null) {
					charsetBox.setEnabled(binTextButton.isSelected());
					updateBomEnabled();
				}
			};
			binTextButton.setMargin(
				new Insets(0,0,0,0));
			binGroup.add(binTextButton);

			FormPanel binPanel = new FormPanel();
			binPanel.add(binTextButton,
				0x8818 | (!showCharset && !showLang ? 0 : 1024));
			binButton = new JRadioButton(labels[2],false);
			binButton.setMargin(
				new Insets(0,0,0,0));
			binGroup.add(binButton);
			binPanel.add(binButton,
				0x8019 | (!showCharset && !showLang ? 0 : 1024));

			binTextButton.addActionListener(listener);
			binButton.addActionListener(listener);

			charsetPanel.add(binPanel,33817);
		}

		if(showCharset) {
			String charsetText = labels[7];
			charsetPanel.addLabel(charsetText,33817);
			charsetBox = new CompactComboBox<>(
				charsetText);
			charsetPanel.add(charsetBox,
				0x8019 | (showLang && mode != ChooserMode.SAVE ? 0 : 1024));
			fillCharsetItems(charsetBox);
			if (mode == ChooserMode.SAVE) {
				bomCheckBox = new JCheckBox(labels[5]);
				charsetPanel.add(bomCheckBox,
					0x8019 | (showLang ? 0 : 1024));
			}

			if (bomCheckBox != null) {
				charsetBox.addItemListener(evt -> {
					if (evt.getStateChange() != ItemEvent.SELECTED) {
						return;
					}
					updateBomEnabled();
				});
			}
			updateBomEnabled();
		}
		if(showLang) {
			String chooseLanguageText = labels[6];
			charsetPanel.addLabel(chooseLanguageText, 33817);
			languageBox = new CompactComboBox<>(chooseLanguageText);
			int optionCount = CharMapper.getKindCount();
			languageBox.setMaximumRowCount(optionCount + 1);
			charsetPanel.add(languageBox, 33817);
			languageBox.addItem(labels[4]);
			for(int i = 0; i < optionCount; i++)
				languageBox.addItem(CharMapper.getKindName(i));
		}

		if (!options.contains(ChooserOption.NO_LANGUAGE_FILTERS)) {
			boolean wide = options.contains(ChooserOption.WIDE_FILTERS);
			addFilter(FileTypeFilter.getFilter(-2));
			int optionCount = CharMapper.getKindCount();
			for(int i = 0; i < optionCount; i++) {
				if (i == 10)
					continue;
				addFilter(wide
					? FileTypeFilter.getFilterWithSuffix(i)
					: FileTypeFilter.getFilter(i));
			}
		}
		setFileFilter(getAcceptAllFileFilter());
	}

	public CharsetFileChooser(ChooserMode mode, Component parent, List<String> items,
			String selectedItem, String itemListTitle, EnumSet<ChooserOption> options,
			EnumSet<ChooserFlag> flags, File current) {
		this(mode, parent, labels[0], items,
			selectedItem, itemListTitle, options, flags, current);
	}

	private static final String[] labels;

	// Unpacks the label strings.
	static {
		String[] decoded = new String[8]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0004';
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
						labels = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0010';
						pos = -1;
						break;
				}
				key = 70;
				pos++;
				chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
				stage = 0;
			}
		}
	}

	private static void fillCharsetItems(JComboBox<? super CharsetOption> box) {
		for (CharsetOption option : CharsetUtil.getCharsetOptions()) {
			box.addItem(option);
		}
	}

	public boolean isBomSelected() {
		return bomCheckBox != null && bomCheckBox.isSelected();
	}

	public Charset resolveCharset(Charset defaultCharset) {
		if (charsetBox == null) {
			if (defaultCharset != null) {
				return defaultCharset;
			}
			return CharsetDefaults.getDefaultCharset();
		}
		return ComboUtil.getSelected(charsetBox)
			.orDefault(defaultCharset);
	}

	public int getLanguageIndex() {
		if(languageBox == null)
			return -1;
		else
			return languageBox.getSelectedIndex() - 1;
	}

	public Charset getSelectedCharset() {
		if (charsetBox == null) {
			return null;
		}
		return ComboUtil.getSelected(charsetBox).getCharset();
	}

	public String getEncodingChoice() {
		return encodingGroup.getSelection().getActionCommand();
	}

	public boolean isBinTextSelected() {
		return binTextButton.isSelected();
	}

	public void setCharset(Charset charset, boolean bom) {
		charsetBox.setSelectedItem(new CharsetOption(charset));
		if(bomCheckBox != null) {
			bomCheckBox.setSelected(bom);
		}
	}

	public void setFilterIndex(int index) {
		setFileFilter(index < 0 || index == 10
			? getAcceptAllFileFilter()
			: FileTypeFilter.getFilter(index));
	}

	public void setChoicesEnabled(boolean enabled) {
		ComboUtil.setEnabled(encodingGroup, enabled);
	}

	public void selectEncoding(String encoding) {
		ComboUtil.select(encodingGroup, encoding);
	}

	public void selectBinText(boolean binText) {
		if (binText) {
			binTextButton.setSelected(true);
		} else {
			binButton.setSelected(true);
		}
	}

	private void updateBomEnabled() {
		if(bomCheckBox == null)
			return;
		if(!charsetBox.isEnabled()) {
			bomCheckBox.setEnabled(false);
			return;
		}
		Charset charset = ComboUtil.getSelected(charsetBox)
			.orDefault(null);
		bomCheckBox.setEnabled(CharsetUtil.getBom(charset) != null);
	}

	public void setSelectedFileName(String name) {
		setSelectedFile(new File(getCurrentDirectory(), name));
	}

	private static char[] unmask(String chunk) {
		char[] chars = chunk.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x79;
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
					mask = 112;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 113;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 121;
					break;
			}
			target[current] = (char) (ch ^ (currentSeed ^ mask));
			index++;
		}
	}
}
