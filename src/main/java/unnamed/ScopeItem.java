/*
 * Represents one scope entry made of a kind, a name, a full name and an index. It can be built
 * from an XML element, from a type string plus file name, or from explicit values, and toXML
 * writes it back out. All lookup text comes from a static string table filled once at class load,
 * so constructors, labels and formatting can rely on it being ready. includes treats null fields
 * and an index of -1 on the receiver as wildcards, while equals and hashCode compare all four
 * fields exactly. update rewrites kind and full name through rename maps and yields null when
 * nothing changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ScopeItem implements Scope
	{
	private final String name;
	private final String kind;
	private final String fullName;
	/**
	 * Set only by the constructors, by comparing kind with a table entry; includes rejects any
	 * scope that reports it.
	 */
	private boolean utility;
	private final int index;  // -1 matches any index
	/**
	 * Three column labels shared by getLabels and getTextDescriptionLabels, in the same order as
	 * the three values of getTextDescription.
	 */
	private static final List<String> labels;

	/**
	 * Filled once by the static initializer; every lookup below indexes this table, so its size of
	 * 23 bounds the valid indices.
	 */
	private static final String[] strings;
	// decodes the string table
	static {
		String[] gstrings = new String[23]; java.util.Arrays.fill(gstrings, "");
		int gIndex = 0;
		String keys = "";
		int kLen = keys.length();
		int offset = 12;
		int cOffset = -1;
		// Each pass takes a chunk whose length is offset, decodes it and stores it in the next
		// slot; the char just after the chunk gives the next chunk's length.
		outer:
		while (true) {
			int mode = 4;
			cOffset++;
			String curString = keys.substring(Math.min(cOffset, kLen), Math.min(cOffset + offset, kLen));
			int t = -1;
			while (true) {
				String string = decryptString(mode, toXorChars(curString));
				// t is -1 while the first key table is read and 0 for the second, which also uses
				// a different mode for decryptString.
				switch (t) {
					case 0:
						gstrings[gIndex++] = string;
						if ((cOffset += offset) < kLen) {
							offset = keys.charAt(cOffset);
							break;
						}
						// strings and labels are assigned only here, once the second table runs
						// out, so each final static is set exactly once.
						strings = gstrings;
						labels = List.of(strings[15], strings[7], strings[13]);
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
						offset = 12;
						cOffset = -1;
						break;
				}
				mode = 47;
				cOffset++;
				curString = keys.substring(Math.min(cOffset, kLen), Math.min(cOffset + offset, kLen));
				t = 0;
			}
		}
	}
	
	/******************************************************************************/
	public ScopeItem(Element element) throws ParseException3
		{
		// Each field is read from the element through XmlUtil under a key from the table; the
		// constructor declares ParseException3 for these reads.
		name = XmlUtil.getText(element, strings[17]);
		fullName = XmlUtil.getText(element, strings[1]);
		kind = XmlUtil.getText(element, strings[10]);
		index = XmlUtil.getInteger(element, strings[6]);
		utility = strings[9].equals(kind);
		}


	/******************************************************************************/
	public ScopeItem(String t, String file, int index)
		{
		String[] pair;
		
		// A null t leaves name, kind and full name all null, so in includes this item matches any
		// value on those fields.
		if (t != null)
			{
			pair = t.split("");
			if (pair.length == 2)
				{
				name = pair[1];
				kind = pair[0];
				}
			else
				{
				name = pair[0];
				kind = strings[18];
				}
				
			this.fullName = name + "" + file + "";
			utility = this.kind.equals(strings[9]);
			}
		else name = kind = fullName = null;

		this.index = index;
		}


	/******************************************************************************/
	public ScopeItem(String kind, String name, String fullName, int index)
		{
		this.name = name;
		this.fullName = fullName;
		this.kind = kind;

		// utility is decided by comparing kind with a table entry.
		utility = strings[12].equals(this.kind);
		
		this.index = index;
		}


	/******************************************************************************/
	public static List<String> getLabels()
		{
		return labels;
		}


	/******************************************************************************/
	@Override
	public boolean equals(Object obj)
		{
		if (!(obj instanceof ScopeItem)) return false;

		ScopeItem other = (ScopeItem)obj;
		// Index is compared first, then name and full name null-safely, and kind last.
		if (index != other.index) return false;
		if (name == null)
			{
			if (other.name != null) return false;
			}
		else if (!name.equals(other.name)) return false;

		if (fullName == null)
			{
			if (other.fullName != null) return false;
			}
		else if (!fullName.equals(other.fullName)) return false;

		return Objects.equals(kind, other.kind);
		}


	/******************************************************************************/
	@Override
	public String getID()
		{
		// Joins index, name, full name and kind in that order; a null field appears as the text
		// null through string concatenation.
		return index + "" + name + "" + fullName + "" + kind;
		}


	/******************************************************************************/
	@Override
	public List<String> getTextDescription()
		{
		String nkind = kind == null ? strings[19] : kind;
		String curName = name == null ? strings[0] : name;
		// Index is shown one-based, so index 0 prints as 1; a negative index, such as the -1
		// wildcard, gets a table string instead.
		String curIndex = index < 0 ? strings[2] : String.valueOf(index + 1);

		List<String> array = new ArrayList<>();
		array.add(nkind);
		// Full name is preferred; without it the name plus a table suffix is shown.
		array.add(fullName == null ? curName + strings[14] : fullName);
		array.add(curIndex);
		return array;
		}


	/******************************************************************************/
	@Override
	public List<String> getTextDescriptionLabels()
		{
		return labels;
		}


	/******************************************************************************/
	@Override
	public void getTypesAndMethods(Set<? super String> types, Set<? super Scope.MethodData> methods)
		{
		String nkind = kind == null ? strings[4] : kind;
		String curName = name == null ? strings[21] : name;
			
		// A type is recorded only for a real kind, but the method entry uses substitute strings
		// for a null kind or name, so it is added whenever a full name exists.
		if (kind != null) types.add(nkind);
		if (fullName != null) methods.add(new Scope.MethodData(nkind, curName, fullName));
		}


	/******************************************************************************/
	@Override
	public int hashCode()
		{
		// Combines the same four fields that equals compares, so equal items hash alike; null
		// fields contribute zero.
		return
			1771 * (name   == null ? 0 : name.hashCode())
			+ 31 * (fullName == null ? 0 : fullName.hashCode())
			+ (kind == null ? 0 : kind.hashCode())
			+ 76391 * index;
		}


	/******************************************************************************/
	@Override
	public boolean includes(Scope scope, ScopeTest test)
		{
		// A utility scope is never included, even under ScopeTest.NONE.
		if (scope.isUtility()) return false;
		if (test == ScopeTest.NONE) return true;
		
		// Every scope reaching this cast must be a ScopeItem; any other Scope throws
		// ClassCastException.
		ScopeItem other = (ScopeItem)scope;
		
		// Under ScopeTest.METHOD the index is ignored; otherwise a receiver index of -1 matches
		// any index. For example, receiver index 2 against other index 5 fails unless the test is
		// METHOD.
		if (test != ScopeTest.METHOD)
			if (index != -1)
				if (index != other.index) return false;

		// A null name, full name or kind on the receiver matches anything; non-null ones must
		// equal the other item's fields.
		if (name != null)
			if (!name.equals(other.name)) return false;
		
		if (fullName != null)
			if (!fullName.equals(other.fullName)) return false;
		
		return kind == null || kind.equals(other.kind);
		}


	/******************************************************************************/
	@Override
	public String toString()
		{
		// Field values sit between table strings; null fields print as null.
		return strings[3] + kind + strings[8] + name + strings[16] + fullName + strings[5] + index;
		}


	/******************************************************************************/
	@Override
	public void toXML(Document doc, Element element)
		{
		// Name, full name and kind are appended only when non-null, while index is always written.
		XmlUtil.appendStringIfNotNull(doc, element, strings[22], name);
		XmlUtil.appendStringIfNotNull(doc, element, strings[20], fullName);
		XmlUtil.appendStringIfNotNull(doc, element, strings[11], kind);
		XmlUtil.appendInt(doc, element, strings[6], index);
		}


	/******************************************************************************/
	@Override
	public Scope update(Map<String, String> typeMap, Map<MethodData, String> methodMap) throws UpdateException
		{
		String nkind = typeMap.get(kind);
		// A kind missing from typeMap keeps its current value.
		if (nkind == null) nkind = kind;
		final String IMPOSTOR_TYPE = kind == null ? strings[4] : kind;
		final String IMPOSTOR_METHOD = name == null ? strings[21] : name;

		MethodData method = null;
		String impostorFullName = fullName;
		String impostorName = IMPOSTOR_METHOD;
		if (fullName != null) method = new MethodData(IMPOSTOR_TYPE, name, fullName);

		
		// Items without a full name have no method key, so they are never rewritten.
		if (method == null) return null;
		
		String nfullName;
		String nname;
		String tmp = methodMap.get(method);
		if (tmp == null)
			{
			nname = impostorName;
			nfullName = impostorFullName;
			}
		else
			{
			// A mapped method replaces both name and full name with the same mapped string.
			nfullName = tmp;
			nname = tmp;
			}
		
		// Null signals no change. For example, a kind absent from typeMap and a method absent from
		// methodMap leave kind, full name and name equal to the originals.
		if (Objects.equals(nkind, kind) && fullName.equals(nfullName) && IMPOSTOR_METHOD.equals(nname))
			return null;

		// The index carries over unchanged.
		return new ScopeItem(nkind, nname, nfullName, index);
		}
	
	
	/******************************************************************************/
	@Override
	public boolean isUtility()
		{
		return utility;
		}


/******************************************************************************/
	private static char[] toXorChars(String s)
		{
		char[] arrayOfChar = s.toCharArray();
		// Only a one-char array is XORed with a fixed mask; longer arrays pass to decryptString
		// unchanged.
		if (arrayOfChar.length == 1) arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x44);
		return arrayOfChar;
		}


/******************************************************************************/
	private static String decryptString(int key, char[] arrayOfChar) {
		int n = key;
		// Each char is XORed with key and with a value picked by its position modulo 7, so the
		// pattern repeats every seven chars; the result is interned.
		for (int i = 0, l = arrayOfChar.length; i < l; i++) {
			char c = arrayOfChar[i];
			switch (i % 7) {
				case 0:
					n = 'd';
					break;
				case 1:
					n = 78;
					break;
				case 2:
					n = 12;
					break;
				case 3:
					n = 81;
					break;
				case 4:
					n = 98;
					break;
				case 5:
					n = 91;
					break;
				default:
					n = 68;
					break;
			}
			arrayOfChar[i] = (char)(c ^ key ^ n);
		}
		String s = new String(arrayOfChar);
		return s.intern();
		}

	}
