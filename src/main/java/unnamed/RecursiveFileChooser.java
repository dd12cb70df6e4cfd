package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import solsavo.tool.PostExecData;

public class RecursiveFileChooser extends CharsetFileChooser {

	public RecursiveFileChooser(Component parent) {
		super(ChooserMode.SEARCH,parent,null,null,null,
			EnumSet.noneOf(ChooserOption.class),EnumSet.noneOf(ChooserFlag.class),
			null);
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		setDescription(labels6[8]);
		setMultiSelectionEnabled(true);

		FormPanel panel = getOptionPanel();

		final JCheckBox recurseBox = new JCheckBox(labels6[4],true);
		panel.add(recurseBox, 33817);
		final JCheckBox submitBox = new JCheckBox(labels6[6],true);
		panel.add(submitBox,33817);

		configure();
		getDialog().setTitle(labels6[1]);
		setApproveButtonText(labels6[5]);
		setApproveButtonMnemonic('C');
		setApproveButtonToolTipText(labels6[3]);
		setFilterIndex(3);

		addActionListener(evt -> {
			if(!evt.getActionCommand().equals(labels6[7]))
				return;
			ProgressGuard.pushWaitCursor();
			File[] selectedFiles = getSelectedFiles();
			List<File> collected = new ArrayList<>();
			collectFiles(collected, selectedFiles, recurseBox.isSelected());
			submitFiles(collected, submitBox.isSelected());
			ProgressGuard.popWaitCursor();
		});
	}

	@SuppressWarnings("SameParameterValue")
	private void submitFiles(List<? extends File> collected, boolean closeOnError) {
		if(!MessageDialog.confirmOkCancel(
			this,labels6[2]))
			return;

		FileRunChain sequence
			= new FileRunChain(
				this,closeOnError,collected);
		sequence.onPostExec(new PostExecData(
			0,false,false));
	}

	private static void collectFiles(List<? super File> collected,
			File[] selectedFiles, boolean recursive) {
		Set<File> seen = new HashSet<>();
		for(File file : selectedFiles)
			collectRecursive(seen, collected, file, recursive);
	}

	private static void collectRecursive(Set<? super File> seen, List<? super File> collected,
			File file, boolean recursive) {
		if(!file.isDirectory()) {
			if(ComparisonUtil.endsWithIgnoreCase(file.getName(), labels6[0]))
				collected.add(file);
			return;
		}
		if(recursive) {
			if(seen.contains(file))
				return;
			seen.add(file);
		}
		File[] children = file.listFiles();
		if(children == null)
			return;
		for(File child : children) {
			if(!child.isDirectory() || recursive)
				collectRecursive(seen, collected, child, recursive);
		}
	}

	private static final String[] labels6;

	// Unpacks the label strings.
	static {
		String[] decoded = new String[9]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0005';
		int pos = -1;
		outer: while (true) {
			int key = 78;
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
						labels6 = decoded;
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
				key = 18;
				pos++;
				chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
				stage = 0;
			}
		}
	}

	private static char[] unmask(String chunk) {
		char[] chars = chunk.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x58;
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
					mask = 45;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 88;
					break;
			}
			target[current] = (char) (ch ^ (currentSeed ^ mask));
			index++;
		}
	}
}
