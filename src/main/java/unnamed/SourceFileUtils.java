package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SourceFileUtils {

    private static final HashMapCache<File, TimedText> fileCache;

    private static boolean nativeUnavailable;

    private static boolean nativeChecked;

    private static final String[] strings;

    // decodes the string table in chunks
    static {
        String[] decoded = new String[7]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            int key = 59;
            pos++;
            String chunk = data.substring(Math.min(pos, dataLength), Math.min(pos + chunkLength, dataLength));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        fileCache = new HashMapCache<File, TimedText>(100, 10000);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '\u008c';
                        pos = -1;
                        break;
                }
                key = 39;
                pos++;
                chunk = data.substring(Math.min(pos, dataLength), Math.min(pos + chunkLength, dataLength));
                stage = 0;
            }
        }
    }

    private SourceFileUtils() {}

    public static GrammarParser createParser(CharsetDefaults charsetDefaults, char[] chars, int offset, String deviceName, EnumSet<SearchOption> toolFlags) {
        if (charsetDefaults == null) {
            CharsetDefaults.getInstance().reportError(3);
        }

        return ParserFactory.build(charsetDefaults, chars, offset, deviceName, toolFlags);
    }

    public static boolean isNativeUnavailable() {
        if (nativeChecked) {
            return nativeUnavailable;
        }

        nativeChecked = true;

        Throwable[] errors = new Throwable[1];
        if (ClassFinder.findClass(strings[2], errors) == null) {
            nativeUnavailable = true;
        }

        return nativeUnavailable;
    }

    /** @return what is missing for running on a canvas (the native support's class), or null when nothing is */
    public static String getProblem() {
        return isNativeUnavailable() ? strings[2] : null;
    }

    public static boolean isAvailable() {
        return getProblem() == null;
    }

    public static String getPackageName(File file, Charset charset) {
        String pkg = readTextFile(file.getAbsolutePath(), charset);

        if (pkg == null) {
            pkg = "";
        }

        String parent = file.getParent();
        if (parent == null) return null;
        return stripPackageSuffix(parent, pkg);
    }

    public static Set<String> collectPackageNames(Iterable<? extends File> files) {
        Set<String> names = new HashSet<String>();
        Integer fileType = 3;

        for (File file : files) {

            if (FileCache.lookup(file.getParent(), file.getName()).contains(fileType)) {
                Charset charset = ComponentRegistry.getCharset(file);
                String pkg = getPackageName(file, charset);
                if (pkg != null) {
                    names.add(pkg);
                }
            }
        }

        return names;
    }

    public static String stripPackageSuffix(String path, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return path;
        }

        String suffix = File.separatorChar + packageName.replace('.', File.separatorChar);

        if (path.endsWith(suffix)) {
            return path.substring(0, path.length() - suffix.length());
        }

        return path;
    }

    public static boolean isFileInPackage(File file, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return true;
        }

        File parent = file.getParentFile();
        if (parent == null) {
            return false;
        }

        String localName = packageName.replace('.', File.separatorChar);
        return parent.getAbsolutePath().endsWith(File.separator + localName);
    }

    public static String toSourcePath(String className, String fileName) {
        if (fileName != null && className.indexOf('.') < 0) {
            return fileName;
        }

        String path = className;
        int dollar = path.indexOf('$');
        if (dollar >= 0) {
            // cut each part from a '$' up to the next '.'
            StringBuilder sb = new StringBuilder(path.length());
            int start = 0;
            while (start >= 0) {
                sb.append(path, start, dollar);
                start = path.indexOf('.', dollar + 1);
                if (start >= 0) {
                    dollar = path.indexOf('$', start + 1);
                }
            }
            path = sb.toString();
        }

        if (fileName != null) {
            int lastDot = path.lastIndexOf('.');
            if (lastDot < 0) {
                return fileName;
            }
            return path.substring(0, lastDot + 1).replace('.', File.separatorChar) + fileName;
        }

        return path.replace('.', File.separatorChar) + strings[4];
    }

    public static String stripSourceSuffix(File file) {
        String name = file.getName();

        if (!name.endsWith(strings[1])) {
            return null;
        }

        return name.substring(0, name.length() - strings[1].length());
    }

    public static int locateInSource(String qualifiedName, String sourceText, int offset, String unused, String deviceName) {
        String packageName;
        String simpleName;

        int lastDot = qualifiedName.lastIndexOf('.');
        if (lastDot >= 0) {
            packageName = qualifiedName.substring(0, lastDot);
            simpleName = qualifiedName.substring(lastDot + 1);
        } else {
            packageName = null;
            simpleName = qualifiedName;
        }

        StringBuilder sb = new StringBuilder();
        String sourceRoot = sb.append(deviceName).append(File.separator).toString();

        if (packageName == null || packageName.isEmpty()) {
            // leave sourceRoot as-is
        } else {
            packageName = packageName.replace('.', File.separator.charAt(0));
            sb = new StringBuilder();
            sourceRoot = sb.append(sourceRoot).append(packageName).append(File.separator).toString();
        }

        sb = new StringBuilder();
        String className = sb.append(simpleName).append(strings[6]).toString();

        sb = new StringBuilder();
        String fullPath = sb.append(sourceRoot).append(className).toString();

        return FileText.readClassName(fullPath, sourceText, offset);
    }

    public static String stripTypeName(String path, String typeName) {
        int lastDot = typeName.lastIndexOf('.');
        if (lastDot == -1) return path;

        String packageName = typeName.substring(0, lastDot);
        return stripPackageSuffix(path, packageName);
    }

    public static List<String> collectSourceNames(Collection<? extends File> sources, String expectedClassName) {
        Set<String> results = new HashSet<String>();
        String expectedSimpleName = null;

        if (expectedClassName != null) {
            expectedSimpleName = expectedClassName;
            int dollar = expectedSimpleName.indexOf('$');
            if (dollar >= 0) {
                expectedSimpleName = expectedSimpleName.substring(0, dollar);
            }
        }

        String expectedTypeName = null;

        List<File> worklist = new ArrayList<File>(sources);
        String resolvedName;

        for (int i = 0; i < worklist.size(); i++) {
            File file = worklist.get(i).getAbsoluteFile();
            String name = file.getName();

            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (!child.isDirectory() && ComparisonUtil.endsWithIgnoreCase(child.getName(), strings[3])) {
                            worklist.add(child);
                        }
                    }
                }
            } else if (ComparisonUtil.endsWithIgnoreCase(name, strings[1])) {
                Charset charset = ComponentRegistry.getCharset(file);
                resolvedName = getPackageName(file, charset);

                if (resolvedName != null) {
                    results.add(resolvedName);

                    if (expectedTypeName == null && expectedSimpleName != null) {
                        String expectedSuffix = File.separator + expectedSimpleName + strings[1];
                        if (file.getPath().endsWith(expectedSuffix)) {
                            expectedTypeName = resolvedName;
                        }
                    }
                }
            } else if (ComparisonUtil.endsWithIgnoreCase(name, strings[3])) {
                String className = FileText.readClassName(file, null, null, null, true);

                if (className != null) {
                    String fileDir = file.getParent();

                    if (fileDir != null) {
                        resolvedName = stripTypeName(fileDir, className);
                        if (resolvedName != null) {
                            results.add(resolvedName);
                            if (expectedTypeName == null && className.equals(expectedClassName)) {
                                expectedTypeName = resolvedName;
                            }
                        }
                    }
                }
            } else if (ComparisonUtil.endsWithIgnoreCase(name, strings[0])) {
                results.add(name);
            }
        }

        List<String> sorted = new ArrayList<String>(results);

        if (expectedTypeName != null) {
            int index = sorted.indexOf(expectedTypeName);
            if (index > 0) {
                String temp = sorted.get(0);
                sorted.set(0, expectedTypeName);
                sorted.set(index, temp);
            }
        }

        return sorted;
    }

    public static String readTextFile(File file, Charset charset) {
        TimedText entry = fileCache.get(file);
        long timestamp = file.lastModified();

        if (entry != null && entry.timestamp == timestamp) {
            return entry.text;
        }

        entry = new TimedText();
        entry.timestamp = timestamp;

        DecodedDocument text = FileUtils.readText(file, charset);

        if (text.getLength() == 0) {
            entry.text = "";
        } else {
            String result = Lexer.parseQualifiedName(text.getChars(), text.getLength());
            entry.text = (result != null) ? result : "";
        }

        fileCache.put(file, entry);
        return entry.text;
    }

    public static String readTextFile(String filename, Charset charset) {
        return readTextFile(new File(filename), charset);
    }

    public static String getNativeLibraryPath() {
        if (isNativeUnavailable()) {
            return null;
        }
        return strings[5];
    }

    public static String getPackageOf(String fullyQualifiedName) {
        int lastDot = fullyQualifiedName.lastIndexOf('.');
        if (lastDot == -1) {
            return "";
        }
        return fullyQualifiedName.substring(0, lastDot);
    }

    private static char[] toChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 8;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int pos = 0;
        while (true) {
            if (length <= pos) {
                return new String(chars).intern();
            }
            char ch = chars[pos];
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 96;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[pos] = (char) (ch ^ (key ^ mask));
            pos++;
        }
    }

}
