package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * This class can provide lists of files used by file listing files and filters.
 */
public class  FileListing    extends FileSuffixes
{
    //
    // Public methods.
    //

    /**
     * Checks whether any of the given sources accepts a given file.
     * 
     * @param sources The source locations.
     * @param file The file to find.
     * @return <code>true</code> if the location list contains the given file.
     */
    public static boolean      containsFile(Iterable<FileEntry2>       sources,
                                                File                       file)
    {
        for (FileEntry2 src : sources)
        {
            if (src.accepts(file))
                return true;
        }
        return false;
    }    

    /**
     * Builds a display string from the display names of the given sources.
     * 
     * @param sources The source locations.
     * @return the names of the sources.
     */
    public static String joinNames(Collection<FileEntry2>      sources)
    {
        StringBuilder    sb;
        boolean          first;

        sb = new StringBuilder();
        first = true;
        if (sources.size() > 1)
            sb.append(paths[5]);

        for (FileEntry2 src : sources)
        {
            if (!first)
                sb.append(paths[3]);
            sb.append(src.getDisplayName());
            first = false;
        }
        return sb.toString();
    }

    /**
     * Checks all sources and returns the files accepted by them, without duplicates.
     * 
     * @param sources The file directories and filters to use for generating the result.
     * @return the list of files that match the sources; unreadable directories are skipped.
     */
    public static  List<File>      listMatchingFiles(Iterable<FileEntry2>   sources)
    {
        List<File>     result;
        Collection<File>  seen;

        result = new ArrayList<File>();
        seen   = new HashSet<File>();
        for (FileEntry2 src : sources)
        {
            File[ ]  files;

            files = src.directory.listFiles();
            if (files == null)
                continue;
            Arrays.sort(files, fileOrder);
            for (File file : files)
            {
                if (src.accepts(file.getName()) && !seen.contains(file))
                {
                    result.add(file);
                    seen.add(file);
                }
            }
        }

        return result;
    } 

    /**
     * Selects file sources to process based on file and location list definitions.
     * 
     * @param srcLocList The source location list.
     * @param outLocList The destination directory list.
     * @param operation The operation specification (part of destination subdirectory names).
     * @param inlinePath The displayed inline file.
     * @return a list of directory and file name entries.
     */
    public static List<FileEntry2>       buildSources(File                         srcLocList,
                                                        File                     outLocList,
                                                        String                      operation,
                                                        String                 inlinePath)
    {
        List<FileEntry2>   result;
        File                 inlineFile;

        result = new ArrayList<FileEntry2>();
        if (srcLocList != null)
            result.add(new FileEntry2(srcLocList, (String)null));

        if (outLocList != null)
            result.add(new FileEntry2(outLocList, operation));

        if (inlinePath != null && !inlinePath.endsWith(File.separator + paths[4]))
        {
            inlineFile  = new File(inlinePath);
            if ((inlineFile.getParentFile()) != null)
                result.add(new FileEntry2(inlineFile.getParentFile(), stripFileExtension(inlineFile)));
        }
        return result;
    }     //  buildSources

    /**
     * Returns an automatic name for the destination folder.
     * 
     * @param  inlinePath The current source file.
     * @param operation The operation specification (part of destination subdirectory names).
     * @return the corresponding destination directory name.
     */
    public static String         makeFolderName(File                 inlinePath,
                                          String                 operation)
    {
        String         name;
        String         path;

        if (operation.isEmpty())
            return stripFileExtension(inlinePath);
        
        name = operation.replace('.', '-');
        path = stripFileExtension(inlinePath);
        
        return name + "" + path.replace('.', '-'); //$NON-NLS-1$
    }     //  makeFolderName

    /**
     * Returns the source and destination directories for a file/directory pair
     * using the given values.
     * 
     * @param inputDir The input location.
     * @param outputDir The primary destination location.
     * @param inlinePath The inline file.
     * @param operation The operation specification (part of destination subdirectory names).
     * @return a list of directory and file name entries.
     */
    public static List<FileEntry2>       buildSourcesWithParent(File                     inputDir,
                                                                  File                    outputDir,
                                                                  File                   inlinePath,
                                                                  String                 operation)
    {
        List<FileEntry2>   result;
        File                 parentDir;
        String               subPathName;

        result = new ArrayList<FileEntry2>();
        subPathName = makeFolderName(inlinePath, operation);
        if (inputDir != null)
            result.add(new FileEntry2(inputDir, subPathName));
        result.add(new FileEntry2(outputDir, subPathName));
        
        //
        // Also search the directory containing the inline file.
        //
        parentDir    = inlinePath.getParentFile();
        if (FileUtils.isSameFileClass(parentDir, inputDir))
        {
            result.add(
                    new FileEntry2(parentDir, 
                                     stripFileExtension(inlinePath)));
        }

        return result;
    }     //  buildSourcesWithParent

    /**
     * Searches an unused filename in a file directory source by appending a numeric suffix to it.
     * 
     * @param outputSpec The description of the destination file pattern.
     * @return the adjusted destination filename.
     */
    public static  File             nextFreeFile(FileEntry2                outputSpec)
    {
        int                  value;
        File                 result;
        String               name;

        result = outputSpec.getOutputFile();
        name = outputSpec.getBaseName();
        if (result.exists())
        {
            value = 2;
            do 
            {
                result = new File(outputSpec.directory, name + "" + value + paths[2]); //$NON-NLS-1$
                value++;
            } while (result.exists());
        }
        return result;
    }     //  nextFreeFile

    /**
     * Removes the extension from a file name.
     * 
     * @param source The source file path.
     * @return the filename with the part from the last dot removed.
     */
    private static String   stripFileExtension(File                   source)
    {
        String         name;
        int            k;

        name = source.getName();
        k    = name.lastIndexOf('.');

        return  k < 0 ? name : name.substring(0, k);
    }     //  stripFileExtension

    /**
     * Compares two file names for ordering purposes.
     * If the result is less than zero then the first file will sort before the second one.
     */
    private static final Comparator<File>    fileOrder = (f1, f2) ->
    {
        File p1;
        File p2;

        p1 = f1.getParentFile();
        p2 = f2.getParentFile();
        if ((p1 == null) != (p2 == null))
            return p1 == null ? -1 : 1;

        if (p1 != null)
        {
            int diff;
            diff = p1.getAbsolutePath().compareTo(p2.getAbsolutePath());
            if (diff != 0)
                return diff;
        }

        int diff;
        diff = FileListing.stripKnownSuffix(f1.getName()).compareTo(FileListing.stripKnownSuffix(f2.getName()));
        if (diff != 0)
            return diff;

        return f1.getAbsolutePath().compareTo(f2.getAbsolutePath());
    };     //  fileOrder

    /**
     * Strips a known suffix from a file name.
     * 
     * @param name The name to process.
     * @return the corresponding name without the known suffixes.
     */
    private static  String   stripKnownSuffix(String                   name)
    {
        if (name.endsWith(paths[0]))  //$NON-NLS-1$
            return name.substring(0, name.length() - paths[0].length());                //$NON-NLS-1$

        if (name.endsWith(paths[6]))  //$NON-NLS-1$
            return name.substring(0, name.length() - paths[1].length());                //$NON-NLS-1$

        return name;
    }     //  stripKnownSuffix

    //
    // Class initializer helper methods.
    //

     /** Decodes strings for files.  */
    @SuppressWarnings("all")
    private static String[]          j()
    {
        final String[] result = new String[7]; java.util.Arrays.fill(result, "");
        int            count  = 0;
        String         s2     = "";
        int            len    = s2.length();
        int            chunk  = 18;
        int            pos    = -1;
        int            key    = 122;
        boolean        last   = false;

        for (; ; )
        {
            pos++;
            final char[] ac2 = s2.substring(Math.min(pos, len), Math.min(pos + chunk, len)).toCharArray();

            if (ac2.length == 1)
                ac2[0] ^= 0x35;

            // inline decode method.
            for (int n = 0; n < ac2.length; n++)
            {
                int mask;
                switch (n % 7)
                {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                ac2[n] = (char)(ac2[n] ^ (key ^ mask));
            }

            result[count++] = new String(ac2).intern();

            pos += chunk;
            if (pos < len)
            {
                chunk = s2.charAt(pos);
                continue;
            }
            if (last)
                return result;

            // Second part of the table.
            s2    = "";
            len   = s2.length();
            chunk = 9;
            pos   = -1;
            key   = 113;
            last  = true;
        }     //  for
    }     //  j


    private static final String  paths[] = j();
}     //  FileListing
