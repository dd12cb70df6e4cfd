package unnamed;

public class TypeVariable implements Labeled2 {

	private final String typeVarName;
	private final String bound;
	private final String suffix;
	
	public TypeVariable(String typeParamName, String bound, String suffix) {
		this.typeVarName = typeParamName;
		this.bound = bound;
		this.suffix = suffix;
	}
	
	@Override
	public String getText() {
		return typeVarName + (suffix.isEmpty() ? "" : " " + suffix);
	}

	/**
	 * Get the name used in the method signature for the type variable
	 * @return String
	 */
	public String getTypeVarName() {
		return typeVarName;
	}

	/**
	 * Get the bound of this type variable.
	 * @return String bound
	 */
	public String getBound() {
		return bound;
	}
	
	@Override
	public String toString() {
		return typeVarName + ":" + bound;
	}

}
