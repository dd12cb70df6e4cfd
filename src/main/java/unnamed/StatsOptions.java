/*
 * Holds the statistics flag, which is enabled by default. Package code may change the field
 * directly.
 */
package unnamed;

public class StatsOptions
{
    public boolean isStatsEnabled()
    {
        return statsEnabled;
    }

    boolean statsEnabled = true;
}
