/*
 * Pairs a display name with an optional file. Entries are ordered and compared by name first and
 * then by absolute file path, and a null file is allowed. equals and hashCode use the same
 * name-plus-path rule, and depth is carried along as an indentation level.
 */
package unnamed;

import java.io.File;

public class FileEntry implements Comparable<FileEntry>
{
    final String name;
    final File file;
    final int depth;

    public FileEntry(String name, File file)
    {
        this.name = name;
        this.file = file;
        // Entries built with this constructor always have depth 0.
        this.depth = 0;
    }

    /** An entry shown indented by its depth below the entries before it. */
    public FileEntry(File file, String name, int depth)
    {
        this.name = name;
        this.file = file;
        this.depth = depth;
    }

    @Override
    public int compareTo(FileEntry o)
    {
        final int cmd = ComparisonUtil.compareStrings(name, o.name);
        if (cmd != 0)
        {
            return cmd;
        }
        if ((file == null) && (o.file == null))
        {
            return 0;
        }
        if ((file != null) && (o.file != null))
        {
            return file.getAbsolutePath().compareTo(o.file.getAbsolutePath());
        }
        // When the names tie, an entry without a file sorts first. For example, ("a", null)
        // against ("a", /x) gives -1.
        if (file == null)
        {
            return -1;
        }
        return 1;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof FileEntry))
        {
            return false;
        }
        final FileEntry other = (FileEntry) o;
        // name must be non-null, because equals and hashCode call methods on it.
        if (!name.equals(other.name))
        {
            return false;
        }
        if (file == null)
        {
            return other.file == null;
        }
        if (other.file == null)
        {
            return false;
        }
        return file.getAbsolutePath().equals(other.file.getAbsolutePath());
    }

    public File getFile()
    {
        return file;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int hashCode()
    {
        // A null file contributes 0. The int multiply and add wrap silently on overflow.
        return name.hashCode() * 23847 + (file == null ? 0 :file.getAbsolutePath().hashCode());
    }

    @Override
    public String toString()
    {
        return name;
    }
}
