package unnamed;

import java.awt.Component;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

class SourceChooserDialog {
	public ChoiceResult show () {
		dialog.setVisible(true);
		return result;
	}
	
	public void onAction (String actionName) {
		if (actionName.equals(messages[2])) {
			dialog.dispose();
			return;
		}
		
		SourceEntry entry = list.getSelectedValue();
		
		if (entry == null && listModel.getSize() == 1)
			entry = listModel.getElementAt(0);
		
		if (entry == null) {
			MessageDialog.showWarning(dialog, messages[3]);
			return;
		}
		
		result = new ChoiceResult ();
		result.entry = entry;
		result.className = entry.className;
		dialog.dispose();
	}
	
	private void populate (String selectedName, List<? extends SourceEntry> entries) {
		if (list == null)
			return;
		
		listModel.clear();
		listModel.setSize(entries.size());
		int selectedIndex = -1;
		for (int i = 0; i < entries.size(); i++) {
			SourceEntry e = entries.get(i);
			listModel.set(i, e);
			
			if (selectedIndex < 0 && e.className.equals(selectedName))
				selectedIndex = i;
		}
		if (selectedIndex >= 0)
			list.setSelectedIndex(selectedIndex);
	}
	
	SourceChooserDialog (Component parent, List<? extends SourceEntry> entries, String selectedName, boolean appletRun) {
		dialog = SolsaVoDialog.createDialog(parent, EnumSet.of(
			SolsaVoDialog.Flags.MODAL,
			SolsaVoDialog.Flags.DOUBLE_PACK));
		
		String type = appletRun ? messages[6] : messages[5];
		dialog.setTitle(messages[4] + type + messages[1]);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		FormPanel p = new FormPanel();
		dialog.getContentPane().add(p);
		
		if (selectedName != null) {
			String[] split = selectedName.split("");
			if (split.length == 1)
				selectedName = split[0];
			else
				selectedName = null;
		}
		
		p.addLabel(type + messages[8], 34305);
		listModel = new DefaultListModel<SourceEntry>();
		list = new TooltipList<SourceEntry>(listModel, type + messages[8]);
		list.addMouseListener(new DoubleClickListener(this));
		
		populate(selectedName, entries);
		p.add(new JScrollPane(list), 31);
		p.addButton(messages[0], messages[7], 515,
			e -> onAction(e.getActionCommand()));
		p.finishLayout();
		
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
	}
	
	private static char[] unmask (String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3e;
		return chars;
	}
	
	private static String decode (int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 92;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	//// values ////
	
	private final SolsaVoDialog dialog;
	private final JList<SourceEntry> list;
	private final DefaultListModel<SourceEntry> listModel;
	
	private ChoiceResult result;
	
	//// constants ////
	
	private static final String[] messages;
	
	static {
		// decode the packed message strings, the first block with one key, the second with another
		String[] decoded = new String[9]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\t';
		int key = 90;
		boolean secondBlock = false;
		int index = -1;
		while (true) {
			index++;
			String part = packed.substring(Math.min(index, packedLength), Math.min(index + partLength, packedLength));
			decoded[count++] = decode(key, unmask(part));
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			packed = "";
			packedLength = packed.length();
			partLength = '\u0002';
			key = 42;
			index = -1;
		}
		messages = decoded;
	}

}
