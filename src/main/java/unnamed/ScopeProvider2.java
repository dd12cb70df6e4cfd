/*
 * Builds MethodScope2 scopes, either from an XML element or from three text arguments, and checks
 * or normalizes reference names and method signatures through MethodSignatures and NameRules.
 * scopeFromArgs checks things in a fixed order: first the position text, then the signature, then
 * the ref name, so the earliest failing check decides the error. Error and result texts come from
 * the MESSAGES table, which the static block fills through prepareChars and decodeChars.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

/**
 * Scope provider for the MethodScope2 type.
 *
 */
public class ScopeProvider2 implements ScopeSource {
	
	/*
	 * Messages are processed by the method decodeChars, which decodes each character
	 * with c^(key^f(i)), where f depends on the index within the message mod 7.
	 */
	private static final String[] MESSAGES;

	static {
		String[] decoded = new String[7]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u001c';
		int pos = -1;
		outer: while (true) {
			int key = 30;
			pos++;
			String chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
			int stage = -1;
			while (true) {
				String message = decodeChars(key, prepareChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = message;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					MESSAGES = decoded;
					break outer;
				default:
					decoded[count++] = message;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = '\u001c';
					pos = -1;
					break;
				}
				key = 85;
				pos++;
				chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
				stage = 0;
			}
		}
	}

	/**
	 * Holds no state, so one instance can serve every call.
	 */
	public ScopeProvider2() {}

	@Override
	public Scope scopeFromElement(Element scopeXML) throws ParseException3 {
		// All XML handling is left to the MethodScope2 constructor, and its ParseException3 passes
		// straight through.
		return new MethodScope2(scopeXML);
	}

	@Override
	/**
	 * Expects the ref name, the method signature and an optional position number.
	 */
	public Scope scopeFromArgs(List<String> args) throws InvalidArgumentsException {
		// The position is optional only in value: the third entry must still be present, perhaps
		// empty. Any other count raises InternalError rather than InvalidArgumentsException.
		if( args.size() != 3 ) { 
			// Internal error arguments are invalid
			throw new InternalError(MESSAGES[3]); 
		} else {
			String refName = args.get(0);
			
			String indexStr = args.get(2).trim();
			
			// The index is zero-based, and -1 means no position. For example, "3" gives 2, "0"
			// gives -1, and "-5" gives -6, which is clamped to -1.
			int index = -1;
			if( !indexStr.isEmpty() && !indexStr.equals(MESSAGES[1]) ) {
				try {
					index = Integer.parseInt(indexStr) - 1;
					if( index < -1 ) {
						index = -1;
					}
				} catch(NumberFormatException ne) {
					throw new InvalidArgumentsException(MESSAGES[4]+ indexStr + "");
				}
			}
			
			String[] methodInfo = null;
			try {
				// Element 1 of the parsed result becomes the second constructor argument and
				// element 0 the third.
				methodInfo = MethodSignatures.parseSignature(args.get(1).trim());
			} catch(LookupException le) {
				throw new InvalidArgumentsException(ExceptionFormatter.format(le));
			}

			// With the false flag, a non-null first identifier means the ref name is rejected, and
			// the message names that identifier.
			String firstid = MethodSignatures.firstIdentifier(refName, false);
			if( firstid != null ) {
				throw new InvalidArgumentsException(MESSAGES[6]
						+ refName 
						+ MESSAGES[0] + firstid);
			}
			return new MethodScope2(refName, methodInfo[1], methodInfo[0], index);
		}
	}


	@Override
	public List<String> getSupportedNames() {
		return MethodScope2.getTextLabels();
	}


	@Override
	public boolean isValid(String refname) {
		// Returns false only when NameRules disallows the name and it is also no known keyword.
		if( !NameRules.isAllowed(refname) && MethodSignatures.lookupKeyword(refname) == null ) {
			return false;
		} else {
			return true;
		}
	}


	@Override
	public String validate(String mtdsig) {
		// Returns null on success; otherwise returns the same formatted error text that
		// scopeFromArgs would throw.
		try {
			MethodSignatures.parseSignature(mtdsig);
			return null;
		} catch(LookupException le) {
			return ExceptionFormatter.format(le);
		}
	}


	@Override
	public String normalize(String refName) {
		String firstid = MethodSignatures.firstIdentifier(refName, false);
		if( firstid != null ) {
			// A name that has an identifier under the false flag but none under the true flag maps
			// to a fixed message.
			if( MethodSignatures.firstIdentifier(refName, true) == null ) {
				return MESSAGES[5];
			}
			return firstid;
		} else if( MethodSignatures.lookupKeyword(refName) != null ) {
			return MESSAGES[2];
		}
		return null;
	}

	@Override
	public String formatValue(String refName) {
		// Uses the true flag, so the result can be null.
		String firstid = MethodSignatures.firstIdentifier(refName, true);
		return firstid;
	}

	private static char[] prepareChars(String current) {
		char[] toCharArray = current.toCharArray();
		// Only one-character strings get this extra XOR before decodeChars; longer ones pass
		// through unchanged.
		if (toCharArray.length == 1) {
			toCharArray[0] = (char) (toCharArray[0] ^ '1');
		}
		return toCharArray;
	}

	private static String decodeChars(int key, char[] currentChars) {
		for (int index = 0, length = currentChars.length; length > index; ++index) {
			int mask = 49;
			// Index 9 gives 9 % 7 = 2, so the mask is 11, and with key 30 the char is XORed with
			// 30 ^ 11 = 21. Position 6 keeps the default mask of 49.
			switch (index % 7) {
			case 0:
				int value = 76;
				mask = value;
				break;
			case 1:
				value = 70;
				mask = value;
				break;
			case 2:
				value = 11;
				mask = value;
				break;
			case 3:
				value = 73;
				mask = value;
				break;
			case 4:
				value = 116;
				mask = value;
				break;
			case 5:
				value = 13;
				mask = value;
			}
			currentChars[index] = (char) (currentChars[index] ^ (key ^ mask));
		}
		return new String(currentChars).intern();
	}
}
