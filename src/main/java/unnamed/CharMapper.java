package unnamed;

import java.awt.Color;
import java.io.File;

/** What the kinds of source (Language) are called, their file suffixes and how they are laid out. */
public final class CharMapper
{
	private CharMapper()
	{
	}

	static int getKindCount()
	{
		return Language.values().length;
	}

	static String getKindName(int kind)
	{
		return Language.values()[kind].label;
	}

	static String[] getKindExtensions(int kind)
	{
		return Language.values()[kind].extensions.clone();
	}

	/** The kind of a file by its suffix, or -1. */
	static int findKind(File file)
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return -1;
		String suffix = name.substring(dot + 1);
		for (Language language : Language.values())
			for (String extension : language.extensions)
				if (extension.equalsIgnoreCase(suffix))
					return language.ordinal();
		return -1;
	}

	/** The kind of this name, or -1. */
	public static int findKind(String name)
	{
		for (Language language : Language.values())
			if (language.label.equals(name))
				return language.ordinal();
		return -1;
	}

	static boolean usesLineContinuation(int kind)
	{
		return kind >= 0 && Language.values()[kind].lineContinuation;
	}

	/** The column short last lines are padded to (0: none); no kind has a fixed layout. */
	static int getMargin(int kind)
	{
		return 0;
	}

	static boolean supportsCompactMode(int kind)
	{
		return kind >= 0 && Language.values()[kind].braces;
	}

	/** The colour of a kind's file icons: its style's, else one of a spread of hues (grey for files of no or several kinds). */
	static Color getColor(int kind)
	{
		if (kind < 0 || kind >= getKindCount())
			return Color.GRAY;
		if (Language.values()[kind].style != null)
			return Language.values()[kind].style.color;
		return Color.getHSBColor(kind / (float) getKindCount(), 0.55f, 0.75f);
	}

	/** The letter on a kind's file icons: its style's, else the first of its name (none for files of no or several kinds). */
	static char getFlags(int kind)
	{
		if (kind < 0 || kind >= getKindCount())
			return ' ';
		if (Language.values()[kind].style != null)
			return Language.values()[kind].style.shortcut;
		return getKindName(kind).charAt(0);
	}
}
