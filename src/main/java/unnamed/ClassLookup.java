package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassLookup {
    
    final MessageSink reporter;

    private boolean pending = true;

    private List<StringPair> sources;

    private Map<String, Map<ClassLoader, Map<String, String>>> cache;
    
    private final Comparator<Class<?>> ordering;
    
    private final ClassLoaderListener lookupCallback;

    public ClassLookup(MessageSink reporter, List<StringPair> pairs) {
        ordering = (left, right) -> {
            String leftName = ComponentUtils.describeClass(left);
            String rightName = ComponentUtils.describeClass(right);
            if (leftName.equals(strings[3])) {
                return -1;
            }
            if (rightName.equals(strings[6])) {
                return 1;
            }
            leftName = leftName.substring(leftName.lastIndexOf('_') + 1);
            rightName = rightName.substring(rightName.lastIndexOf('_') + 1);
            return leftName.compareTo(rightName);
        };
        lookupCallback = new ClassLookupCallback(this);
        this.reporter = reporter;
        sources = pairs;
    }
    
    public synchronized List<Class<?>> findClasses(Iterable<String> names) {
        List<StringPair> s = null;
        if (pending) {
            pending = false;
            s = sources;
        }
        if (s != null) {
            rebuildIndex(s);
        }
        List<Class<?>> list = new ArrayList<>();
        for (String name : names) {
            Map<ClassLoader, Map<String, String>> map = cache.get(name);
            if (map == null) {
                continue;
            }
            for (Map.Entry<ClassLoader, Map<String, String>> entry : map.entrySet()) {
                ClassLoader loader = entry.getKey();
                for (String fileName : entry.getValue().keySet()) {
                    Class<?> clazz = ClassFinder.findClass(loader, fileName, null);
                    if (clazz == null) {
                        continue;
                    }
                    list.add(clazz);
                }
            }
        }
        list.sort(ordering);
        return list;
    }

    public synchronized void setSources(List<StringPair> sources) {
        pending = true;
        this.sources = sources;
    }

    final void register(String fileName, String prefix, String source, ClassLoader loader) {
        int n = fileName.length() - 6;
        String packageAndName = fileName.substring(0, n);
        int i = fileName.lastIndexOf('_');
        if (i < 1) {
            return;
        }
        String key = ClassKeys.keyFor(packageAndName.substring(0, i));
        if (key == null) {
            return;
        }
        Map<ClassLoader, Map<String, String>> loaders 
                = cache.computeIfAbsent(key, c -> new HashMap<>());
        String resource = (prefix == null) 
                ? packageAndName 
                : prefix + "" + packageAndName;
        Map<String, String> map 
                = loaders.computeIfAbsent(loader, cl -> new HashMap<>());
        String content = map.get(resource);
        if (content != null) {
            reporter.report(new String[] {
                    strings[1] + resource + strings[0],
                    strings[5] + content + "",
                    strings[4] + source + "" });
        } else {
            map.put(resource, source);
        }
    }

    private void rebuildIndex(Iterable<? extends StringPair> sources) {
        cache = new HashMap<>();
        PluginLoader.load(sources, lookupCallback, strings[2]);
    }
    
    private static final String[] strings;
    
    // Decodes the packed string table.
    static {
        String[] decoded = new String[7]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer: while (true) {
            int key = 92;
            pos++;
            String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
            int phase = -1;
            while (true) {
                String str = decode(key, toChars(chunk));
                switch (phase) {
                case 0:
                    decoded[count++] = str;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    break outer;
                default:
                    decoded[count++] = str;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0005';
                    pos = -1;
                    break;
                }
                key = 92;
                pos++;
                chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                phase = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 90;
        }
        return arr;
    }

    private static String decode(int key, char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 14;
                break;
            case 1:
                mask = 108;
                break;
            case 2:
                mask = 119;
                break;
            case 3:
                mask = 116;
                break;
            case 4:
                mask = 20;
                break;
            case 5:
                mask = 108;
                break;
            default:
                mask = 90;
                break;
            }
            arr[i] = (char) (arr[i] ^ (key ^ mask));
        }
        return new String(arr).intern();
    }
}
