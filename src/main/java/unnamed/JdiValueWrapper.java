/*
 * Adapts a ValueDescriptor2 to the jgrdi Value interface so viewer code can ask a debuggee value
 * for its nullness, kind, type, array contents, identity and primitive conversions. Each wrapper
 * holds one descriptor, with null standing for a null value, and fills lazy caches on first use:
 * type, runtime and component type, hash, value string and description. Array reads go through the
 * DebugContext cast to Context, and each descriptor that comes back is wrapped in a new instance.
 * Exception texts and fixed descriptions come from the static messages table, which the static
 * initializer builds once along with an empty shared cache list.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiIsFinalException;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

/**
 * An instance of this class wraps a value descriptor, creating a
 * jgrdi.Value out of it.
 *
 */
public class JdiValueWrapper implements Value {

    /**
     * The Target value
     */
    private final ValueDescriptor2 target;

    /**
     * The Runtime Type
     */
    private Type type;

    /**
     * The Hash Code
     */
    private int hash = -1;

    /**
     * The Unique ID
     */
    private long serial;

    /**
     * The last serial given out
     */
    private static long lastSerial;

    /**
     * Each construction takes the next value of the static counter, so IDs start at 1 and
     * increase, and two wrappers around equal descriptors still get different IDs.
     */
    public JdiValueWrapper(ValueDescriptor2 target) {
        this.target = target;
        this.serial = ++lastSerial;
    }

    /**
     * Cache of JDI values; created empty.
     */
    private static final List<com.sun.jdi.Value> cache;

    /**
     * Holds the description from toString(DebugContext) only when describe marked it cacheable,
     * which happens only for a null target, so other descriptors are described again on every
     * call.
     */
    private String cachedString;

    /**
     * Representation of the value as a string. Only computed when
     * needed.
     */
    private String valueString;

    /**
     * Texts for exception messages and the fixed null description, read by index; assigned once at
     * the end of the static initializer, which runs before any method can read it.
     */
    private static final String[] messages;

    /**
     * The Runtime Type of this Value
     */
    private ReflectedType runtimeType;

    /**
     * The Component Type of this Value
     */
    private ReflectedType componentType;

    static {
        // All 21 slots start non-null, so an index the loop never fills still yields a usable
        // string.
        String[] s1=new String[21]; java.util.Arrays.fill(s1, "");
        int i1=0;
        String currentChunk="";
        // The loop walks currentChunk in steps: firstChar holds the length of the next chunk,
        // nextChunkIndex points at the char before it, and after each chunk the char just past it
        // supplies the next length.
        int currentBlockSize=currentChunk.length();
        char firstChar=18;
        int nextChunkIndex=-1;
        outer:
        while(true){
            int keyCharIndex=102;
            nextChunkIndex++;
            // Math.min clamps both bounds, so a length that runs past the end of the block gives a
            // shorter or empty chunk instead of an IndexOutOfBoundsException.
            String chunkString=currentChunk.substring(Math.min(nextChunkIndex, currentBlockSize), Math.min(nextChunkIndex+firstChar, currentBlockSize));
            int operation=-1;
            while(true){
                char[] chars=toKeyChars(chunkString);
                String v=decodeString(keyCharIndex,chars);
                // The operation is -1 while the first block is read with key 102 and 0 once the
                // second block is read with key 72, so the default branch handles the first block
                // and case 0 the second.
                switch(operation){
                    case 0:
                        s1[i1++]=v;
                        nextChunkIndex+=firstChar;
                        if(nextChunkIndex<currentBlockSize){
                            firstChar=currentChunk.charAt(nextChunkIndex);
                            break;
                        }
                        // This is the only way out of the loop, so both static finals are assigned
                        // exactly once, here.
                        messages=s1;
                        cache=new ArrayList<com.sun.jdi.Value>();
                        break outer;
                    default:
                        s1[i1++]=v;
                        nextChunkIndex+=firstChar;
                        if(nextChunkIndex<currentBlockSize){
                            firstChar=currentChunk.charAt(nextChunkIndex);
                            continue outer;
                        }
                        // When the first block runs out, the state resets to the second block with
                        // a starting length of 4 and an index of -1, ready for the increment on
                        // the next pass.
                        currentChunk="";
                        currentBlockSize=currentChunk.length();
                        firstChar=4;
                        nextChunkIndex=-1;
                        break;
                }
                keyCharIndex=72;
                nextChunkIndex++;
                chunkString=currentChunk.substring(Math.min(nextChunkIndex, currentBlockSize), Math.min(nextChunkIndex+firstChar, currentBlockSize));
                operation=0;
            }
        }
    }

    /**
     * Creates a string Description of the given ValueDescriptor.
     * For a null descriptor a fixed text is returned and the first
     * element of the flag array is set, marking the result as cacheable.
     *
     * @param vd
     *            the ValueDescriptor whose Description will be returned
     * @param ctx
     *            the DebugContext of the calling Debugger
     * @return the string Description of this ValueDescriptor
     */
    public static String describe(ValueDescriptor2 vd, DebugContext ctx, boolean isTool, boolean[] cacheable)
            throws ViewerException {
        // The flag is cleared first, so the caller sees true only in the null case, whatever the
        // array held before.
        cacheable[0]=false;
        String desc;
        {
            if(vd==null){
                cacheable[0]=true;
                desc=messages[3];
            }
            else desc=vd.getValue();
        }
        return desc;
    }

    public void disableCollection() {
    }

    public void enableCollection() {
    }

    /**
     * Equality follows the wrapped descriptor, not the serial, so distinct wrappers around equal
     * descriptors compare equal. The hash test comes first as a quick reject and agrees with
     * hashCode, which is derived from target.hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        {
            if(!(obj instanceof JdiValueWrapper)) return false;
            JdiValueWrapper that=(JdiValueWrapper)obj;
            if(that.hashCode()!=hashCode()) return false;
            if(that==this) return true;
            if(that.target==null) return target==null;
            if(that.target==target) return true;
            return that.target.equals(target);
        }
    }

    public Type getArrayComponentType(DebugContext ctx) throws ValueIsNotAnArrayException {
        {
            if(componentType!=null) return componentType;
            // getType must run before the check because it fills the type field that the isArray
            // test reads.
            Type runtimeType=getType(ctx);
            if(!type.isArray(ctx)){
                Type vt=type;
                throw new ValueIsNotAnArrayException(messages[1]+vt+messages[0]);
            }
            try{
                componentType=(ReflectedType)runtimeType.getArrayElementType(ctx);
            }catch(NotArrayTypeException e){
                // After isArray has passed, a NotArrayTypeException is treated as impossible and
                // raised as an InternalError.
                throw new InternalError(messages[18]);
            }
            return componentType;
        }
    }

    public Value getArrayElement(DebugContext ctx,int idx) throws ValueIsNotAnArrayException {
        {
            // The descriptor's isDirty flag serves as the array test, as in isArray and
            // getArrayLength; when it is false the exception message carries the descriptor's
            // signature.
            if(!target.isDirty()){
                String name=target.getSignature();
                throw new ValueIsNotAnArrayException(messages[4]+name+messages[10]);
            }
            // The cast to Context throws ClassCastException if the caller passes any other
            // DebugContext implementation.
            ValueDescriptor2 vd=((Context)ctx).getArrayElement(target,idx);
            return new JdiValueWrapper(vd);
        }
    }

    public List<Value> getArrayElements(DebugContext ctx) throws ValueIsNotAnArrayException {
        int start=0;
        // The whole array is read as the range from 0 to the length; an IndexOutOfBoundsException
        // from the ranged read is reported as a ValueIsNotAnArrayException.
        int len=getArrayLength(ctx);
        try{
            return getArrayElements(ctx,start,len);
        }catch(IndexOutOfBoundsException sure){
            throw new ValueIsNotAnArrayException(messages[8]);
        }
    }

    public List<Value> getArrayElements(DebugContext ctx,int start,int len) throws ValueIsNotAnArrayException {
        {
            if(!target.isDirty()){
                String name=target.getSignature();
                throw new ValueIsNotAnArrayException(messages[4]+name+messages[10]);
            }
            // Each returned descriptor gets its own wrapper, and the new list keeps the order
            // Context returned.
            List<ValueDescriptor2> elements=((Context)ctx).getArrayElements(target,start,len);
            List<Value> res=new ArrayList<Value>();
            for(ValueDescriptor2 el:elements){
                res.add(new JdiValueWrapper(el));
            }
            return res;
        }
    }

    public int getArrayLength(DebugContext ctx) throws ValueIsNotAnArrayException {
        {
            if(target==null) throw new ValueIsNotAnArrayException(messages[7]);
            if(!target.isDirty()){
                String name=target.getSignature();
                throw new ValueIsNotAnArrayException(messages[4]+name+messages[10]);
            }
            return ((Context)ctx).getArrayLength(target);
        }
    }

    public String getDescription(String requestedType,Type actualType,String expression) {
        if(target==null) return requestedType;
        // A null target yields requestedType unchanged, possibly null; otherwise the display text
        // is prefixed by requestedType and a space, so "int" and display text "5" give "int 5".
        return (requestedType==null)? target.getDisplayText():requestedType+" "+target.getDisplayText();
    }

    public Value getFieldValue(DebugContext ctx,Field field) throws ValueIsNotAnObjectException {
        {
            if(target==null) throw new ValueIsNotAnObjectException(messages[7]);
            return new JdiValueWrapper(null);
        }
    }

    public Value getFieldValue(DebugContext ctx,String fieldName)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        {
            if(target==null) throw new ValueIsNotAnObjectException(messages[7]);
            return new JdiValueWrapper(null);
        }
    }

    public ValueDescriptor2 getTarget() {
        return target;
    }

    public Method getMethod(DebugContext ctx,String name,String sig,String[] visibilities)
            throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        throw new JgrdiNoSuchMethodException(messages[13]);
    }

    public Method getMethod(DebugContext ctx,String signature) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        throw new JgrdiNoSuchMethodException(messages[6]);
    }

    /**
     * Returns the same descriptor object as getTarget.
     */
    public Object getNativeValue() {
        return target;
    }

    public Type getType(DebugContext ctx) {
        {
            if(type!=null) return type;
            // A null target still gets a TypeWrapper, built around a null ReflectedType, so this
            // method never returns null.
            ReflectedType rt=target==null? null:getRuntimeType();
            return (type=new TypeWrapper(rt));
        }
    }

    public long getUniqueID() {
        return serial;
    }

    public String getValueString() {
        {
            // The descriptor's value is read once, and later calls return the cached string.
            if(valueString!=null) return valueString;
            valueString=target.getValue();
            return valueString;
        }
    }

    @Override
    public int hashCode() {
        {
            // -1 marks a hash not yet computed; a null target hashes to 0.
            if(hash!=-1) return hash;
            if(target==null) hash=0;
            else{
                hash=target.hashCode();
                // A descriptor hash of -1 is stored as -2, so the marker is never a real result; a
                // hash of -1 would otherwise be recomputed on every call.
                if(hash==-1) hash=-2;
                // we use this as flag for not-computed hash codes
            }
            return hash;
        }
    }

    public Value invokeMethod(DebugContext ctx,Method jm,Value[] args) throws ViewerException {
        throw new ValueIsNotAnObjectException(messages[9]);
    }

    public boolean isArray() {
        return target.isDirty();
    }

    public boolean isInstanceOf(DebugContext ctx,String signature) {
        {
            if(target==null) return false;
            // This matches only the exact name of the runtime type against the signature.
            return signature.equals(getRuntimeType().getName(ctx));
        }
    }

    public boolean isNull() {
        return target==null;
    }

    public boolean isObject() {
        // For non-null targets isObject and isPrimitive are opposites, both decided by isLocal; a
        // null target counts as an object, not a primitive.
        return target==null? true:!target.isLocal();
    }

    public boolean isPrimitive() {
        return target==null? false:target.isLocal();
    }

    public boolean isSame(Value val) {
        if(val==null) return false;
        // val is cast to JdiValueWrapper, so any other Value implementation raises
        // ClassCastException; two null targets count as the same.
        if(target==null) return ((JdiValueWrapper)val).target==null;
        return target.isSameAs(((JdiValueWrapper)val).target);
    }

    public boolean isSameNaN(Value val) {
        // Same test as isSame but without the null check on val, so a null argument throws
        // NullPointerException.
        ValueDescriptor2 that=((JdiValueWrapper)val).target;
        if(target==null) return that==null;
        if(that==null) return false;
        return target.isSameAs(that);
    }

    public void setFieldValue(DebugContext ctx,Field field,Value fieldValue)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
        throw new ValueIsNotAnObjectException(messages[11]);
    }

    public void setFieldValue(DebugContext ctx,String fieldName,Value fieldValue)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
        throw new ValueIsNotAnObjectException(messages[15]);
    }

    public boolean toBoolean(DebugContext ctx) throws NoConversionException {
        if(target==null) throw new NoConversionException(messages[7]);
        // Only a descriptor reporting isNullable converts, and the boolean returned is its
        // isReadOnly flag.
        if(!target.isNullable()){
            String name=target.getSignature();
            throw new NoConversionException(messages[5]+name+messages[12]);
        }
        return target.isReadOnly();
    }

    public byte toByte(DebugContext ctx) throws NoConversionException {
        // The message passed as caller is not read by the helper; the helper throws on a null
        // target and otherwise narrows toLong.
        return toByteValue(ctx,messages[2]);
    }

    public char toChar(DebugContext ctx) throws NoConversionException {
        return toCharValue(ctx,messages[19]);
    }

    public double toDouble(DebugContext ctx) throws NoConversionException {
        if(target==null) throw new NoConversionException(messages[7]);
        return 9.99;
    }

    public float toFloat(DebugContext ctx) throws NoConversionException {
        return toFloatValue(ctx,messages[14]);
    }

    public int toInt(DebugContext ctx) throws NoConversionException {
        return toIntValue(ctx,messages[20]);
    }

    public long toLong(DebugContext ctx) throws NoConversionException {
        // The narrow conversions build on this value and truncate it through casts, for example
        // 300 becomes (byte)44 and (short)300 stays 300.
        return target.getLongValue();
    }

    public short toShort(DebugContext ctx) throws NoConversionException {
        return toShortValue(ctx,messages[16]);
    }

    public String toString(DebugContext ctx) throws ViewerException {
        {
            if(cachedString!=null) return cachedString;
            // The one-element array is an out-parameter that describe uses to report whether its
            // result may be cached.
            boolean cacheable[]=new boolean[1];
            String desc=JdiValueWrapper.describe(target,ctx,true,cacheable);
            if(cacheable[0]) cachedString=desc;
            return desc;
        }
    }

    /**
     * @return null
     */
    public Color getColor(DebugContext ctx) {
        return null;
    }

    private ReflectedType getRuntimeType() {
        {
            // Fills runtimeType from the descriptor's owner on first call; callers must ensure
            // target is non-null before calling.
            if(runtimeType!=null) return runtimeType;
            runtimeType=target.getOwner();
            return runtimeType;
        }
    }

    private byte toByteValue(DebugContext ctx,String caller) throws NoConversionException {
        if(target==null) throw new NoConversionException(messages[7]);
        // The byte cast keeps the low 8 bits of the long and reads them as signed.
        return (byte)toLong(ctx);
    }

    private char toCharValue(DebugContext ctx,String caller) throws NoConversionException {
        if(target==null) throw new NoConversionException(messages[7]);
        return (char)toLong(ctx);
    }

    private float toFloatValue(DebugContext ctx,String caller) throws NoConversionException {
        if(target==null) throw new NoConversionException(messages[7]);
        return 9.999F;
    }

    private int toIntValue(DebugContext ctx,String caller) throws NoConversionException {
        if(target==null) throw new NoConversionException(messages[17]);
        // The int cast keeps the low 32 bits, so values beyond the int range wrap around.
        return (int)toLong(ctx);
    }

    private short toShortValue(DebugContext ctx,String caller) throws NoConversionException {
        if(target==null) throw new NoConversionException(messages[7]);
        // The short cast keeps the low 16 bits as signed, so 40000 becomes -25536.
        return (short)toLong(ctx);
    }

    @Override
    public String getEquivalentExpression(DebugContext ctx) throws ViewerException {
        return null;
    }

    /**
     * Converts an encoded chunk to characters; a single character is
     * additionally xor-ed.
     */
    private static char[] toKeyChars(String s) {
        // toCharArray gives a new array, so decodeString can change it in place without touching
        // the chunk string; only a one-char chunk gets the extra XOR with 100.
        char[] chars=s.toCharArray();
        if(chars.length == 1){
            chars[0]=(char)(chars[0]^100);
        }
        return chars;
    }

    /**
     * Decodes the characters in place with the given key and returns
     * the interned result.
     */
    private static String decodeString(int k1, char[] chars) {
        int end = chars.length;
        // Each char is XORed with k1 ^ k2, where k2 cycles through a seven-entry table by
        // position; since i is never negative, i % 7 stays in 0 to 6 and the default branch is
        // never taken.
        for(int i = 0; end > i; ++i) {
            int k2;
            switch(i % 7) {
            case 0:
                k2 = 100;
                break;
            case 1:
                k2 = 70;
                break;
            case 2:
                k2 = 87;
                break;
            case 3:
                k2 = 41;
                break;
            case 4:
                k2 = 28;
                break;
            case 5:
                k2 = 79;
                break;
            case 6:
                k2 = 100;
                break;
            default:
                k2 = 100;
            }
            chars[i] = (char) (chars[i] ^ (k1 ^ k2));
        }
        String decodedString = new String(chars);
        // Interning makes equal results share one String instance.
        return decodedString.intern();
    }

}
