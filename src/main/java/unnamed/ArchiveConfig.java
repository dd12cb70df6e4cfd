/*
 * Holds launch settings for one archive: memory values, classpath lists and main files kept in
 * separate JAR and ZIP pairs, plus a property map and an extra string. The constructor derives
 * default main-file paths from the archive's own path. serialize flattens every setting into one
 * encoded list of parts, each tagged by a single leading letter. parse reads such a list back and
 * overwrites only the fields whose letters appear. The packaging field picks which half of each
 * pair the getters and setters use, and any value other than JAR, null included, selects the ZIP
 * half.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ArchiveConfig {
	
	final ArchiveContext archiveContext;
	
	ArchiveType packaging;
	private int jarMemory;
	private int zipMemory;
	private List<RelativePath> jarClasspath;
	private List<RelativePath> zipClasspath;
	RelativePath primaryFile; // used for JAR packaging
	RelativePath secondaryFile; // used for ZIP packaging
	String extra;
	Map<String, String> properties;
	
	ArchiveConfig(ArchiveContext archiveContext) {
		
		this.archiveContext = archiveContext;
		
		String archivePath = archiveContext.archive.getFile().getAbsolutePath();
		// The cut assumes the extension, dot included, is four characters long; the suffixes at
		// keys[2] and keys[3] are then appended to the remaining base path.
		if (FileUtils2.hasArchiveExtension(archivePath)) {
			archivePath = archivePath.substring(0, archivePath.length() - 4);
		}
		
		primaryFile = new RelativePath(new File(archivePath + keys[2]), archiveContext.pathContext);
		secondaryFile = new RelativePath(new File(archivePath + keys[3]), archiveContext.pathContext);
		jarClasspath = new ArrayList<RelativePath>();
		zipClasspath = new ArrayList<RelativePath>();
		// These defaults stay in place until parse or a setter replaces them. As flags for
		// hasFlag, 255 has bit 0x80 set and 68 (0x44) does not.
		jarMemory = 68;
		zipMemory = 255;
	}
	
	public String serialize() {
		
		List<String> list = new ArrayList<String>();
		
		// A null packaging is written the same way as ZIP.
		list.add(packaging == ArchiveType.JAR ? keys[1] : keys[0]);
		list.add("b" + jarMemory);
		list.add("c" + zipMemory);
		
		// Empty lists are left out entirely, so parsing the result keeps whatever list the reading
		// config already holds.
		if (! jarClasspath.isEmpty()) {
			String[] paths = new String[jarClasspath.size()];
			for (int i = 0; i < paths.length; ++i) {
				paths[i] = jarClasspath.get(i).toEncodedString();
			}
			// Each path is encoded, the array is joined, and the joined text is encoded again; the
			// 'd' and 'e' branches of parse undo this with decode first, then decodeArray.
			list.add("d" + StringUtils.encode((CharSequence) StringUtils.encodeArray(paths)));
		}
		
		if (! zipClasspath.isEmpty()) {
			String[] paths = new String[zipClasspath.size()];
			for (int i = 0; i < paths.length; ++i) {
				paths[i] = zipClasspath.get(i).toEncodedString();
			}
			list.add("e" + StringUtils.encode((CharSequence) StringUtils.encodeArray(paths)));
		}
		
		list.add("f" + StringUtils.encode((CharSequence) primaryFile.toEncodedString()));
		list.add("g" + StringUtils.encode((CharSequence) secondaryFile.toEncodedString()));
		
		// Properties
		if (properties != null) {
			// The map is flattened to alternating key, value entries, which the 'h' branch of
			// parse pairs back up.
			List<String> propList = new ArrayList<String>();
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				propList.add(entry.getKey());
				propList.add(entry.getValue());
			}
			list.add("h" + StringUtils.encode((CharSequence) StringUtils.encodeArray(propList.toArray(new String[0]))));
		}
		
		if (extra != null) {
			list.add("i" + StringUtils.encode((CharSequence) extra));
		}
		
		return StringUtils.encodeArray(list.toArray(new String[0]));
	}
	
	public void parse(String config) {
		for (String part : StringUtils.decodeArray(config, 0, config.length())) {
			// A part needs a tag letter plus at least one character of value; shorter parts are
			// skipped, and tags not handled below are ignored.
			if (part.length() < 2) {
				continue;
			}
			char purpose = part.charAt(0);
			String value = part.substring(1);
			switch (purpose) {
			case 'a':
			case 'b':
			case 'c':
				int intVal = 0;
				try {
					intVal = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					// A non-numeric value leaves the field unchanged, because this break only
					// exits the switch.
					break;
				}
				if (purpose == 'a') {
					// Only 0 means JAR; any other number, negatives included, selects ZIP.
					packaging = (intVal == 0 ? ArchiveType.JAR : ArchiveType.ZIP);
				} else if (purpose == 'b') {
					jarMemory = intVal;
				} else {
					zipMemory = intVal;
				}
				break;
			case 'd':
			case 'e':
				String decoded = StringUtils.decode(value, 0, value.length());
				String[] strings = StringUtils.decodeArray(decoded, 0, decoded.length());
				if (purpose == 'd') {
					// The list is replaced, not appended to, so a repeated 'd' or 'e' part keeps
					// only the last one.
					jarClasspath = new ArrayList<RelativePath>();
					for (String entry : strings) {
						jarClasspath.add(RelativePath.parse(entry, archiveContext.pathContext));
					}
				} else if (purpose == 'e') {
					zipClasspath = new ArrayList<RelativePath>();
					for (String entry : strings) {
						zipClasspath.add(RelativePath.parse(entry, archiveContext.pathContext));
					}
				}
				break;
			case 'f':
			case 'g':
				String decodedPath = StringUtils.decode(value, 0, value.length());
				if (purpose == 'f') {
					primaryFile = RelativePath.parse(decodedPath, archiveContext.pathContext);
				} else if (purpose == 'g') {
					secondaryFile = RelativePath.parse(decodedPath, archiveContext.pathContext);
				}
				break;
			case 'h':
				String decodedProperties = StringUtils.decode(value, 0, value.length());
				String[] propertyValues = StringUtils.decodeArray(decodedProperties, 0, decodedProperties.length());
				properties = new HashMap<String, String>();
				// Values are taken in pairs, so an odd trailing value is dropped: five values give
				// the pairs (0,1) and (2,3). A repeated key keeps its last value.
				for (int i = 0; i < propertyValues.length - 1; i += 2) {
					properties.put(propertyValues[i], propertyValues[i + 1]);
				}
				break;
			case 'i':
				extra = StringUtils.decode(value, 0, value.length());
				break;
			}
		}
	}
	
	final List<RelativePath> getClasspath() {
		// The list itself is returned, so changes the caller makes to it show up in this config
		// and in the next serialize.
		return packaging == ArchiveType.JAR ? jarClasspath : zipClasspath;
	}
	
	final int getMemory() {
		return packaging == ArchiveType.JAR ? jarMemory : zipMemory;
	}
	
	final RelativePath getMainFile() {
		return packaging == ArchiveType.JAR ? primaryFile : secondaryFile;
	}
	
	private boolean hasFlag(int flag) {
		
		// Reads the active memory value as a bit set. The result is true when bit 0x80 is set or
		// when any bit of flag is set.
		int f = getMemory();
		return (f & 0x80) != 0 || (f & flag) != 0;
	}
	
	final void setClasspath(List<RelativePath> paths) {
	
		if (packaging == ArchiveType.JAR) {
			// The caller's list is stored as given, so later changes to it by the caller also
			// change this config.
			jarClasspath = paths;
		} else {
			zipClasspath = paths;
		}
	}
	
	final void setMemory(int memory) {
	
		if (packaging == ArchiveType.JAR) {
			jarMemory = memory;
		} else {
			zipMemory = memory;
		}
	}
	
	final void setMainFile(RelativePath mainFile) {
		
		if (packaging == ArchiveType.JAR) {
			primaryFile = mainFile;
		} else {
			secondaryFile = mainFile;
		}
	}
	
	/**
	 * Filled by the static initializer. Entries 0 and 1 are the packaging markers written by
	 * serialize, and entries 2 and 3 are the main-file suffixes used by the constructor.
	 */
	private final static String[] keys;
	
	// Decodes a string constant with the given key
	private static String decode(int key, char[] data) {
		
		// Each char is XORed in place with key ^ mask, where the mask comes from a fixed cycle of
		// seven selected by index % 7. Running it again with the same key restores the input.
		int length = data.length;
		int index = 0;
		
		while (length > index) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 70;
				break;
			case 1:
				mask = 94;
				break;
			case 2:
				mask = 73;
				break;
			case 3:
				mask = 2;
				break;
			case 4:
				mask = 47;
				break;
			case 5:
				mask = 114;
				break;
			default:
				mask = 58;
				break;
			}
			data[index] ^= key ^ mask;
			++index;
		}
		
		return new String(data).intern();
	}
	
	static {
		// The packed string is read as pieces. keyChar gives the length of the first piece, and
		// the char after each piece gives the length of the next one. Each piece passes through
		// toChars and decode, and the results are stored in order. When the first block runs out,
		// the loop resets and reads a second block with its own starting length and key. Together
		// both blocks must yield at most four pieces.
		String[] strings = new String[4]; java.util.Arrays.fill(strings, "");
		String string = "";
		int stringCount = string.length();
		char keyChar = 2;
		int offset = -1;
		int key = 65;
		boolean secondPart = false;
		
		int stringIndex = 0;
		while (true) {
			offset += 1;
			// Math.min clamps both bounds, so a final piece that is shorter than its stated length
			// is cut at the end instead of throwing.
			String encoded = string.substring(Math.min(offset, stringCount), Math.min(offset + keyChar, stringCount));
			String decoded = decode(key, toChars(encoded));
			strings[stringIndex++] = decoded;
			offset += keyChar;
			if (offset < stringCount) {
				keyChar = string.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Continue with the second encoded block
			secondPart = true;
			string = "";
			stringCount = string.length();
			keyChar = 4;
			offset = -1;
			key = 44;
		}
		
		keys = strings;
	}

	private static char[] toChars(String string) {
		
		char[] c = string.toCharArray();
		// Only single-char pieces are XORed with 0x3a before decode; longer pieces pass through
		// unchanged.
		if (c.length == 1) {
			c[0] ^= 0x3a;
		}
		
		return c;
	}
}
