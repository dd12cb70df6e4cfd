package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The source kinds of files, found from their name suffixes and kept per path until cleared. */
final class FileCache {
	private static final Map<String, List<Integer>> kinds = new HashMap<>();

	private FileCache() {
	}

	/** Returns a new list of the kinds whose extensions the name ends with. */
	static List<Integer> lookup(String parentPath, String name) {
		String key = parentPath + File.separatorChar + name;
		List<Integer> found;
		synchronized (kinds) {
			found = kinds.get(key);
		}
		if (found == null) {
			found = new ArrayList<>();
			for (int kind = 0; kind < CharMapper.getKindCount(); kind++)
				for (String ext : CharMapper.getKindExtensions(kind))
					if (name.regionMatches(true, name.length() - ext.length() - 1, "." + ext, 0, ext.length() + 1)) {
						found.add(kind);
						break;
					}
			synchronized (kinds) {
				kinds.put(key, found);
			}
		}
		return new ArrayList<>(found);
	}

	static void clear() {
		synchronized (kinds) {
			kinds.clear();
		}
	}

	/** The charset a file's byte order mark names, or null. */
	static Charset getCharset(File file) {
		byte[] head = new byte[4];
		int n = 0;
		try (InputStream in = new FileInputStream(file)) {
			for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0; )
				n += r;
		}
		catch (IOException e) {
			return null;
		}
		Charset[] charsets = { CharsetUtil.utf32BeCharset(), CharsetUtil.utf32LeCharset(), StandardCharsets.UTF_8,
			StandardCharsets.UTF_16BE, StandardCharsets.UTF_16LE };
		for (Charset charset : charsets) {
			byte[] bom = charset == null ? null : CharsetUtil.getBom(charset);
			if (bom != null && bom.length > 0 && bom.length <= n && java.util.Arrays.equals(bom, 0, bom.length, head, 0, bom.length))
				return charset;
		}
		return null;
	}
}
