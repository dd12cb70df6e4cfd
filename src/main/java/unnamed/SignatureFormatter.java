package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SignatureFormatter {
	/** Keep a type variable's name and append its bound when resolving it */
	public static final int FLAG_FULL_NAMES  = 1;
	/** Omit type arguments from class names */
	public static final int FLAG_OMIT_TYPE_ARGS  = 2;
	/** Rewrite the suffix of the last argument to a method when it matches the array token */
	public static final int FLAG_TRIM_ARRAY_SUFFIX  = 4;
	/** Used internally to pass information about which context we are in */
	private static final int FLAG_METHOD_CONTEXT  = 8;
	
	/*
	 * Tokens are processed by the method decodeChars, which decodes each character
	 * with c^(key^f(i)), where f depends on the index within the token mod 7.
	 */
	private static final String[] TOKENS;

	static {
		String[] decoded = new String[24]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\n';
		int pos = -1;
		outer: while (true) {
			int key = 21;
			pos++;
			String chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
			int stage = -1;
			while (true) {
				String token = decodeChars(key, prepareChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = token;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					TOKENS = decoded;
					break outer;
				default:
					decoded[count++] = token;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = '\u0002';
					pos = -1;
					break;
				}
				key = 46;
				pos++;
				chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
				stage = 0;
			}
		}
	}
	
	/**
	 * Parse a type signature recursively, beginning at the starting index annd 
	 * continuing until the given end index.  Actual processing of the signature is terminated earlier 
	 * if any invalid characters are encountered. Signature segments that have been processed will still be appended to the string
	 * builders before returning.  
	 * This method appends the type signature representation of the exact sub-string, signature[start..(maxEnd-1)],
	 * to the string builders
	 * @param signature {@link String} the  signature string
	 * @param start int - the min index (inclusive)
	 * @param end int the max index (excluded)
	 * @param fixedSuffix String - a constant string to append to the signature string
	 * @param fullOut {@link StringBuilder} a string builder for the fully-qualified representation
	 * @param simpleOut {@link StringBuilder} a string builder for the simple representation
	 * @param simpleOnly boolean - if true, the fixed suffix is used in place of a method's return type
	 * @param flags int- flags controlling certain formatting options, see {@link #FLAG_FULL_NAMES} and {@link #FLAG_OMIT_TYPE_ARGS}
	 * @return the index after the parsed segment
	 */
	public static int appendTypeSignature(String signature, int start, int end, String fixedSuffix, StringBuilder fullOut, StringBuilder simpleOut, boolean simpleOnly, List<TypeVariable> typeParams, int flags) {
		
		if (start >= end) { return start; }
		
		if( start == 0 && signature.charAt(start) == '|') {
			// a leading '|' marks the rest as a plain label
			appendText(fullOut, simpleOut, signature.substring(start+1));
			return end;
		}
		if((flags & (FLAG_OMIT_TYPE_ARGS | FLAG_METHOD_CONTEXT)) == FLAG_OMIT_TYPE_ARGS && 
				signature.charAt(start) != '(' ) {
			appendText(fullOut, simpleOut, fixedSuffix);
			return end;
		}
		// Pick up any type parameters; may need them for resolving slot variables
		if( signature.charAt(start) == '<' ) {
			ParseResult pr = parseTypeParameters(signature, start);
			if( pr == null ) {
				// Error parsing the parameter slots
				appendText(fullOut, simpleOut, TOKENS[12]);
			} else {
				start = pr.getEndIndex();
				if (typeParams == null) {
					typeParams = pr.getTypeParameters();
				} else {
					// add the type parameters from the outer method
					List<TypeVariable> old = typeParams;
					typeParams = new ArrayList<>(pr.getTypeParameters());
					typeParams.addAll(old);
				}
			}
		}

		int newflags = flags | FLAG_METHOD_CONTEXT;
		
		// Start a sub-parse for the named arguments
		// Then we have more flexibility with formatting
		if(signature.charAt(start) == '(') {
			StringBuilder argsOutFull = null;
			if( fullOut != null) { argsOutFull = new StringBuilder(); }
			StringBuilder argsOutSimple = null;
			if( simpleOut != null) { argsOutSimple = new StringBuilder(); }
			appendChar(argsOutFull, argsOutSimple, '(');
			++start;
			boolean firstArg = true;
			while(start < end && signature.charAt(start) != ')') {
				if( !firstArg ) {
					appendText(argsOutFull, argsOutSimple, TOKENS[22]);
				}
				firstArg = false;
				start = appendTypeSignature(signature, start, end, null, argsOutFull, argsOutSimple, false, typeParams, newflags);
			}
			++start;
			if( start >= end ) { 
				return start;
			}
			// Apply the option for rewriting the suffix of the last argument
			if( (newflags & FLAG_TRIM_ARRAY_SUFFIX) != 0 ) {
				if( argsOutFull != null && argsOutFull.length() > 2 ) {
					String arrStr = argsOutFull.substring(argsOutFull.length()-2);
					if(arrStr.equals(TOKENS[5]) ) {
						argsOutFull.setLength(argsOutFull.length()-2);
						argsOutFull.append(TOKENS[6]);
					}
				}
				if( argsOutSimple != null && argsOutSimple.length() > 2 ) {
					String arrStr = argsOutSimple.substring(argsOutSimple.length()-2);
					if(arrStr.equals(TOKENS[14]) ) {
						argsOutSimple.setLength(argsOutSimple.length()-2);
						argsOutSimple.append(TOKENS[7]);
					}
				}
			}
			appendChar(argsOutFull, argsOutSimple, ')');
			// If any callers suffix, add it before outputting the result
			if( simpleOnly ) {
				appendText(fullOut, simpleOut, fixedSuffix);
			} else if( (newflags & FLAG_OMIT_TYPE_ARGS) == 0 ) {
				appendTypeSignature(signature, start, end, fixedSuffix, fullOut, simpleOut, simpleOnly, typeParams, newflags);
			} else if( fullOut != null && fixedSuffix != null ) {
				fullOut.append(fixedSuffix);
			}
			if( fullOut != null ) {
				fullOut.append(argsOutFull);
			}
			if( simpleOut != null ) {
				simpleOut.append(argsOutSimple);
			}
			return end;
		}
		
		// Get number of arrays
		int numArrays = 0;
		while(start < end && signature.charAt(start) == '[') {
			++numArrays;
			++start;
		}
		if( start >= end ) { 
			appendText(fullOut, simpleOut, TOKENS[17]);
			return start; 
		}
		// Get the signature type
		char typesChar = signature.charAt(start);
		switch(typesChar) {
		// At this level, we don't bother with setting flags to indicate primitives
		// Just append the value by itself
		case 'Z': appendText(fullOut, simpleOut, TOKENS[1]); break;
		case 'I': appendText(fullOut, simpleOut, TOKENS[15]); break;
		case 'J': appendText(fullOut, simpleOut, TOKENS[20]); break;
		case 'F': appendText(fullOut, simpleOut, TOKENS[11]); break;
		case 'D': appendText(fullOut, simpleOut, TOKENS[9]); break;
		case 'V': appendText(fullOut, simpleOut, TOKENS[8]); break;
		case 'B': appendText(fullOut, simpleOut, TOKENS[21]); break;
		case 'S': appendText(fullOut, simpleOut, TOKENS[2]); break;
		case 'C': appendText(fullOut, simpleOut, TOKENS[23]); break;
		// Objects
		case 'L': 
			boolean doneWithName = false;
			while(!doneWithName) {
				int colonIndex = signature.indexOf(';', start);
				int openSlotIndex = signature.indexOf('<', start);
				if( openSlotIndex >= 0 && openSlotIndex < colonIndex ) {
					colonIndex = openSlotIndex;
				}
				if( colonIndex < 0 ) {
					// We don't know the class of this object
					appendText(fullOut, simpleOut, TOKENS[3]);
					return end;
				}
				String className = signature.substring(start+1, colonIndex);
				// Format slashes as dots
				className = className.replace('/', '.');
				
				if(fullOut != null) { fullOut.append(className); }
				if(simpleOut != null) { simpleOut.append(simpleName(className)); }
				
				start = colonIndex;
				if( signature.charAt(start) == '<') {
					// The only time we are appending to fullOut with type args is if we are not omitting them
					StringBuilder typeArgsOut = (flags & FLAG_OMIT_TYPE_ARGS) == 0 ? fullOut : null;
					appendChar(typeArgsOut, simpleOut, '<');
					boolean firstType = true;
					++start;
					while(start < end && signature.charAt(start) != '>') {
						if( !firstType ) {
							appendText(typeArgsOut, simpleOut, TOKENS[19]);
						}
						firstType = false;
						start = appendTypeSignature(signature, start, end, null, typeArgsOut, simpleOut, false, typeParams, newflags);
					}
					if( start >= end || signature.charAt(start) != '>' ) {
						appendText(typeArgsOut, simpleOut, TOKENS[18]);
						return end;
					} else {
						appendChar(typeArgsOut, simpleOut, '>');
						++start;
					}
				}
				if( start >= end ) {
					doneWithName = true;
				} else {
					if( signature.charAt(start) == ';' ) {
						// Gobble up the semi-colon at the end of the object type
						doneWithName = true;
					} else if(signature.charAt(start) == '.') {
						// If it's a period, it's a seperator for inner class
						appendChar(fullOut, simpleOut, '$'); // separate inner classes with $
					} else {
						appendText(fullOut, simpleOut, TOKENS[4]);
						return end;
					}
				}
			}
			break;
		// Type variable
		case 'T':
			int colonIndex = signature.indexOf(';', start);
			String paramName = null;
			if( colonIndex < 0 ) {
				appendText(fullOut, simpleOut, TOKENS[10]);
				return end;
			} else {
				paramName = signature.substring(start+1, colonIndex);

				// Resolve the parameter
				String resolvedName = paramName;
				if (typeParams != null) {
					for (TypeVariable tv : typeParams) {
						if (tv.getTypeVarName().equals(resolvedName)) {
							if ((flags & FLAG_FULL_NAMES) != 0) {
								resolvedName += "" + tv.getBound();
							} else {
								resolvedName = tv.getBound();
							}
							break;
						}
					}
				}
				
				if(fullOut != null) { fullOut.append(resolvedName); }
				if(simpleOut != null) { simpleOut.append(paramName); }

				start = colonIndex;
			}
			break;
		case '-':
		case '+':
			// indicates extended
			++start;
			appendText(fullOut, simpleOut, typesChar == '+' ? TOKENS[0] : TOKENS[13]);
			return appendTypeSignature(signature, start, end, null, fullOut, simpleOut, false, typeParams, newflags);
		case '*':
			appendText(fullOut, simpleOut, "");
			break;
		default:
			appendText(fullOut, simpleOut, TOKENS[16]);
			break;
		}
		// Append the array suffix for any of the arrays
		if( fullOut != null || simpleOut != null ) {
			for(int i = 0; i < numArrays; ++i) {
				appendText(fullOut, simpleOut, TOKENS[14]);
			}
		}
		// Add the fixed suffix here after the parse if specified
		if( fixedSuffix != null ) {
			appendText(fullOut, simpleOut, "");
			appendText(fullOut, simpleOut, fixedSuffix);
		}
		return start + 1;
	}
	
	public static ParseResult parseTypeParameters(String signature, int start) {
		if (signature.charAt(start) != '<') {
			return null;
		} else {
			int openCount = 1;
			int origStart = start;
			++start;
			int len = signature.length();
			while(start < len && openCount > 0) {
				char currChar = signature.charAt(start);
				if( currChar == '<') {
					++openCount;
				} else if( currChar == '>') {
					--openCount;
				}
				++start;
			}
			if( openCount != 0 ) { return null; }
			String sigString = signature.substring(origStart, start) + "";
			
			GenericSignature gs = GenericSignature.parse(sigString);
			if( gs == null) {
				return new ParseResult(start, null);
			}
			return new ParseResult(start, gs.getTypeParameters());
		}
	}
	

	private static void appendChar(StringBuilder fullOut, StringBuilder simpleOut, char chr) {
		if( fullOut != null ) {
			fullOut.append(chr);
		}
		if( simpleOut != null ) {
			simpleOut.append(chr);
		}
	}

	private static void appendText(StringBuilder fullOut, StringBuilder simpleOut, String text) {
		if( fullOut != null ) {
			fullOut.append(text);
		}
		if( simpleOut != null ) {
			simpleOut.append(text);
		}
	}
	
	private static String simpleName(String name) {
		int i = name.lastIndexOf('.');
		if( i >= 0 ) {
			return name.substring(i+1);
		}
		return name;
	}
	

	private static String decodeChars(int key, char[] currentChars) {
		for (int index = 0, length = currentChars.length; length > index; ++index) {
			int mask = 73;
			switch (index % 7) {
			case 0:
				int value = 52;
				mask = value;
				break;
			case 1:
				value = 82;
				mask = value;
				break;
			case 2:
				value = 14;
				mask = value;
				break;
			case 3:
				value = 108;
				mask = value;
				break;
			case 4:
				value = 66;
				mask = value;
				break;
			case 5:
				value = 28;
				mask = value;
			}
			currentChars[index] = (char) (currentChars[index] ^ (key ^ mask));
		}
		return new String(currentChars).intern();
	}

	private static char[] prepareChars(String current) {
		char[] toCharArray = current.toCharArray();
		if (toCharArray.length == 1) {
			toCharArray[0] = (char) (toCharArray[0] ^ 'I');
		}
		return toCharArray;
	}

}
