package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ReferenceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

/**
 * Adapts a JDI method to the viewer's Method interface. Each looked-up property is cached in a
 * field on first use, so repeated calls do not query the wrapped method again. Argument and return
 * types are first built from JDI types. If that throws ClassNotLoadedException or a runtime
 * exception, they are resolved by name through the supplied DebugContext. Equality uses the cached
 * hashCode as a quick filter before ArrayUtil.isSameMethod compares the wrapped methods.
 */
public class JdiMethod implements Method
{
    private final com.sun.jdi.Method method;
    
    private String name;
    
    /**
     * accessibleCached records that isPrivate already holds the wrapped method's private flag;
     * isAccessible fills both lazily.
     */
    private boolean accessibleCached;
    private boolean isPrivate;
    
    private boolean staticCached;
    private boolean isStaticValue;
    
    private Type declaringType;
    private Type returnType;
    private String returnTypeName;
    
    private List<Type> argumentTypes;
    
    private boolean syntheticCached;
    private boolean isSyntheticValue;
    
    /**
     * hashValue starts at -1 and is meaningful only once hashComputed is true.
     */
    private int hashValue;
    private boolean hashComputed;
    
    public JdiMethod(com.sun.jdi.Method method)
    {
        this.hashValue = -1;
        this.hashComputed = false;
        this.method = method;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof JdiMethod)) {
            return false;
        }
        
        JdiMethod other = (JdiMethod)o;
        
        // Different hash codes rule out a match cheaply, so the isSameMethod comparison runs only
        // when the hashes agree.
        if (this.hashCode() != other.hashCode()) {
            return false;
        }
        
        if (!ArrayUtil.isSameMethod(other.method, this.method)) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public List<Type> getArgumentTypes(DebugContext context)
    {
        // Once built, the same list instance is returned to every caller.
        if (this.argumentTypes != null) {
            return this.argumentTypes;
        }
        
        try {
            final List<com.sun.jdi.Type> types = ArrayUtil.argumentTypeList(this.method);
            this.argumentTypes = new ArrayList<Type>(types.size());
            for (final com.sun.jdi.Type type : types) {
                this.argumentTypes.add(new JdiType(type));
            }
        }
        catch (ClassNotLoadedException | RuntimeException t) {
            // A ClassNotLoadedException is handled silently; only runtime failures are logged
            // before the by-name fallback.
            if (t instanceof RuntimeException) {
                JdiDescriber.logException((RuntimeException) t);
            }
            // Fall back to resolving the argument types by name.
            final List<String> names = this.method.argumentTypeNames();
            // A fresh list replaces any partly filled list left by the failed JDI attempt.
            this.argumentTypes = new ArrayList<Type>(names.size());
            for (final String name : names) {
                try {
                    this.argumentTypes.add(context.getType(name));
                }
                catch (NoSuchTypeException nt) {
                    // If any argument name cannot be resolved, the cache is cleared and null
                    // returned, so the next call retries from the beginning.
                    this.argumentTypes = null;
                    return null;
                }
            }
        }
        
        return this.argumentTypes;
    }
    
    @Override
    public Type getDeclaringType(DebugContext context)
    {
        if (this.declaringType != null) {
            return this.declaringType;
        }
        
        try {
            final ReferenceType refType = ArrayUtil.declaringTypeOf(this.method);
            this.declaringType = new JdiType(refType);
        }
        catch (RuntimeException e) {
            JdiDescriber.logException(e);
            // Nothing is cached on failure, so a later call tries the lookup again.
            return null;
        }
        
        return this.declaringType;
    }
    
    @Override
    public long getHash()
    {
        // The signature hash is sign-extended into the low bits and the name hash is shifted into
        // the high 32 bits. For example, a signature hash of -1 and a name hash of 1 give
        // 4294967296 - 1 = 4294967295. Static methods get a fixed offset, so a static and an
        // instance method with equal name and signature differ. The value is recomputed on every
        // call.
        long value = ArrayUtil.signatureOf(this.method).hashCode();
        value += (long)ArrayUtil.nameOf(this.method).hashCode() << 32;
        
        if (this.isStatic()) {
            value += 123_567_347;
        }
        
        return value;
    }
    
    @Override
    public String getName()
    {
        if (this.name != null) {
            return this.name;
        }
        
        this.name = ArrayUtil.nameOf(this.method);
        
        return this.name;
    }
    
    @Override
    public Object getNativeMethod()
    {
        return this.method;
    }
    
    @Override
    public Type getReturnType(DebugContext context)
    {
        if (this.returnType != null) {
            return this.returnType;
        }
        
        try {
            final com.sun.jdi.Type type = ArrayUtil.returnTypeOf(this.method);
            this.returnType = new JdiType(type);
        }
        catch (ClassNotLoadedException | RuntimeException t) {
            if (t instanceof RuntimeException) {
                JdiDescriber.logException((RuntimeException) t);
            }
            
            final String name = ArrayUtil.returnTypeNameOf(this.method);
            try {
                this.returnType = context.getType(name);
            }
            catch (NoSuchTypeException nt) {
                // When by-name resolution fails, returnType stays null, so a later call repeats
                // both attempts.
                return null;
            }
        }
        
        return this.returnType;
    }
    
    @Override
    public String getReturnTypeName(DebugContext context)
    {
        if (this.returnTypeName != null) {
            return this.returnTypeName;
        }
        
        // The name is read from the wrapped method without resolving any type and is cached after
        // the first call.
        this.returnTypeName = ArrayUtil.returnTypeNameOf(this.method);
        return this.returnTypeName;
    }
    
    @Override
    public int hashCode()
    {
        if (!this.hashComputed) {
            this.hashComputed = true;
            // Objects.hashCode gives 0 for a null method; the value is computed once and reused by
            // equals.
            this.hashValue = Objects.hashCode(this.method);
        }
        
        return this.hashValue;
    }
    
    @Override
    public boolean isAccessible(DebugContext context, Type declTyp)
    {
        final Type type = this.getDeclaringType(context);
        // Without a resolvable declaring type, the method is treated as inaccessible.
        if (type == null) {
            return false;
        }
        
        // A method is always accessible from its own declaring type; from any other type, only
        // non-private methods are.
        if (declTyp.equals(type)) {
            return true;
        }
        
        if (!this.accessibleCached) {
            this.isPrivate = this.method.isPrivate();
            this.accessibleCached = true;
        }
        
        return !this.isPrivate;
    }
    
    @Override
    public boolean isStatic()
    {
        // getHash calls isStatic on every hash, so caching avoids repeating the query on the
        // wrapped method.
        if (!this.staticCached) {
            this.isStaticValue = this.method.isStatic();
            this.staticCached = true;
        }
        
        return this.isStaticValue;
    }
    
    @Override
    public boolean isSynthetic()
    {
        if (!this.syntheticCached) {
            this.isSyntheticValue = this.method.isSynthetic();
            this.syntheticCached = true;
        }
        
        return this.isSyntheticValue;
    }
}
