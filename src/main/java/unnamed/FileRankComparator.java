/*
 * Orders entries by an integer rank looked up by name. Ranked entries come before unranked ones,
 * and unranked entries fall back to name order.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class FileRankComparator implements Comparator<FileEntry>
{
    private final Map<String, Integer> rankMap;

    FileRankComparator(Map<String, Integer> rankMap)
    {
        this.rankMap = rankMap;
    }

    @Override
    public int compare(FileEntry f1, FileEntry f2)
    {
        final Integer rank1 = rankMap.get(f1.getName());
        final Integer rank2 = rankMap.get(f2.getName());

        if ((rank1 != null) && (rank2 != null))
        {
            return rank1.compareTo(rank2);
        }
        if ((rank1 != null) || (rank2 != null))
        {
            // For example, rank1 = 2 and rank2 = null gives -1, so the ranked entry comes first.
            return (rank1 != null) ? -1 : 1;
        }
        return ComparisonUtil.compareStrings(f1.getName(), f2.getName());
    }
}
