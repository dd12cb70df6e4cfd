package unnamed;

import java.util.List;

public class ParseResult {
	
	private final int endIndex;
	private final List<TypeVariable> typeParameters;
	
	public ParseResult(int endIndex, List<TypeVariable> typeParameters) {
		this.endIndex = endIndex;
		this.typeParameters = typeParameters;
	}

	/**
	 * Get the index just after the end of the generic types
	 * @return int
	 */
	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * Get the associated typed parameters or null
	 * If the signature for the types could not be parsed
	 * @return {@link List} of {@link TypeVariable} elements
	 */
	public List<TypeVariable> getTypeParameters() {
		return typeParameters;
	}

}
