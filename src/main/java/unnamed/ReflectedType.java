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

public class ReflectedType implements Type {

   private final String typeName;
   private String cachedName;
   private int cachedHash = -1;
   private boolean arrayChecked;
   private Type elementType;


   public ReflectedType(String typeName) {
      this.typeName = typeName;
   }


   public static boolean isAssignableTo(
      DebugContext context, String typeName, String anotherTypeName) {
      return false;
   }


   public Value createArray(int maximumSize) throws NotArrayTypeException {
      return null;
   }


   public Value createInstance(
      DebugContext context, Constructor constructor, Value[] args)
         throws ViewerException {
      return null;
   }


   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof ReflectedType)) {
         return false;
      }
      final ReflectedType other = (ReflectedType)obj;
      if (other.hashCode() != hashCode()) {
         return false;
      }
      if (obj == this) {
         return true;
      }
      if (typeName == null) {
         return (other.typeName == null);
      }
      return typeName.equals(other.typeName);
   }


   public static List<Method> emptyMethodList() {
      return Collections.emptyList();
   }


   public Type getArrayElementType(DebugContext context)
         throws NotArrayTypeException {
      Type elementType = resolveArrayElement();
      if (elementType == null) {
         throw new NotArrayTypeException(MESSAGES[6] + typeName + MESSAGES[7]);
      }
      return elementType;
   }


   public Type resolveArrayElement() {
      if (arrayChecked) {
         return elementType;
      }
      arrayChecked = true;                   //to prevent repeated attempts
      //check if typeName looks like an array such as "name[d]"
      int index = typeName.length() - 1;
      if (typeName.charAt(index) != ']') {
         return null;
      }
      while (--index > 0 && Character.isDigit(typeName.charAt(index))) {
      }
      if (typeName.charAt(index) != '[') {
         return null;
      }
      if (--index > 0 && typeName.charAt(index) == ' ') {
         --index;
      }
      elementType = new ReflectedType(typeName.substring(0, index + 1));
      return elementType;
   }


   public Constructor getConstructor(DebugContext context,
                                     String[] argumentTypes)
         throws NotReferenceTypeException, NoSuchConstructorException {
      return null;
   }


   public Field getField(String fieldName) {
      return null;
   }


   public java.util.List<Field> getFields() {
      return Collections.emptyList();
   }


   public java.util.List<Field> getFields(int includeSuperclassesDepth) {
      return Collections.emptyList();
   }


   public Value getFieldValue(DebugContext context, Field field)
         throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
      return null;
   }


   public Value getFieldValue(DebugContext context, String fieldName)
         throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
      Field field = getField(fieldName);
      return getFieldValue(context, field);
   }


   public long getHash() {
      long result = typeName.hashCode();
      for (Method m : emptyMethodList()) {
         result += m.getHash();
      }
      for (Field field : getFields(11)) {
         result += field.getHash() + 127L;
      }
      return result;
   }


   public Method getMethod(DebugContext context,
                           String name,
                           String returnType,
                           String[] argumentTypes)
         throws NotReferenceTypeException, JgrdiNoSuchMethodException {
      Method method = findMethodBySignature(context, name,
                                            returnType, argumentTypes);
      if (method != null) {
         return method;
      }
      StringBuilder text = new StringBuilder(MESSAGES[8] + returnType +
                                             ' ' + name + "");
      if (argumentTypes != null) {
         for (int i = 0; i < argumentTypes.length; i++) {
            if (i > 0) {
               text.append(MESSAGES[0]);
            }
            text.append(argumentTypes[i]);
         }
      }
      text.append(MESSAGES[3]).append(MESSAGES[2]);
      throw new JgrdiNoSuchMethodException(text.toString());
   }


   public Method getMethod(DebugContext context, String methodName)
         throws NotReferenceTypeException, JgrdiNoSuchMethodException {
      Method method = findMethodByName(context, methodName);
      if (method == null) {
         StringBuilder text = new StringBuilder(
            MESSAGES[5] + methodName + MESSAGES[4]);
         text.append(MESSAGES[1]);
         throw new JgrdiNoSuchMethodException(text.toString());
      }
      return method;
   }


   public java.util.List<Method> getMethods() {
      return Collections.emptyList();
   }


   public java.util.List<Method> getMethods(int includeSuperclassesDepth) {
      return Collections.emptyList();
   }

   public String getName(DebugContext context) {
      return typeName;
   }


   public Object getNativeType() {
      return typeName;
   }


   public java.util.List<Type> getSuperclassType(DebugContext context)
         throws ValueIsNotAClassObjectException {
      return Collections.emptyList();
   }


   @Override
   public int hashCode() {
      if (cachedHash != -1) {
         return cachedHash;
      }
      if (typeName == null) {
         cachedHash = 0;
         return cachedHash;
      }
      cachedHash = typeName.hashCode();
      if (cachedHash == -1) {
         cachedHash = -2;
      }
      return cachedHash;
   }


   public Value invokeMethod(DebugContext context,
                             Method method,
                             Value[] args)
         throws ViewerException {
      return null;
   }


   public boolean isArray(DebugContext context) {
      return (resolveArrayElement() != null);
   }


   public boolean isClassObject(DebugContext context) {
      return false;
   }


   public boolean isFieldVisible(Field field, DebugContext context) {
      return false;
   }


   public boolean isInstanceOf(DebugContext context,
                               String instanceTypeName) {
      return isAssignableTo(context, typeName, instanceTypeName);
   }


   public boolean isInterface(DebugContext context) {
      return false;
   }


   public boolean isEnum(DebugContext context) {
      return false;
   }


   public boolean isObject(DebugContext context) {
      return false;
   }


   public void setFieldValue(DebugContext context,
                             Field field,
                             Value value)
         throws ValueIsNotAnObjectException,
                JgrdiNoSuchFieldException,
                BadArgumentException {
   }


   public void setFieldValue(DebugContext context,
                             String name,
                             Value value)
         throws ValueIsNotAnObjectException,
                JgrdiNoSuchFieldException,
                BadArgumentException {
      Field field = getField(name);
      setFieldValue(context, field, value);
   }


   public void validate(DebugContext context) {
   }


   private static Method findMethodByArgs(DebugContext context,
                                          String[] argumentTypes)
         throws NotReferenceTypeException {
     return null;
   }


   private static Method findMethodBySignature(DebugContext context,
                                               String name,
                                               String returnType,
                                               String[] argumentTypes)
         throws NotReferenceTypeException {
      return null;
   }


   private static Method findMethodByName(DebugContext context, String name)
         throws NotReferenceTypeException {
      return null;
   }


   @Override
   public String toString() {
      return typeName;
   }


   private static ViewerException checkViewerException(ViewerException e) {
      return e;
   }

   private static final String[] MESSAGES;
   //decodes the message table chunk by chunk
   static {
      String[] result = new String[9]; java.util.Arrays.fill(result, "");
      int i = 0;
      String s = "";
      int length = "".length();
      char end = '\u0002';
      int c = -1;
      outer:
      while (true) {
         int key = 16;
         c++;
         String tempString = s.substring(Math.min(c, length), Math.min(c + end, length));
         int stage = -1;
         while (true) {
            String decoded = decodeString(key, toXorChars(tempString));
            switch (stage) {
               case 0:
                  result[i++] = decoded;
                  if ((c += end) < length) {
                     end = s.charAt(c);
                     break;
                  }
                  MESSAGES = result;
                  break outer;
               default:
                  result[i++] = decoded;
                  if ((c += end) < length) {
                     end = s.charAt(c);
                     continue outer;
                  }
                  s = "";
                  length = "".length();
                  end = '\u0017';
                  c = -1;
                  break;
            }
            key = 81;
            c++;
            tempString = s.substring(Math.min(c, length), Math.min(c + end, length));
            stage = 0;
         }
      }
   }


   private static char[] toXorChars(String str) {
      char[] result = str.toCharArray();
      if (result.length == 1) {
         result[0] ^= 92;
      }
      return result;
   }


   private static String decodeString(int key, char[] str) {
      for (int index = 0, length = str.length; length > index; index++) {
         switch (index % 7) {
            case 0:
               str[index] ^= 23 ^ key;
               break;
            case 1:
               str[index] ^= 66 ^ key;
               break;
            case 2:
               str[index] ^= 28 ^ key;
               break;
            case 3:
               str[index] ^= 34 ^ key;
               break;
            case 4:
               str[index] ^= 78 ^ key;
               break;
            case 5:
               str[index] ^= 89 ^ key;
               break;
            default:
               str[index] ^= 92 ^ key;
         }
      }
      return new String(str).intern();
   }
}
