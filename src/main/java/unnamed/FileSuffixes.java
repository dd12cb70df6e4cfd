package unnamed;

/**
 * This class stores information about the suffixes used by file listing files.
 */
public class  FileSuffixes
{
    //
    // Static fields.
    //

     /** The primary file listing suffix. */
    protected static final String            primarySuffix;

     /** The secondary file listing suffix. */
    protected static final String            secondarySuffix;

     /** The lazily created default file filter. */
    private static PatternFileFilter  defaultConfig;

     /** Suffixes and configuration file names. */
    private static final String[]            suffixes;

    //
    // Public methods.
    //

    /**
     * Strips a known suffix from a file path.
     * 
     * @param path The file name to process.
     * @return the path name with the suffix removed or <code>null</code> if it did not contain a known suffix.
     */
    public static String      stripSuffix(String                     path)
    {
        if (ComparisonUtil.endsWithIgnoreCase(path, suffixes[7])) //$NON-NLS-1$
            return path.substring(0, path.length() - suffixes[2].length());                 //$NON-NLS-1$

        if (ComparisonUtil.endsWithIgnoreCase(path, suffixes[4])) //$NON-NLS-1$
            return path.substring(0, path.length() - suffixes[3].length());                  //$NON-NLS-1$

        return null;
    }     //  stripSuffix

    /**
     * Returns the primary name used for file listing files.
     * 
     * @return the part of the filename used to indicate the primary file.
     */
    public static String getPrimaryName ()
    {
        return suffixes[1]; 
    }     //  getPrimaryName

    /**
     * Returns the secondary suffix used for file listing files.
     * 
     * @return the secondary file suffix.
     */
    public static String getSecondarySuffix ()
    {
        return suffixes[2]; 
    }     //  getSecondarySuffix

    /**
     * Returns the tertiary suffix used for file listing files.
     * 
     * @return the tertiary file suffix.
     */
    public static String getTertiarySuffix ()
    {
        return suffixes[0]; 
    }     //  getTertiarySuffix

    /**
     * Returns the file filter for the default configuration file, creating it on first use.
     * 
     * @return the default filter.
     */
    public static   PatternFileFilter  getDefaultConfig()
    {
        if (FileSuffixes.defaultConfig != null)
            return FileSuffixes.defaultConfig;
        FileSuffixes.defaultConfig = new PatternFileFilter(suffixes[5], suffixes[6]);
        return FileSuffixes.defaultConfig;
    }     //  getDefaultConfig

    /**
     * Checks if a filename suffix is used for file listing files.
     * 
     * @param suffix The suffix to check.
     * @return <code>true</code> if the suffix is used for file listing files.
     */
    public static boolean isKnownSuffix(String                     suffix)
    {
        return ComparisonUtil.endsWithIgnoreCase(suffix, suffixes[2]) || ComparisonUtil.endsWithIgnoreCase(suffix, suffixes[3]); //$NON-NLS-1$ //$NON-NLS-2$
    }     //  isKnownSuffix

     /** Class initializer. */
    static 
    {
        suffixes = j();
        secondarySuffix = suffixes[3];
        primarySuffix = suffixes[2]; 
    }     //  static

    /** Decodes suffixes and configuration file names.  */
    @SuppressWarnings("all")
    private static String[]          j()
    {
        final String[] as    = new String[8]; java.util.Arrays.fill(as, "");
        int            count = 0;
        String         s0    = "";
        int            len   = s0.length();
        int            chunk = 40;
        int            pos   = -1;
        int            key   = 39;
        boolean        last  = false;

        for (; ; )
        {
            pos++;
            final char[] ac = s0.substring(Math.min(pos, len), Math.min(pos + chunk, len)).toCharArray();

            if (ac.length == 1)
                ac[0] ^= 0x4f;

            // inline decode method.
            for (int i = 0; i < ac.length; i++)
            {
                int mask;
                switch (i % 7)
                {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                ac[i] = (char)(ac[i] ^ (key ^ mask));
            }

            as[count++] = new String(ac).intern();

            pos += chunk;
            if (pos < len)
            {
                chunk = s0.charAt(pos);
                continue;
            }
            if (last)
                return as;

            // Second part of the table.
            s0    = "";
            len   = s0.length();
            chunk = 60;
            pos   = -1;
            key   = 29;
            last  = true;
        }     //  for
    }     //  j

}     //  FileSuffixes
