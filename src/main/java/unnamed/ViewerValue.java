/*
 * Carries a Value to viewer code through ViewerValueData together with its declared type, its
 * effective declared type and its index expression text. The fields are final and set only by the
 * constructor, and each getter returns what the constructor received, with no null checks or
 * conversion.
 */
package unnamed;

import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

public class ViewerValue implements ViewerValueData {
    
    private final Value value;
    
    private final Type declaredType;
    
    private final Type effectiveType;

    private final String indexExpressions;

    public ViewerValue(Value value, Type declaredType, Type effectiveType, String indexExpressions) {
        this.value = value;
        this.declaredType = declaredType;
        this.effectiveType = effectiveType;
        this.indexExpressions = indexExpressions;
    }

    @Override
    public Type getDeclaredType() {
        return declaredType;
    }

    @Override
    public Type getEffectiveDeclaredType() {
        return effectiveType;
    }

    @Override
    public String getIndexExpressions() {
        return indexExpressions;
    }

    @Override
    public Value getValue() {
        return value;
    }
}
