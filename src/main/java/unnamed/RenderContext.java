package unnamed;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Settings of the code view: numbered on/off options and the kind of source (Language) they apply to.
 * It also holds the values of the numbered options a {@link SettingsDialog} edits: for each option
 * whether its default is used (selected) and the value the user gave it.
 */
public class RenderContext implements InputSource2
{
	private final BitSet flags = new BitSet();
	private final int mode;

	public RenderContext(int mode)
	{
		this.mode = mode;
		for (int i = 0; i < options.length; i++)
			if (options[i] != null) {
				optionValues[i] = options[i].defaultValue;
				optionSelected[i] = true;
			}
		takeAsCommitted();
	}

	@Override
	public boolean getFlag(int option)
	{
		return flags.get(option);
	}

	public int getMode()
	{
		return mode;
	}

	// ---- the options of the settings dialogs ----

	/** The options by number; null where a number names none. */
	static final OptionDef[] options = new OptionDef[106];
	/** The options of a row of the grid of per-row values; none is defined, so the grid has no rows. */
	static final OptionDef[] gridOptions = new OptionDef[64];
	static final int gridRows = 0;
	/** The labels of the toggles of a kind 5 option; no option has that kind. */
	static final String[] toggleValues = {};
	/** The font names a font option offers, once {@link #ensureLoaded()} has looked them up. */
	static String[] choices = {};

	/** Numbers of the print options: what the page looks like. */
	static final int PRINT_HEADER = 11, PRINT_LINE_NUMBERS = 12, PRINT_COLORS = 13, PRINT_BOLD = 14,
		PRINT_WRAP = 15, PRINT_LANDSCAPE = 16, PRINT_FRAME = 17, PAPER_WIDTH = 23, PAPER_HEIGHT = 24,
		MARGIN_LEFT = 25, MARGIN_RIGHT = 26, MARGIN_TOP = 27, MARGIN_BOTTOM = 28, NUMBER_GAP = 29,
		HEADER_GAP = 30, LINE_GAP = 31, WRAP_INDENT = 32, TAB_WIDTH = 33, FRAME_PAD = 41, FONT_SIZE = 87,
		FONT_NAME = 88;

	static
	{
		String[] checks = { "Header with name and page", "Line numbers", "Colours", "Bold keywords",
			"Wrap long lines", "Landscape", "Frame around the text" };
		for (int i = 0; i < checks.length; i++)
			options[PRINT_HEADER + i] = new LabelDef(checks[i], new BooleanValue(i == 0 || i == 2 || i == 3 || i == 4));
		String[] lengths = { "Paper width", "Paper height", "Left margin", "Right margin", "Top margin",
			"Bottom margin", "Gap after line numbers", "Gap under header", "Space between lines",
			"Indent of wrapped lines", "Tab width" };
		double[] lengthDefaults = { 8.5, 11, 0.75, 0.75, 0.75, 0.75, 0.1, 0.2, 0, 0.5, 0.5 };
		for (int i = 0; i < lengths.length; i++)
			options[PAPER_WIDTH + i] = new ToggleDef(lengths[i], 0, lengthDefaults[i]);
		options[FRAME_PAD] = new ToggleDef("Gap inside the frame", 0, 0.1);
		options[FONT_SIZE] = new RangeDef("Font size", 1, 0, 6, 72, 10.0);
		options[FONT_NAME] = new RangeDef("Font", 4, 0, 0, 0, Font.MONOSPACED);
	}

	/** Looks up the font names the font option offers. */
	static synchronized void ensureLoaded()
	{
		if (choices.length == 0)
			choices = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	final Object[] optionValues = new Object[options.length];
	final boolean[] optionSelected = new boolean[options.length];
	final Object[][] gridValues = new Object[gridRows][gridOptions.length];
	final boolean[][] gridSelected = new boolean[gridRows][gridOptions.length];
	/** Defaults in place of the options' own, or null. */
	Overrides overrides;
	/** Hidden when a settings dialog of these settings is. */
	ComponentInspector presenter;
	private final int[] changeCounts = new int[options.length];
	private final Object[] committed = new Object[options.length];

	/** Defaults that replace the options' own for some settings. */
	static class Overrides
	{
		final Object[] optionOverrides = new Object[options.length];
		final Object[][] gridOverrides = new Object[gridRows][gridOptions.length];
	}

	/** Whether these are the settings of the program as a whole (else of one source). */
	boolean isAppMode()
	{
		return this instanceof CharsetDefaults;
	}

	/** The value an option has: its default where the default is used. */
	Object getOption(int option)
	{
		if (!optionSelected[option])
			return optionValues[option];
		return overrides != null ? overrides.optionOverrides[option] : options[option].defaultValue;
	}

	/** How often an option's value has changed in a {@link #commit()}. */
	int getChangeCount(int option)
	{
		return changeCounts[option];
	}

	/** Takes the edited values as the settings: counts the changed options and tells who shows them. */
	void commit()
	{
		for (int i = 0; i < options.length; i++)
			if (options[i] != null) {
				Object value = getOption(i);
				if (!Objects.equals(value, committed[i]))
					changeCounts[i]++;
				committed[i] = value;
			}
		if (completionCallback != null)
			completionCallback.onFinish();
		for (RenderContext user : users)
			if (user.completionCallback != null)
				user.completionCallback.onResult(0, null, null);
	}

	/** Takes the values as they are as the committed ones. */
	void takeAsCommitted()
	{
		for (int i = 0; i < options.length; i++)
			if (options[i] != null)
				committed[i] = getOption(i);
	}

	// ---- a view that shows these settings of another ----

	private int priority;
	private CompletionCallback completionCallback;
	/** The settings backed by these, told of their changes first by priority. */
	private final List<RenderContext> users = new ArrayList<>();

	void setPriority(int priority)
	{
		this.priority = priority;
	}

	/** Whose changes this view is told of (through its completion callback). */
	void setBackend(RenderContext backend)
	{
		backend.users.add(this);
		backend.users.sort(Comparator.comparingInt((RenderContext c) -> -c.priority));
	}

	/** No longer told of the changes of these settings. */
	void removeBackend(RenderContext backend)
	{
		backend.users.remove(this);
	}

	static RenderContext createDefaultBackend()
	{
		return CharsetDefaults.getInstance();
	}

	void setCompletionCallback(CompletionCallback callback)
	{
		completionCallback = callback;
	}
}
