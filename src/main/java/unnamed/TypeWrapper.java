/*
 * Presents a ReflectedType through the Type interface. Array queries, the class-object check and
 * the name are forwarded to the wrapped instance, and the name is cached after the first read. The
 * other lookups, factories and setters answer with null, false or zero, or do nothing. So only
 * getName, getNativeType, getArrayElementType, isArray and isClassObject carry information from
 * the wrapped type. ReflectedType works out array status from a name shaped like "name[d]" and
 * keeps that answer after the first check.
 */
package unnamed;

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

public class TypeWrapper implements Type {

   /**
    * Every delegating method forwards to this wrapped type, and getNativeType hands this same
    * object back.
    */
   private final ReflectedType reflected;     //native (reflected) type
   /**
    * Stays null until the first getName call fills it.
    */
   private String nameCache;
   private final int noHash = -1;


   /**
    * The argument must be a ReflectedType, because the cast throws ClassCastException for any
    * other Type. A null argument passes the cast, so every later delegating call would throw
    * NullPointerException.
    */
   public TypeWrapper(Type reflectedType) {
      reflected = (ReflectedType)reflectedType;
   }


   public Value createArray(int size) throws NotArrayTypeException {
      return null;
   }


   public Value createInstance(DebugContext context,
                               Constructor constructor,
                               Value[] args) throws ViewerException {
      return null;
   }


   /**
    * Forwards to ReflectedType, which throws NotArrayTypeException unless the name ends in
    * brackets holding only digits. For "int[4]" the scan walks back past '4' to '[', and the
    * element type is a new ReflectedType named "int". A space before the bracket is dropped, so
    * "name [3]" gives "name".
    */
   public Type getArrayElementType(DebugContext context)
      throws NotArrayTypeException {
      return reflected.getArrayElementType(context);
   }


   public Constructor getConstructor(DebugContext context,
                                     String[] argumentTypes)
      throws NotReferenceTypeException, NoSuchConstructorException {
      return null;
   }


   public Field getField(String name) {
      return null;
   }


   public List<Field> getFields() {
      return null;
   }


   public java.util.List<Field> getFields(int includeSuperclassesDepth) {
      return null;
   }


   public Value getFieldValue(DebugContext context, Field field)
      throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
      return null;
   }


   public Value getFieldValue(DebugContext context, String name)
      throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
      return null;
   }


   public long getHash() {
      return 0;
   }


   public Method getMethod(DebugContext context,
                           String name,
                           String returnType,
                           String[] argumentTypes)
      throws NotReferenceTypeException, JgrdiNoSuchMethodException {
      return null;
   }


   public Method getMethod(DebugContext context, String name)
      throws NotReferenceTypeException, JgrdiNoSuchMethodException {
      return null;
   }


   public java.util.List<Method> getMethods() {
      return null;
   }


   public java.util.List<Method> getMethods(int includeSuperclassesDepth) {
      return null;
   }


   /**
    * Reads the name from the wrapped type once and reuses it. ReflectedType returns its fixed
    * typeName whatever the context, so the context passed to later calls cannot change the result.
    * If that name is null, the cache stays empty and each call reads it again.
    */
   public String getName(DebugContext context) {
      if (nameCache != null) {
         return nameCache;
      }
      nameCache = reflected.getName(context);
      return nameCache;
   }


   public Object getNativeType() {
      return reflected;
   }


   public java.util.List<Type> getSuperclassType(DebugContext context)
         throws ValueIsNotAClassObjectException {
      return null;
   }


   public Value invokeMethod(DebugContext context,
                             Method method,
                             Value[] args)
         throws ViewerException {
      return null;
   }


   /**
    * True exactly when getArrayElementType would return rather than throw. Both go through the
    * same resolveArrayElement, whose answer is kept after the first check.
    */
   public boolean isArray(DebugContext context) {
      return reflected.isArray(context);
   }


   /**
    * ReflectedType answers false for every context, so this result is always false.
    */
   public boolean isClassObject(DebugContext context) {
      return reflected.isClassObject(context);
   }


   public boolean isFieldVisible(Field field, DebugContext context) {
      return false;
   }


   public boolean isInstanceOf(DebugContext context,
                               String superClassName) {
      return false;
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
   }


   public void validate(DebugContext context) {
   }
}
