package solsavo;

import java.awt.Color;
import java.util.EnumSet;

import javax.swing.Icon;

import unnamed.IconFlag;
import unnamed.LabelFactory;
import unnamed.ShowHideKey;

public class Icons {

	public static Icon getFileIcon(int iconSize, char letter, Color color) {
		return LabelFactory.createFileIcon(iconSize, iconSize, letter, ShowHideKey.FILE, color, flags.clone());
	}

	public static Icon getFolderIcon(int iconSize) {
		return LabelFactory.createFolderIcon(ShowHideKey.FOLDER, iconSize, flags.clone());
	}

	private static final EnumSet<IconFlag> flags = EnumSet.noneOf(IconFlag.class);
}
