/*
 * Extracts the zip files in the files set into one shared numbered temporary directory and deletes
 * that directory on request. resetFiles must run before extractArchives, since the set starts out
 * null. The directory field stays set after extraction and after cleanup, so later calls reuse the
 * same path. Checked exceptions from extraction leave the method undeclared through sneakyThrow.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

class FileCleaner2 {
    Set<File> files;
    /**
     * 压缩包解压到的临时目录
     */
    private File unused;
    private static final String[] strings;
    private void addFile(File file) {
        files.add(file);
    }
    /**
     * There is nothing to delete until extractArchives has created the directory. The two
     * FileUtils calls run in this order, each with a different table entry.
     */
    final void cleanup() {
        if (unused == null) {
            return;
        }
        FileUtils.deleteRecursively(unused,strings[2]);

        FileUtils.deleteOrWarn(unused,strings[3]);
    }



    final void extractArchives() {
        try {
            if (unused == null) {
                // A null result ends the method quietly and nothing is extracted.
                if ((unused = FileUtils.createNumberedDirectory(strings[1])) == null) {
                    return;
                }

                unused.deleteOnExit();
            } else {
                FileUtils.deleteRecursively(unused, strings[3]);
            }
            for (File archive : files) {
                ZipFile zipFile;
                try {
                    zipFile = new ZipFile(archive);
                } catch (IOException e) {
                    // 无法打开的压缩包直接跳过
                    continue;
                }
                // The finally block closes the ZipFile even when extraction throws. Such an
                // exception stops the whole loop, unlike a failure to open, which skips only one
                // file.
                try {
                    ZipExtractor.extract(zipFile,unused,false,null,false);
                }finally {
                    FileUtils.closeZipFile(zipFile);
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable is rethrown unchanged. The throw keyword only ends the block, because
            // sneakyThrow itself always throws.
            throw sneakyThrow(thrown);
        }
    }

    private void collectEntries(Collection<? super File> extra, Collection<? super String> targetBox) {
        if (unused == null) {
            return;
        }
        Set<File> extract_target_file_set = new HashSet<>();
        FileUtils.collectFileTree(unused, extract_target_file_set);
        for (File extract_target_file : extract_target_file_set) {
            String relativePath = new RelativePath(extract_target_file, unused).toRelativeString();
            if (relativePath.startsWith(strings[0])) {
                continue;
            }
            if (File.separatorChar != '/') {
                relativePath = relativePath.replace(File.separatorChar, '/');
            }
            extra.add(extract_target_file);
            targetBox.add(relativePath);
        }
    }

    final void resetFiles() {
        files = new HashSet<>();
    }
    // 解码字符串常量表：第一段用密钥 8，第二段用密钥 23
    static {
        String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\b';
        int pos = -1;
        // Each pass takes the segment that follows a length character, unmasks it with key and
        // stores it in the next slot. The character after that segment gives the next length. When
        // the first packed string runs out, block becomes 0 and the same steps read the second
        // one; reaching its end publishes decoded as strings.
        outer:
        while (true) {
            int key = 8;
            pos++;
            String part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
            int block = -1;
            while (true) {
                String value = decryptString(key, decryptChars(part));
                switch (block) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = packed.length();
                        partLength = '\u0017';
                        pos = -1;
                        break;
                }
                key = 23;
                pos++;
                part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
                block = 0;
            }
        }
    }

    private static IOException wrapIo(IOException ioexception) {
        return ioexception;
    }

    /**
     * One-character inputs get an extra XOR with 86; decryptString then masks the array in place.
     */
    private static char[] decryptChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length == 1) {
            cs[0] = (char) (cs[0] ^ 86);
        }
        return cs;
    }

    /**
     * Each char is XORed with key and with a mask picked by index modulo 7, so index 8 reuses the
     * mask of index 1.
     */
    private static String decryptString(int key, char[] cs) {
        int index = 0;
        int length = cs.length;
        while (length > index) {
            cs[index] = (char) (cs[index] ^ key ^ (switch (index % 7) {
                case 0 -> 69;
                case 1 -> 127;
                case 2 -> 80;
                case 3 -> 103;
                case 4 -> 28;
                case 5 -> 11;
                default -> 86;
            }));
            index++;
        }
        return (new String(cs).intern());
    }

    /**
     * The unchecked cast lets a checked Throwable escape a method that declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
