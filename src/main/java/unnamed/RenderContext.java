package unnamed;

import java.util.BitSet;

/** Settings of the code view: numbered on/off options and the kind of source (Language) they apply to. */
public class RenderContext implements InputSource2
{
	private final BitSet options = new BitSet();
	private final int mode;

	public RenderContext(int mode)
	{
		this.mode = mode;
	}

	@Override
	public boolean getFlag(int option)
	{
		return options.get(option);
	}

	public int getMode()
	{
		return mode;
	}
}
