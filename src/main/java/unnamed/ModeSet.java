package unnamed;

import java.util.EnumSet;

/**
 * A named set of modes.
 */
public class ModeSet
{

    private final String name;

    private final EnumSet<Mode> flags;

    public ModeSet(String name, EnumSet<Mode> flags)
    {
        this.name = name;
        this.flags = flags;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the modes
     */
    public EnumSet<Mode> getFlags()
    {
        return flags;
    }

}
