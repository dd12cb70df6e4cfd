package solsavo.tool;

import unnamed.ComboUtil;
import unnamed.FileFontCache;

/**
 *  Provides access to certain utility functions.
 */
public class BasicToolUtil {
	
	public static int getMenuShortcutKeyMaskEx() {
		return ComboUtil.MENU_SHORTCUT_MASK;
	}
		
	/**
	 *  @see unnamed.FileFontCache#getFontHeight()
	 */
	public static int getSpacing() {
		return (1 + FileFontCache.getFontHeight()) / 3;
	}
		
}
