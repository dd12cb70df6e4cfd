package solsavo.tool;

import unnamed.ComboUtil;
import unnamed.UserDirs;

/**
 *  Provides access to certain utility functions.
 */
public class BasicToolUtil {
	
	public static int getMenuShortcutKeyMaskEx() {
		return ComboUtil.MENU_SHORTCUT_MASK;
	}
		
	/**
	 *  @see unnamed.UserDirs#getFontHeight()
	 */
	public static int getSpacing() {
		return (1 + UserDirs.getFontHeight()) / 3;
	}
		
}
