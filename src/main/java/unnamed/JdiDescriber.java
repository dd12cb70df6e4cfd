package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InconsistentDebugInfoException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidModuleException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMMismatchException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import solsavo.viewer.Util;

public final class JdiDescriber {


    private static final String[] strings;

    private static final Collection<ReferenceKey> knownErrors;


    private JdiDescriber() {
    }


    /**
     * Returns a rank for presenting candidate classes.
     */
    public static int typeDistance(Type requested, Type offered) {
        if (ArrayUtil.isSameType(requested, offered)) {
            return 0;
        }
        if (requested instanceof ClassType && offered instanceof ClassType) {
            ClassType current = (ClassType) requested;
            while (current != null) {
                if (ArrayUtil.isSameType(current, offered)) {
                    return 1;
                }
                current = ArrayUtil.superclass(current);
            }
            return -1;
        }

        if (requested instanceof InterfaceType && offered instanceof InterfaceType) {
            String requestedName = ArrayUtil.typeName(requested);
            String offeredName = ArrayUtil.typeName(offered);
            return ComparisonUtil.compareStrings(requestedName, offeredName);
        }

        // class vs interface: the class gets the lower rank
        return requested instanceof ClassType ? -1 : 1;
    }

    public static boolean isInThreadGroup(ObjectReference group, ThreadReference thread) {
        try {
            if (group == null) {

                return true;
            }

            if (group.equals(thread)) {

                return true;
            }

            if (!(group instanceof ThreadGroupReference)) {

                return false;
            }

            ThreadGroupReference walker = ArrayUtil.threadGroup(thread);
            while (walker != null) {
                if (ArrayUtil.isSameObject(group, walker))
                    return true;
                walker = walker.parent();
            }

        } catch (RuntimeException e) {
            logException(e);

        }
        return false;
    }

    /**
     * Returns the target VM class path entries when available.
     */
    public static List<String> classPathEntries(VirtualMachine vm) {
        List<String> result = null;

        if (vm instanceof PathSearchingVirtualMachine) {
            result = new ArrayList<>();
            PathSearchingVirtualMachine searchingVm = (PathSearchingVirtualMachine) vm;
            String baseDirectory = searchingVm.baseDirectory();
            for (String path : searchingVm.classPath()) {
                if (path.isEmpty())
                    continue;

                String resolvedPath = path;
                File candidate = new File(path);

                if (!candidate.isAbsolute() && baseDirectory != null) {
                    resolvedPath = baseDirectory + File.separatorChar + path;
                }
                result.add(FileUtils.simplifyPath(resolvedPath));
            }
        }

        return result;
    }

    /**
     * Produces a concise type suffix for generic class names.
     */
    public static String simplifyTypeName(String fullName, String simpleName, boolean multiLine) {
        String typeTail = "";
        String value = fullName;

        if (!value.equals(simpleName) && !value.endsWith(strings[7] + simpleName)) {
            int separator = value.indexOf(strings[54]);
            if (separator >= 0) {
                value = value.substring(separator + 1);
            }

            StringBuilder cutName = new StringBuilder();
            int index = 0;
            while (true) {
                int next = value.indexOf('<', index);
                if (next < 0) {
                    break;
                }

                cutName.append(value, index, next);
                int depth = 1;
                index = next + 1;
                while (index < value.length() && depth > 0) {
                    if (value.charAt(index) == '>') {
                        depth--;
                    } else if (value.charAt(index) == '<') {
                        depth++;
                    }
                    index++;
                }
            }
            cutName.append(value.substring(index));
            value = cutName.toString();

            if (!value.equals(simpleName)) {
                if (multiLine) {
                    typeTail = strings[24];
                } else {
                    typeTail = " ";
                }

                typeTail = typeTail + strings[3] + simpleName + "";
            }
        }
        return typeTail;
    }

    /**
     * Walks from one type toward a requested supertype.
     */
    public static boolean isSubtypeTracked(ReferenceType base, ReferenceType superType, List<? super ReferenceType> route) {
        if (superType == null || ArrayUtil.isSameType(superType, base)) {
            return true;
        } else if (base instanceof InterfaceType && superType instanceof ClassType) {
            return false;
        } else if (findSupertypePath(base, superType, route)) {
            return true;
        }
        return false;
    }

    public static Type enclosingClassType(Type type) {
        String typeName = ArrayUtil.typeName(type);

        int dollarIndex = typeName.indexOf('$');

        if (dollarIndex < 0) {
            return null;
        }

        String outerClassName = typeName.substring(0, dollarIndex);
        try {
            VirtualMachine vm = type.virtualMachine();
            List<ReferenceType> classes = vm.classesByName(outerClassName);
            if (classes.isEmpty()) {
                return null;
            }
            return classes.get(0);

        } catch (RuntimeException e) {
            logException(e);
        }

        return null;
    }

    /**
     * Finds the immediate subclass below an offered base class.
     */
    public static ClassType findDirectSubclass(ClassType potentialParentType, ClassType inputClass) {
        ClassType result = inputClass;
        while (result != null) {
            ClassType parent = ArrayUtil.superclass(result);
            if (parent == potentialParentType) {
                return result;
            } else {
                result = parent;
            }
        }
        return null;
    }

    public static ValueMarker relationOf(ReferenceType location, Type value) {
        if (location == null) {

            return ValueMarker.CLASS;
        }
        if (!(value instanceof ReferenceType)) {

            return ValueMarker.CLASS;
        }
        try {
            if (location.equals(value)) {

                return ValueMarker.CLASS;
            }


            if (location instanceof ClassType && value instanceof ClassType) {
                ClassType superType = ArrayUtil.superclass((ClassType) value);
                while (superType != null) {
                    if (location.equals(superType)) {
                        return ValueMarker.SUPER;
                    }
                    superType = ArrayUtil.superclass(superType);
                }


                return ValueMarker.SUB;
            } else if (location instanceof InterfaceType) {
                if (value instanceof ClassType) {
                    if (((ClassType) value).allInterfaces().contains(location)) {
                        return ValueMarker.INTERFACE;
                    } else {

                        return ValueMarker.SUB_INTERFACE;
                    }
                } else if (value instanceof InterfaceType && extendsInterface((InterfaceType) location, (InterfaceType) value)) {
                    return ValueMarker.SUPER;
                } else if (value instanceof InterfaceType && extendsInterface((InterfaceType) value, (InterfaceType) location)) {
                    return ValueMarker.SUB;
                } else {
                    return ValueMarker.NONE;
                }
            } else if (location instanceof ClassType) {
                if (value instanceof InterfaceType && ((ClassType) location).allInterfaces().contains(value)) {

                    return ValueMarker.IMPLEMENTATION;
                } else if (ArrayUtil.typeName(location).equals(strings[38])) {

                    return ValueMarker.SUPER;
                } else {

                    return ValueMarker.NONE;
                }
            } else if (location instanceof ArrayType) {

                return ValueMarker.SUB;
            } else {

                return ValueMarker.NONE;
            }

        } catch (RuntimeException e) {

            logException(e);
        }

        return ValueMarker.NONE;
    }

    public static String describeValue(Value value) {
        try {
            if (value == null) {

                return strings[41];
            } else if (value instanceof StringReference) {
                StringReference stringValue = (StringReference) value;

                String s = "";
                ReferenceType referenceType = stringValue.referenceType();
                try {
                    String fieldName = strings[55];
                    if (stringValue.getValue(referenceType.fieldByName(fieldName)) != null) {
                        s = ArrayUtil.stringValue(stringValue);
                    }

                } catch (RuntimeException e) {
                    logException(e);
                }
                int lengthToTruncate = 15;
                if (s.length() < lengthToTruncate) {

                    return "" + s + "";
                } else {

                    return "" + s.substring(0, lengthToTruncate - 3) + strings[13];
                }
            } else if (value instanceof ObjectReference) {
                ObjectReference obj = (ObjectReference) value;
                ReferenceType type = ArrayUtil.referenceType(obj);

                if (type == null) {
                    return null;
                }
                String signature = ArrayUtil.signatureOf(value);

                if (signature.startsWith(strings[11])) {
                    // For these signatures, show the primitive held in the object's field
                    if (signature.equals(strings[5]) || signature.equals(strings[50]) ||
                            signature.equals(strings[44]) || signature.equals(strings[16]) ||
                            signature.equals(strings[8]) || signature.equals(strings[36]) ||
                            signature.equals(strings[21])) {

                        Value fieldValue = null;
                        try {
                            String fieldName = strings[51];
                            fieldValue = obj.getValue(type.fieldByName(fieldName));
                        } catch (RuntimeException e) {
                            logException(e);
                        }
                        if (fieldValue instanceof PrimitiveValue) {
                            String value1 = ArrayUtil.primitiveText(fieldValue);
                            if (fieldValue instanceof CharValue) {
                                int code = ((PrimitiveValue) fieldValue).intValue();

                                return "" + ComparisonUtil.escape(ArrayUtil.primitiveText(fieldValue), true) + strings[2] + code;
                            }
                            return value1;
                        }
                        return null;
                    }
                }
                if (type instanceof ClassType && ArrayUtil.hasStringValue((ClassType) type)) {
                    Value fieldValue = null;
                    try {
                        String fieldName = strings[22];
                        fieldValue = obj.getValue(type.fieldByName(fieldName));
                    } catch (RuntimeException e) {
                        logException(e);
                    }
                    if (fieldValue instanceof StringReference) {
                        StringReference stringRef = (StringReference) fieldValue;
                        return ArrayUtil.stringValue(stringRef);
                    }
                    return null;
                }
                return null;
            } else {
                String ptValue = ArrayUtil.primitiveText(value);
                if (value instanceof CharValue) {
                    char c = (char) ((PrimitiveValue) value).intValue();
                    ptValue = ComparisonUtil.escape(ArrayUtil.primitiveText(value), true) + strings[47] + (int) c;
                }

                return ptValue;
            }
        } catch (RuntimeException e) {
            return "" + shortDescription(e) + "";
        }
    }

    public static String formatValueLine(String prefix, Value value, String label, String suffix) {
        StringBuilder builder = new StringBuilder();
        Type type = ArrayUtil.typeOf(value);
        boolean isComplexValue = value instanceof ObjectReference;

        if (prefix != null) {
            builder.append(prefix);
            builder.append(" ");
        }

        boolean isMissingType = value != null && type == null;
        if (isMissingType) {
            // A value is present but its type is not available
            builder.append(strings[1]);
            isComplexValue = false;
        } else if (isComplexValue) {
            builder.append(strings[46]);
        } else if (label != null) {
            builder.append(strings[14]);
        }

        if (!isMissingType && label != null) {
            builder.append(Util.encodeString(label, true));
            builder.append(" ");
        }

        if (isComplexValue) {
            builder.append(strings[52]);
            builder.append(ArrayUtil.referenceTypeName((ObjectReference) value));
            builder.append(strings[54]);

            int arrayLength = -1;
            if (value instanceof ArrayReference) {
                arrayLength = ArrayUtil.arrayLength((ArrayReference) value);
            }
            String signature = ArrayUtil.signatureOf(value);
            if (signature.endsWith(strings[4]) && (arrayLength >= 0)) {
                // Fill in array length
                signature = signature.substring(0, signature.length() - 1) + arrayLength + "";
            }
            builder.append(signature);
            builder.append("");
        }

        if (suffix != null && !suffix.isEmpty()) {
            builder.append(isComplexValue ? strings[32] : strings[27]);
            builder.append(suffix);
        }

        return builder.toString();
    }

    public static String valueToText(Value value) {
        if (value == null) {

            return null;
        }

        if (value instanceof PrimitiveValue) {
            if (value instanceof CharValue) {

                return "" + ComparisonUtil.escape(ArrayUtil.primitiveText(value), true) + "";
            } else {

                return ArrayUtil.primitiveText(value);
            }
        }

        if (value instanceof StringReference) {

            return "" + ComparisonUtil.escape(ArrayUtil.stringValue((StringReference) value), false) + "";
        }
        return null;
    }

    /**
     * Checks Java accessibility including base package and nest/private rules.
     */
    public static boolean isAccessibleFrom(Type caller, Type threadLocation, ReferenceType referenceType, Accessible access, Kind accessKind) {
        Type callerType = caller;
        Kind kind = accessKind;

        if (access.isPublic()) {
            return true;
        }
        if (kind == Kind.PUBLIC) {
            return false;
        }
        if (kind == Kind.SUPER) {
            if (callerType instanceof ClassType) {
                kind = Kind.CLASS;
                callerType = ArrayUtil.superclass((ClassType) callerType);
            } else {
                return false;
            }
        }
        if (kind == Kind.PPP) {
            if (access.isProtected()) {
                return true;
            }
            kind = Kind.PACKAGE;
        }
        if (access.isPrivate()) {
            if (kind == Kind.CLASS && callerType != null) {
                if (sharesTopLevelClass(callerType, threadLocation)) {
                    return true;
                }
            }
            return false;
        }

        {

            // For package private access, check package match
            String typePackageName = packageNameOf(threadLocation);
            String definerPackageName = packageNameOf(callerType);


            if (typePackageName.equals(definerPackageName)) {
                return true;
            }


            if (kind == Kind.PACKAGE) {
                return false;
            }
            if (access.isPackagePrivate()) {
                return false;
            }


            // For protected access, walk the definer and its enclosing classes
            if (callerType == null) {
                return false;
            }
            Type superClass = callerType;
            while (true) {
                if (superClass == null) {
                    return false;
                }
                if (superClass instanceof ReferenceType &&
                        JdiDescriber.isSubtypeOf(superClass, referenceType) &&
                        JdiDescriber.isSubtypeOf(threadLocation, (ReferenceType) superClass))
                    return true;
                superClass = enclosingClassType(superClass);
            }


        }
    }

    /**
     * Checks whether an offered file comes from the selected source root.
     */
    public static boolean isOnSourcePath(String selectValue, String classNameInSource, Iterable<String> liveSourcepath) {
        File selected = new File(selectValue);
        File parentFile = selected.getParentFile();

        for (String path : liveSourcepath) {
            File pathFile = new File(path);
            if (pathFile.isDirectory()) {
                if (classNameInSource != null) {
                    pathFile = new File(pathFile, classNameInSource.replace('.', File.separatorChar));
                }

                boolean sameFile = FileUtils.isSameCanonicalFile(pathFile, parentFile);

                if (sameFile) {
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * Checks interface inheritance recursively.
     */
    public static boolean extendsInterface(InterfaceType potentialSuperExtension, InterfaceType interfaceException) {
        List<InterfaceType> superinterfaces = ArrayUtil.superinterfaces(interfaceException);
        if (superinterfaces != null) {
            if (superinterfaces.contains(potentialSuperExtension)) {
                return true;
            } else {
                for (InterfaceType candidate : superinterfaces) {
                    if (extendsInterface(potentialSuperExtension, candidate)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks class and interface inheritance between the two types.
     */
    public static boolean isSubtypeOf(Type child, ReferenceType parent) {
        if (child instanceof ClassType) {
            if (parent instanceof ClassType) {
                ClassType current = (ClassType) parent;
                while (current != null) {
                    if (ArrayUtil.isSameType(child, current)) {
                        return true;
                    }
                    current = ArrayUtil.superclass(current);
                }
                return false;
            }
            return ArrayUtil.typeName(child).equals(strings[29]);
        }

        if (child instanceof InterfaceType && parent instanceof InterfaceType) {
            if (extendsInterface((InterfaceType) child, (InterfaceType) parent)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether two declarations share the same top-level class name.
     */
    public static boolean sharesTopLevelClass(Type left, Type right) {
        if (ArrayUtil.isSameType(left, right)) {
            return true;
        }

        String leftName = ArrayUtil.typeName(left);
        String rightName = ArrayUtil.typeName(right);

        int dollar = leftName.indexOf('$');
        if (dollar > 0) {
            leftName = leftName.substring(0, dollar);
        }

        dollar = rightName.indexOf('$');
        if (dollar > 0) {
            rightName = rightName.substring(0, dollar);
        }

        return leftName.equals(rightName);
    }

    public static String toTypeSignature(String clsName, boolean treatDiffAsSame) {
        String arrayType = "";

        String str = clsName;

        if (str.indexOf(' ') >= 0 || str.indexOf('\t') >= 0) {
            char[] chars = new char[str.length()];
            int j = 0;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c != ' ' && c != '\t') {
                    chars[j++] = c;
                }
            }

            str = new String(chars, 0, j);
        }

        int bracket = str.indexOf('[');
        String result = bracket >= 0 ? str.substring(0, bracket) : str;

        int dimension = 0;
        if (bracket >= 0) {
            dimension = (str.length() - bracket) / 2;
        }

        String primitive = MethodSignatures.lookupKeyword(result);
        if (primitive != null) {
            result = primitive;
        } else if (!treatDiffAsSame) {
            result = result.replace('.', '/');
        }

        StringBuilder signature = new StringBuilder();
        if (dimension > 0) {

            signature.append("".repeat(dimension));

            if (primitive != null) {

                signature.append(result);
            } else {

                signature.append("");
                signature.append(result);
                signature.append(';');
            }

        } else if (primitive != null) {
            signature.append(result);
        } else if (treatDiffAsSame) {
            signature.append(result);
        } else {
            arrayType = "";

            signature.append(arrayType);
            signature.append(result);
            signature.append(';');
        }

        return signature.toString();
    }

    private static boolean findSupertypePath(ReferenceType base, ReferenceType superType, List<? super ReferenceType> route) {
        List<? extends ReferenceType> toCheck = null;
        if (base instanceof ClassType) {
            ClassType clsType = (ClassType) base;
            List<ReferenceType> supertypes = new ArrayList<>();
            if (superType instanceof InterfaceType) {
                supertypes.addAll(ArrayUtil.allInterfaces(clsType));
            }

            ClassType extendedClass = ArrayUtil.superclass(clsType);
            if (extendedClass != null) {
                supertypes.add(extendedClass);
            }
            toCheck = supertypes;
        } else if (base instanceof InterfaceType) {
            InterfaceType iType = (InterfaceType) base;

            toCheck = ArrayUtil.superinterfaces(iType);
            if (toCheck == null) {

                return false;
            }
        } else {

            // base must be array
            return false;
        }

        // Depth-first search; the route is collected while unwinding
        for (ReferenceType checkEntry : toCheck) {
            if (ArrayUtil.isSameType(checkEntry, superType)) {
                route.add(checkEntry);

                return true;
            } else {
                if (findSupertypePath(checkEntry, superType, route)) {
                    route.add(checkEntry);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets the package component of a type name.
     */
    private static String packageNameOf(Type rt) {
        String packageName = "";
        if (rt != null) {
            String name = ArrayUtil.typeName(rt);
            int index = name.lastIndexOf('.');
            if (index >= 0) {
                packageName = name.substring(0, index);
            }
        }
        return packageName;
    }

    public static void logException(RuntimeException t) {
        shortDescription(t);
    }

    public static String shortDescription(RuntimeException t) {
        return describeException(t, NameStyle.SHORT);
    }

    public static String longDescription(RuntimeException t) {
        return describeException(t, NameStyle.LONG);
    }

    public static String fullDescription(RuntimeException t) {
        return describeException(t, NameStyle.FULL);
    }

    /**
     * Produces a label for a known JDI exception; any other exception is rethrown.
     */
    private static String describeException(RuntimeException t, NameStyle length) {
        for (ReferenceKey key : knownErrors) {
            if (key.type.isInstance(t)) {

                String nameSig = length == NameStyle.SHORT ? key.name : key.signature;
                String details = "";
                if (length == NameStyle.FULL) {
                    details = strings[37]
                            + ExceptionFormatter.format(t);
                }

                return (nameSig + details);
            }
        }

        throw t;
    }

    static {
        strings = new java.lang.String[56]; java.util.Arrays.fill(strings, "");
        int strings_counter = 0;
        String xorStrings = "";
        int xorStringsLen = xorStrings.length();
        int xorStringsCurrentIndex = -1;
        int xorStringsEnd = '\u0014';
        end:
        while (true) {
            int decodeKey = 24;
            xorStringsCurrentIndex++;
            String substring = xorStrings.substring(Math.min(xorStringsCurrentIndex, xorStringsLen), Math.min(xorStringsCurrentIndex + xorStringsEnd, xorStringsLen));
            int decodeAttempts = -1;
            while (true) {
                switch (decodeAttempts) {
                    case 0 -> {
                        strings[strings_counter++] = xorDecodeString(decodeKey, prepareChars(substring));
                        xorStringsCurrentIndex += xorStringsEnd;
                        if (xorStringsCurrentIndex >= xorStringsLen) {
                            break end;
                        }
                        xorStringsEnd = xorStrings.charAt(xorStringsCurrentIndex);
                    }
                    default -> {
                        strings[strings_counter++] = xorDecodeString(decodeKey, prepareChars(substring));
                        xorStringsCurrentIndex += xorStringsEnd;
                        if (xorStringsCurrentIndex < xorStringsLen) {
                            xorStringsEnd = xorStrings.charAt(xorStringsCurrentIndex);
                            continue end;
                        }
                        xorStrings = "";
                        xorStringsLen = xorStrings.length();
                        xorStringsEnd = '\u0003';
                        xorStringsCurrentIndex = -1;
                    }
                }

                decodeKey = 111;
                xorStringsCurrentIndex++;
                substring = xorStrings.substring(Math.min(xorStringsCurrentIndex, xorStringsLen), Math.min(xorStringsCurrentIndex + xorStringsEnd, xorStringsLen));
                decodeAttempts = 0;
            }
        }

        knownErrors = new ArrayList<>(
                List.of(
                        new ReferenceKey(ObjectCollectedException.class, strings[19], strings[40]),
                        new ReferenceKey(ClassNotPreparedException.class, strings[20], strings[30]),
                        new ReferenceKey(VMMismatchException.class, strings[26], strings[0]),
                        new ReferenceKey(VMDisconnectedException.class, strings[53], strings[39]),
                        new ReferenceKey(VMOutOfMemoryException.class, strings[25], strings[9]),
                        new ReferenceKey(InvalidStackFrameException.class, strings[45], strings[23]),
                        new ReferenceKey(InconsistentDebugInfoException.class, strings[35], strings[28]),
                        new ReferenceKey(NativeMethodException.class, strings[48], strings[49]),
                        new ReferenceKey(InvalidModuleException.class, strings[10], strings[18])
                ));
        // These classes may be missing, so check for null
        Class<?> firstOptional = ClassFinder.findClass(strings[33], null);
        if (firstOptional != null) {
            knownErrors.add(new ReferenceKey((Class<? extends RuntimeException>) firstOptional, strings[43], strings[42]));
        }
        Class<?> secondOptional = ClassFinder.findClass(strings[6], null);
        if (secondOptional != null) {
            knownErrors.add(new ReferenceKey((Class<? extends RuntimeException>) secondOptional, strings[15], strings[31]));
        }
        Class<?> thirdOptional = ClassFinder.findClass(strings[12], null);
        if (thirdOptional != null) {
            knownErrors.add(new ReferenceKey((Class<? extends RuntimeException>) thirdOptional, strings[17], strings[34]));
        }
    }


    private static char[] prepareChars(java.lang.String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 25;
        }
        return chars;
    }

    private static java.lang.String xorDecodeString(int initialKey, char[] encryptedChars) {
        int encryptedStringLen = encryptedChars.length;
        char[] chars = encryptedChars;
        int key = initialKey;
        int counter = 0;
        while (true) {
            if (encryptedStringLen <= counter) {
                return new java.lang.String(chars).intern();
            }
            int xorPart1 = 0;
            switch (counter % 7) {
                case 0 -> {
                    xorPart1 = 13;
                }
                case 1 -> {
                    xorPart1 = 80;
                }
                case 2 -> {
                    xorPart1 = 58;
                }
                case 3 -> {
                    xorPart1 = 53;
                }
                case 4 -> {
                    xorPart1 = 24;
                }
                case 5 -> {
                    xorPart1 = 78;
                }
                default -> {
                    xorPart1 = 25;
                }
            }
            chars[counter] = (char) (key ^ xorPart1 ^ chars[counter]);
            counter++;
        }
    }


}
