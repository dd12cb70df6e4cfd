package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.BadFormatException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeAndTest;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.UnknownTypeException;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.WrongStateException;

public class JdiDebugContext implements DebugContext
{
  public JdiDebugContext(StackFrameInfo frame, DebugSession2 session)
  {
    this.frame = frame;
    frameIndex = this.frame.getFrameIndex();
    currentFrame = frame;
    this.session = session;
    dalvikVm = session.isDalvikVm();
  }

  private static ValueAndType wrapValue(ObjectReference reference)
  {
    ValueAndType ret;
    if (reference == null) {
      ret = null;
    }
    else {
      Value value = new JdiValue(reference);
      Type type = new JdiType(ArrayUtil.typeOf(reference));
      ret = new ValueAndType(value, type, false);
    }
    return ret;
  }

  /**
   * Selects the nearest frame whose scope matches, walking further up the
   * stack as needed. Results, including misses, are cached per scope and test.
   */
  @Override
  public boolean adjustForScope(Scope scope, ScopeTest test)
  {
    boolean ret;
    ScopeAndTest key = new ScopeAndTest(scope, test);
    StackFrameInfo cached = scopeCache != null ? scopeCache.get(key) : null;
    if (cached != null) {
      currentFrame = cached;
      ret = true;
    }
    else if (scopeCache != null && scopeCache.containsKey(key)) {
      ret = false;
    }
    else {
      if (frames != null) {
        for (StackFrameInfo thisFrame: frames) {
          if (scope.includes(thisFrame.getLocals(), test)) {
            currentFrame = thisFrame;
            if (scopeCache == null) {
              scopeCache = new HashMap<>();
            }
            scopeCache.put(key, thisFrame);
            return true;
          }
        }
      }
      ThreadReference thread = frame.getThread();
      int fc = ArrayUtil.frameCountOf(thread);
      if (frames == null) {
        frames = new ArrayList();
      }
      while (frameIndex + 1 < fc) {
        ++frameIndex;
        StackFrameInfo thisFrame = new StackFrameInfo(thread, frameIndex);
        frames.add(thisFrame);
        if (scope.includes(thisFrame.getLocals(), test)) {
          currentFrame = thisFrame;
          if (scopeCache == null) {
            scopeCache = new HashMap<>();
          }
          scopeCache.put(key, thisFrame);
          return true;
        }
      }
      if (scopeCache == null) {
        scopeCache = new HashMap<>();
      }
      scopeCache.put(key, null);
      ret = false;
    }
    return ret;
  }

  @Override
  public String canInvokeOrEval()
  {
    return session.stateProblem(currentThread());
  }

  @Override
  public Value createNullValue()
  {
    return new JdiValue(null);
  }

  @Override
  public Value createPrimitiveValue(String typeName, String valueSpec) throws ViewerException
  {
    com.sun.jdi.Value value;
    VirtualMachine vm = currentThread().virtualMachine();
    try {
      if (typeName.equals(stringTable[20])) {
        value = vm.mirrorOf(Boolean.parseBoolean(valueSpec));
      }
      else if (typeName.equals(stringTable[40])) {
        value = vm.mirrorOf(Long.parseLong(valueSpec));
      }
      else if (typeName.equals(stringTable[11])) {
        value = vm.mirrorOf(Integer.parseInt(valueSpec));
      }
      else if (typeName.equals(stringTable[2])) {
        value = vm.mirrorOf(Short.parseShort(valueSpec));
      }
      else if (typeName.equals(stringTable[6])) {
        if (valueSpec.length() != 1) {
          throw new BadFormatException(stringTable[14]);
        }
        value = vm.mirrorOf(valueSpec.charAt(0));
      }
      else if (typeName.equals(stringTable[16])) {
        value = vm.mirrorOf(Byte.parseByte(valueSpec));
      }
      else if (typeName.equals(stringTable[42])) {
        value = vm.mirrorOf(Double.parseDouble(valueSpec));
      }
      else if (typeName.equals(stringTable[41])) {
        value = vm.mirrorOf(Float.parseFloat(valueSpec));
      }
      else if (typeName.equals(stringTable[0]) || typeName.equals(stringTable[3])) {
        value = vm.mirrorOf(valueSpec);
      }
      else {
        throw new UnknownTypeException(stringTable[29] + typeName + stringTable[43]);
      }
    }
    catch (NumberFormatException e) {
      String s = StackTraces.stackTraceOf(e);
      throw new BadFormatException(stringTable[21] + s);
    }
    catch (RuntimeException e) {
      throw new ViewerException(JdiDescriber.shortDescription(e), e);
    }
    return new JdiValue(value);
  }

  @Override
  public ValueAndType evaluate(String expr, Value context, NameToValue[] locals, Value self, Type castType, boolean boxIt) throws ViewerException
  {
    com.sun.jdi.Value nativeValue;
    com.sun.jdi.Type nativeType;
    boolean needParen;
    try {
      ClassObjectReference declaringType = null;
      if (context != null) {
        nativeValue = (com.sun.jdi.Value) context.getNativeValue();
        if (!(nativeValue instanceof ClassObjectReference)) {
          String typeName = JdiDescriber.describeValue(nativeValue);
          throw new ValueIsNotAClassObjectException(stringTable[33] + typeName + stringTable[9]);
        }
        declaringType = (ClassObjectReference)nativeValue;
      }
      NamedValue[] localValues = null;
      if (locals != null) {
        localValues = new NamedValue[locals.length];
        for (int i=0; i< locals.length; i++) {
          NameToValue nameToValue = locals[i];
          String name = nameToValue.getName();
          nativeValue = (com.sun.jdi.Value)nameToValue.getValue().getNativeValue();
          NamedValue localValue = new NamedValue(name, nativeValue);
          localValues[i] = localValue;
        }
      }
      boolean staticAllowed = false;
      EvalResult result;
      VirtualMachine vm = currentThread().virtualMachine();
      result = ExpressionEvaluator.evaluate(
        expr, new FrameSource(currentFrame.getThread(), currentFrame.getFrameIndex()),
        declaringType != null || staticAllowed ? null : currentFrame.getThisObject(),
        declaringType != null ? declaringType.reflectedType() : currentFrame.getDeclaringType(),
        localValues, false, true, null, null, null);
      nativeValue = result.value();
      nativeType = result.type();
      needParen = !result.hasFlag(ResultFlag.DONT_NEED_PAREN);
    }
    catch (Throwable e) {
      String msg = stringTable[10] + e;
      throw new ViewerException(msg, e);
    }
    if (nativeValue instanceof ExceptionValue) {
      String description = ((ExceptionValue)nativeValue).description();
      throw new ViewerException(description + stringTable[27] + expr + stringTable[18], null, wrapValue(((ExceptionValue)nativeValue).getObject()));
    }
    if (nativeValue instanceof ErrorValue) {
      String description = ((ErrorValue)nativeValue).description();
      throw new ViewerException(description + stringTable[8] + expr + stringTable[38], null, wrapValue(((ErrorValue)nativeValue).getObject()));
    }
    Value value = new JdiValue(nativeValue);
    Type nativeTypeWrapper = new JdiType(nativeType);
    ValueAndType ret = new ValueAndType(value, nativeTypeWrapper, needParen);
    return ret;
  }

  @Override
  public Type getContextClass()
  {
    ReferenceType referenceType = currentFrame.getDeclaringType();
    if (referenceType == null) {
      return null;
    }
    if (referenceType.name().equals(stringTable[26])) {
      return null;
    }
    return new JdiType(referenceType);
  }

  @Override
  public Scope getContextScope()
  {
    return currentFrame.getLocals();
  }

  public DebugSession2 getSession()
  {
    return session;
  }

  /** @return the this object of the context's frame, or null in a static frame */
  public Value getThisValue()
  {
    ObjectReference self = currentFrame.getThisObject();
    return self == null ? null : new JdiValue(self);
  }

  @Override
  public LocalVariable[] getLocalVariables() throws LocalsNotAvailableException
  {
    if (currentFrame == null) {
      throw new LocalsNotAvailableException(stringTable[4], true);
    }
    StackFrame nativeFrame = currentFrame.getStackFrame();
    if (nativeFrame == null) {
      throw new LocalsNotAvailableException(stringTable[39], true);
    }
    if (ArrayUtil.isNative(nativeFrame)) {
      throw new LocalsNotAvailableException(stringTable[39], true);
    }
    if (ArrayUtil.isSynthetic(nativeFrame))
    {
      throw new LocalsNotAvailableException(stringTable[45], true);
    }
    List<com.sun.jdi.LocalVariable> vars;
    try {
      vars = nativeFrame.visibleVariables();
    }
    catch (AbsentInformationException e) {
      throw new LocalsNotAvailableException(stringTable[34], false);
    }
    catch (RuntimeException e) {
      String description = JdiDescriber.longDescription(e);
      throw new LocalsNotAvailableException(description, false);
    }
    LocalVariable[] ret = new LocalVariable[vars.size()];
    for (int i = 0; i < vars.size(); ++i) {
      com.sun.jdi.LocalVariable nativeVar = vars.get(i);
      LocalVariable internalVar = new LocalVariableWrapper(nativeVar);
      ret[i] = internalVar;
    }
    return ret;
  }

  @Override
  public int getTargetMajorVersionNumber()
  {
    return session.targetMajorVersion();
  }

  public ThreadReference currentThread()
  {
    return currentFrame.getThread();
  }

  @Override
  public Type getType(String name) throws NoSuchTypeException
  {
    VirtualMachine vm = currentThread().virtualMachine();
    List<ReferenceType> types = vm.classesByName(name);
    if (!types.isEmpty()) {
      ReferenceType type = types.get(0);
      if (
        type instanceof ArrayType
        || ArrayUtil.isPlainType(type)
      )
      {
        return new JdiType(type);
      }
      session.findType(name, currentThread());
      return new JdiType(type);
    }
    ReferenceType type = session.findType(name, currentThread());
    if (type != null) {
      return new JdiType(type);
    }
    throw new NoSuchTypeException(stringTable[30] + name + stringTable[23]);
  }

  @Override
  public Value getValue(LocalVariable var)
  {
    if (currentFrame == null) {
      return null;
    }
    StackFrame nativeFrame = currentFrame.getStackFrame();
    if (nativeFrame == null) {
      return null;
    }
    com.sun.jdi.Value nativeValue;
    try {
      nativeValue = nativeFrame.getValue((com.sun.jdi.LocalVariable)var.getNativeLocalVariable());
      Value value = new JdiValue(nativeValue);
      return value;
    }
    catch (Throwable e) {
      return null;
    }
  }

  public com.sun.jdi.Value invokeMethod(ClassType type, ObjectReference mirror, Method method, List<? extends com.sun.jdi.Value> args, boolean reuse) throws ViewerException
  {
    com.sun.jdi.Value ret;
    String problem = session.stateProblem(currentThread());
    if (problem != null) {
      throw new WrongStateException(stringTable[19] + problem);
    }
    if (session.isBusy()) {
      throw new WrongStateException(stringTable[25]);
    }
    // ObjectReference.INVOKE_SINGLE_THREADED
    int options = 1;
    ThreadReference thread = currentThread();
    Object threadState = session.saveState(stringTable[36], thread);
    try {
      if (type != null) {
        if (method.isConstructor()) {
          ret = type.newInstance(thread, method, args, options);
        }
        else {
          ret = type.invokeMethod(thread, method, args, options);
        }
      }
      else {
        if (reuse) {
          options |= ObjectReference.INVOKE_NONVIRTUAL;
        }
        ret = mirror.invokeMethod(thread, method, args, options);
      }
    }
    catch (InvalidTypeException e) {
      String s = StackTraces.stackTraceOf(e);
      throw new BadArgumentException(stringTable[1] + s);
    }
    catch (IncompatibleThreadStateException e) {
      String s = StackTraces.stackTraceOf(e);
      throw new WrongStateException(stringTable[22] + s);
    }
    catch (Exception e) {
      throw new ViewerException(stringTable[32] + e, e);
    }
    finally {
      if (threadState != null) {
        session.restoreState(thread, threadState);
      }
    }
    return ret;
  }

  @Override
  public void restoreDefaultScope()
  {
    currentFrame = frame;
  }

  @Override
  public String getArrayElementTypeName(String typeName)
  {
    if (!typeName.endsWith(stringTable[28])) {
      return null;
    }
    String ret = typeName.substring(0, typeName.length() - 2);
    return ret;
  }

  @Override
  public boolean isObjectName(String typeName)
  {
    return !nonObjectNames.contains(typeName);
  }

  @Override
  public boolean isArrayName(String typeName)
  {
    return typeName.endsWith(stringTable[35]);
  }

  @Override
  public boolean isDalvikVM()
  {
    return dalvikVm;
  }

  private static char[] unmask(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x39;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 7) {
        case 0:
          mask = 86;
          break;
        case 1:
          mask = 94;
          break;
        case 2:
          mask = 47;
          break;
        case 3:
          mask = 26;
          break;
        case 4:
          mask = 53;
          break;
        case 5:
          mask = 74;
          break;
        default:
          mask = 57;
          break;
      }
      chars[n] = (char) (chars[n] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private final StackFrameInfo frame;
  private StackFrameInfo currentFrame;
  private int frameIndex;
  private List<StackFrameInfo> frames;
  private Map<ScopeAndTest, StackFrameInfo> scopeCache;
  private final DebugSession2 session;
  private final boolean dalvikVm;

  private final static String[] stringTable;

  // The string table is stored as two packed, length-prefixed blobs that are decoded once at class load.
  static {
    String[] decoded = new String[46]; java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0006';
    int pos = -1;
    int key = 91;
    boolean secondPart = false;
    while (true) {
      pos++;
      String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
      decoded[count++] = decode(key, unmask(chunk));
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0007';
      pos = -1;
      key = 78;
    }
    stringTable = decoded;
  }

  private final static Collection<String> nonObjectNames = new HashSet(Arrays.asList(
    stringTable[12], stringTable[7], stringTable[5], stringTable[31], stringTable[24],
    stringTable[37], stringTable[17], stringTable[44]
  ));

}
