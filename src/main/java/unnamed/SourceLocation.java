/*
 * Identifies a position in source: either a file location with offset, line and column, or a plain
 * literal name. The file constructor derives two strings: key, which together with offset drives
 * equality and hashing, and description, which toString returns for display. Literal instances
 * have no key and an offset of -1, and compare by name instead. Fallback and separator text for
 * descriptions comes from a static string table filled at class load. A parent node can be
 * attached and then told to refresh through notifyParent.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

public final class SourceLocation implements Item
	{
	/**
	 * Null only for literal instances; equals uses its nullness to keep literal and file locations
	 * apart.
	 */
	private final String key;
	private boolean literal;
	private String name;
	private String group;
	private String path;
	private String description;
	/**
	 * -1 for literal instances; compared in equals and folded into hashCode.
	 */
	private final long offset;
	private int lineNumber;
	private int columnNumber;
	private int index;

	private ParentNode parent;
	

	/**
	 * Five entries filled by the static initializer and used as fallback and separator text in the
	 * file constructor's description.
	 */
	private static final String[] strings;
	// decodes the string table
	static {
		String[] gstrings = new String[5]; java.util.Arrays.fill(gstrings, "");
		int gIndex = 0;
		String keys = "";
		int kLen = keys.length();
		int offset = 6;
		int cOffset = -1;
		// Reads one key table chunk by chunk, then the second, storing each decoded chunk in the
		// next slot; strings is assigned once the second table runs out.
		outer:
		while (true) {
			int mode = 55;
			cOffset++;
			String curString = keys.substring(Math.min(cOffset, kLen), Math.min(cOffset + offset, kLen));
			int t = -1;
			while (true) {
				String string = decryptString(mode, toXorChars(curString));
				switch (t) {
					case 0:
						gstrings[gIndex++] = string;
						if ((cOffset += offset) < kLen) {
							offset = keys.charAt(cOffset);
							break;
						}
						strings = gstrings;
						break outer;
					default:
						gstrings[gIndex++] = string;
						if ((cOffset += offset) < kLen) {
							offset = keys.charAt(cOffset);
							continue outer;
						}
						// switch to the second key table
						keys = "";
						kLen = keys.length();
						offset = 9;
						cOffset = -1;
						break;
				}
				mode = 53;
				cOffset++;
				curString = keys.substring(Math.min(cOffset, kLen), Math.min(cOffset + offset, kLen));
				t = 0;
			}
		}
	}
	/******************************************************************************/
	public SourceLocation(long offset, int source, String namespace, String filename, int lineno, int colno, FilterOwner owner)
		{
		String simpleName;
		String K2;

		this.offset = offset;
		index = source;
		this.group = namespace;
		this.path = filename;
		// For example, a path of /src/Foo.java gives the simple name Foo.java; a null path leaves
		// it null.
		simpleName = (path == null ? null : new File(path).getName());
		lineNumber = lineno;

		// key depends on path, line and, when present, column, but not on group or source index,
		// so those two never affect equality.
		K2 = (path == null ? "" : path) + "";
		K2 += lineNumber;

		StringBuilder sb = new StringBuilder();
		// A null group is replaced by a table string.
		sb.append(Objects.requireNonNullElse(group, strings[3]));
		// The file-and-line part is added when a line is given or a file name is known; a missing
		// file name falls back to a table string, and in that case a negative line number is still
		// printed.
		if (lineNumber >= 0 || simpleName != null)
			{
			sb.append(strings[4])
			. append(simpleName == null ? strings[2] : simpleName)
			. append(strings[1])
			. append(lineNumber)
			. append("");
			}

		columnNumber = colno;
		
		// A negative column means none, and it is left out of both description and key.
		if (columnNumber >= 0)
			{
			sb.append(strings[0])
			. append(columnNumber);
			K2 += "";
			K2 += columnNumber;
			}
		
		key = K2;
		description = sb.toString();
		}


	/******************************************************************************/
	public SourceLocation(String name)
		{
		// Literal locations leave group, path and parent unset and lineNumber at 0.
		literal = true;
		this.name = name;
		description = name;
		key = null;
		offset = -1L;
		}


	/******************************************************************************/
	@Override
	public boolean equals(Object obj)
		{
		if (!(obj instanceof SourceLocation)) return false;
		SourceLocation rhs = (SourceLocation)obj;

		// A literal and a file location are never equal.
		if ((key == null) != (rhs.key == null)) return false;
		if (offset != rhs.offset) return false;
		if (key != null)
			return key.equals(rhs.key);
		// Reached only when both are literals, which share offset -1, so their names decide.
		return Objects.equals(name, rhs.name);
		}


	/******************************************************************************/
	public String getName2()
		{
		return name;
		}


	/******************************************************************************/
	public int getIndex()
		{
		return index;
		}


	/******************************************************************************/
	public int getLineNumber()
		{
		return lineNumber;
		}
	

	/******************************************************************************/
	@Override
	public int hashCode()
		{
		// Every literal location hashes to -1, since key adds 0 and offset is -1; file locations
		// add the low 32 bits of offset to the key's hash.
		int result = key == null ? 0 : key.hashCode();
		result += (int)offset;
		return result;
		}


	/******************************************************************************/
	public boolean isLiteral()
		{
		return literal;
		}


	/******************************************************************************/
	public String getGroup()
		{
		return group;
		}


	/******************************************************************************/
	@Override
	public String toString()
		{
		return description;
		}


	/******************************************************************************/
	public ParentNode getParent()
		{
		return parent;
		}


	/******************************************************************************/
	public void setParent(ParentNode parent)
		{
		this.parent = parent;
		}
	
	
	/******************************************************************************/
	public void notifyParent()
		{
		// Does nothing until setParent has supplied a parent.
		if (parent != null) parent.refresh();
		}


	/******************************************************************************/
	public String getPath()
		{
		return path;
		}


	/******************************************************************************/
	public long getOffset()
		{
		return offset;
		}


/******************************************************************************/
	private static char[] toXorChars(String s)
		{
		char[] arrayOfChar = s.toCharArray();
		// Only a one-char array is XORed with a fixed mask before decoding.
		if (arrayOfChar.length == 1) arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x48);
		return arrayOfChar;
		}


/******************************************************************************/
	private static String decryptString(int key, char[] arrayOfChar) {
		int n = key;
		// XORs each char with key and a position-dependent value that repeats every seven chars,
		// then interns the result.
		for (int i = 0, l = arrayOfChar.length; i < l; i++) {
			char c = arrayOfChar[i];
			switch (i % 7) {
				case 0:
					n = 70;
					break;
				case 1:
					n = 4;
					break;
				case 2:
					n = 25;
					break;
				case 3:
					n = 10;
					break;
				case 4:
					n = 85;
					break;
				case 5:
					n = 6;
					break;
				default:
					n = 72;
					break;
			}
			arrayOfChar[i] = (char)(c ^ key ^ n);
		}
		String s = new String(arrayOfChar);
		return s.intern();
		}

	}
