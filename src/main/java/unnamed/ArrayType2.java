package unnamed;

import java.util.Collections;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class ArrayType2
        implements Type {

    private final String typeName;
    private String displayName;
    private int cachedHash = -1;
    private boolean arrayResolved;
    private Type elementType;
    private static final String[] texts;

    public ArrayType2(String typeName) {
        this.typeName = typeName;
    }

    public static boolean matchesName(DebugContext debugContext, String typeNameA, String typeNameB) {
        return false;
    }

    @Override
    public Value createArray(int length) throws NotArrayTypeException {
        return null;
    }

    @Override
    public Value createInstance(DebugContext debugContext, Constructor constructor, Value[] arguments) throws ViewerException {
        return null;
    }

    public boolean equals(Object object) {
        if (!(object instanceof ArrayType2)) {
            return false;
        }
        ArrayType2 other = (ArrayType2) object;
        if (other.hashCode() != this.hashCode()) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (this.typeName == null) {
            return other.typeName == null;
        }
        return this.typeName.equals(other.typeName);
    }

    public static List<Method> emptyMethods() {
        return Collections.emptyList();
    }

    @Override
    public Type getArrayElementType(DebugContext debugContext) throws NotArrayTypeException {
        Type elementType = this.resolveElementType();
        if (elementType == null) {
            throw new NotArrayTypeException(texts[1] + this.typeName + texts[4]);
        }
        return elementType;
    }

    // Parses a trailing "[n]" off the type name; the remainder is the element type.
    public Type resolveElementType() {
        if (this.arrayResolved) {
            return this.elementType;
        }
        this.arrayResolved = true;
        int pos = this.typeName.length() - 1;
        if (this.typeName.charAt(pos) != ']') {
            return null;
        }
        --pos;
        while (pos > 0 && Character.isDigit(this.typeName.charAt(pos))) {
            --pos;
        }
        if (this.typeName.charAt(pos) != '[') {
            return null;
        }
        if (--pos > 0 && this.typeName.charAt(pos) == ' ') {
            --pos;
        }
        this.elementType = new ArrayType2(this.typeName.substring(0, pos + 1));
        return this.elementType;
    }

    @Override
    public Constructor getConstructor(DebugContext debugContext, String[] arguments) throws NotReferenceTypeException, NoSuchConstructorException {
        return null;
    }

    @Override
    public Field getField(String name) {
        return null;
    }

    @Override
    public List<Field> getFields() {
        return Collections.emptyList();
    }

    @Override
    public List<Field> getFields(int modifier) {
        return Collections.emptyList();
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return null;
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return this.getFieldValue(debugContext, this.getField(name));
    }

    public long getHash() {
        long hash = this.typeName.hashCode();
        for (Method method : ArrayType2.emptyMethods()) {
            hash += method.getHash();
        }
        for (Field field : this.getFields(11)) {
            hash += 127L;
            hash += field.getHash();
        }
        return hash;
    }

    @Override
    public Method getMethod(DebugContext debugContext, String name, String returnType, String[] arguments) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        Method method = ArrayType2.findMethodWithArgs(debugContext, name, returnType, arguments);
        if (method == null) {
            StringBuilder exceptionText = new StringBuilder(texts[8] + returnType + " " + name + "");
            if (arguments != null) {
                for (int argIndex = 0; argIndex < arguments.length; ++argIndex) {
                    if (argIndex > 0) {
                        exceptionText.append(texts[3]);
                    }
                    exceptionText.append(arguments[argIndex]);
                }
            }
            exceptionText.append(texts[2]);
            exceptionText.append(texts[0]);
            throw new JgrdiNoSuchMethodException(exceptionText.toString());
        }
        return method;
    }

    @Override
    public Method getMethod(DebugContext debugContext, String name) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        Method method = ArrayType2.findMethodByName(debugContext, name);
        if (method == null) {
            StringBuilder exceptionText = new StringBuilder(texts[6] + name + texts[7]);
            exceptionText.append(texts[5]);
            throw new JgrdiNoSuchMethodException(exceptionText.toString());
        }
        return method;
    }

    @Override
    public List<Method> getMethods() {
        return Collections.emptyList();
    }

    @Override
    public List<Method> getMethods(int modifier) {
        return Collections.emptyList();
    }

    @Override
    public String getName(DebugContext debugContext) {
        return this.typeName;
    }

    @Override
    public Object getNativeType() {
        return this.typeName;
    }

    @Override
    public List<Type> getSuperclassType(DebugContext debugContext) throws ValueIsNotAClassObjectException {
        return Collections.emptyList();
    }

    @Override
    public int hashCode() {
        if (this.cachedHash != -1) {
            return this.cachedHash;
        }
        if (this.typeName == null) {
            this.cachedHash = 0;
            return this.cachedHash;
        }
        this.cachedHash = this.typeName.hashCode();
        // -1 marks "not yet computed"
        if (this.cachedHash == -1) {
            this.cachedHash = -2;
        }
        return this.cachedHash;
    }

    @Override
    public Value invokeMethod(DebugContext debugContext, Method method, Value[] arguments) throws ViewerException {
        return null;
    }

    @Override
    public boolean isArray(DebugContext debugContext) {
        return this.resolveElementType() != null;
    }

    @Override
    public boolean isClassObject(DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isFieldVisible(Field field, DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isInstanceOf(DebugContext debugContext, String typeName) {
        return ArrayType2.matchesName(debugContext, this.typeName, typeName);
    }

    @Override
    public boolean isInterface(DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isEnum(DebugContext debugContext) {
        return false;
    }

    @Override
    public boolean isObject(DebugContext debugContext) {
        return false;
    }

    @Override
    public void setFieldValue(DebugContext debugContext, Field field, Value arguments) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
    }

    @Override
    public void setFieldValue(DebugContext debugContext, String name, Value arguments) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        this.setFieldValue(debugContext, this.getField(name), arguments);
    }

    public void validate(DebugContext debugContext) {
    }

    private static Method findMethod(DebugContext debugContext, String[] arguments) throws NotReferenceTypeException {
        return null;
    }

    private static Method findMethodWithArgs(DebugContext debugContext, String name, String returnType, String[] arguments) throws NotReferenceTypeException {
        return null;
    }

    private static Method findMethodByName(DebugContext debugContext, String name) throws NotReferenceTypeException {
        return null;
    }

    public String toString() {
        return this.typeName;
    }

    private static ViewerException wrapException(ViewerException exception) {
        return exception;
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) ('\u0055' ^ chars[0]);
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        int index = 0;
        while (index < chars.length) {
            char c = chars[index];
            int keyPart;
            switch (index % 7) {
                case 0: {
                    keyPart = 15;
                    break;
                }
                case 1: {
                    keyPart = 39;
                    break;
                }
                case 2: {
                    keyPart = 57;
                    break;
                }
                case 3: {
                    keyPart = 19;
                    break;
                }
                case 4: {
                    keyPart = 8;
                    break;
                }
                case 5: {
                    keyPart = 98;
                    break;
                }
                default: {
                    keyPart = 85;
                }
            }
            chars[index] = (char) (c ^ (seed ^ keyPart));
            ++index;
        }
        return new String(chars).intern();
    }

    // Decodes the string table from two length-prefixed encoded blocks.
    static {
        String[] parts = new String[9]; java.util.Arrays.fill(parts, "");
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char probeLen = '\u0002';
        int pos = -1;
        do {
            String fragment = encoded.substring(Math.min(pos += 1, encodedLength), Math.min(pos + probeLen, encodedLength));
            String decoded = ArrayType2.decodeString(34, ArrayType2.toXorChars(fragment));
            parts[index++] = decoded;
            if ((pos += probeLen) >= encodedLength) break;
            probeLen = encoded.charAt(pos);
        } while (true);
        encoded = "";
        encodedLength = "".length();
        probeLen = '\f';
        pos = -1;
        do {
            String fragment = encoded.substring(Math.min(pos += 1, encodedLength), Math.min(pos + probeLen, encodedLength));
            String decoded = ArrayType2.decodeString(81, ArrayType2.toXorChars(fragment));
            parts[index++] = decoded;
            if ((pos += probeLen) >= encodedLength) break;
            probeLen = encoded.charAt(pos);
        } while (true);
        texts = parts;
    }
}
