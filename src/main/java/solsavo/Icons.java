/*
 * Static factory for square file and folder icons from LabelFactory, giving each call its own
 * empty copy of a NodeFlag set.
 */
package solsavo;

import java.awt.Color;
import java.util.EnumSet;

import javax.swing.Icon;

import unnamed.NodeFlag;
import unnamed.LabelFactory;
import unnamed.ShowHideKey;

public class Icons {

	public static Icon getFileIcon(int iconSize, char letter, Color color) {
		return LabelFactory.create(iconSize, iconSize, letter, ShowHideKey.FILE, color, flags.clone());
	}

	public static Icon getFolderIcon(int iconSize) {
		return LabelFactory.create(ShowHideKey.FOLDER, iconSize, flags.clone());
	}

	/**
	 * Only ever cloned here, so the factory gets a separate set and cannot change this one.
	 */
	private static final EnumSet<NodeFlag> flags = EnumSet.noneOf(NodeFlag.class);
}
