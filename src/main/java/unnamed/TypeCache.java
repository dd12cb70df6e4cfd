package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group of lookup maps keyed by JDI types, fields and methods. Each map is created empty in the
 * constructor and exposed as a public field for other code to fill and read directly. Lookups
 * depend on the JDI objects' own equals and hashCode.
 */
class TypeCache
{
    /**
     * Values are sets of interfaces, whereas interfacesByClass holds lists for the same kind of
     * key.
     */
    public Map<ClassType, Set<InterfaceType>> classInterfaces;
    public Map<ArrayType, Type> arrayComponentTypes;
    public Map<ArrayType, String> arrayTypeNames;
    /**
     * TypeComponent keys let fields and methods share this map and the other TypeComponent-keyed
     * maps.
     */
    public Map<TypeComponent, ReferenceType> componentOwners;
    public Map<ReferenceType, List<Field>> fieldsByType;
    public Map<ReferenceType, List<Method>> methodsByType;
    public Map<ReferenceType, List<Method>> inheritedMethods;
    public Map<ReferenceType, String> typeNames;
    public Map<TypeComponent, String> componentNames;
    public Map<TypeComponent, String> componentSignatures;
    public Map<ClassType, ClassType> superclasses;
    public Map<ReferenceType, List<Field>> declaredFields;
    public Map<ClassType, List<InterfaceType>> interfacesByClass;
    /**
     * Boolean values let a missing key (get returns null) be told apart from a cached false.
     */
    public Map<ClassType, Boolean> classFlags;
    public Map<TypeComponent, String> componentLabels;
    /**
     * Method-keyed maps accept only methods, unlike the TypeComponent-keyed ones.
     */
    public Map<Method, Type> methodReturnTypes;
    public Map<Method, String> methodReturnNames;
    public Map<TypeComponent, String> componentGenerics;
    public Map<InterfaceType, List<InterfaceType>> superInterfaces;
    public Map<Field, Type> fieldTypes;
    public Map<Field, String> fieldNames;
    public Map<Type, String> typeNameMap;
    public Map<TypeComponent, String> componentNamesC;
    public Map<TypeComponent, String> componentNamesD;
    public Map<Method, List<Type>> methodArgumentTypes;
    
    /**
     * Every map starts empty and nothing in this class removes entries, so cached data stays for
     * the life of the instance.
     */
    TypeCache() {
        this.classInterfaces = new HashMap<ClassType, Set<InterfaceType>>();
        this.arrayComponentTypes = new HashMap<ArrayType, Type>();
        this.arrayTypeNames = new HashMap<ArrayType, String>();
        this.componentOwners = new HashMap<TypeComponent, ReferenceType>();
        this.fieldsByType = new HashMap<ReferenceType, List<Field>>();
        this.methodsByType = new HashMap<ReferenceType, List<Method>>();
        this.inheritedMethods = new HashMap<ReferenceType, List<Method>>();
        this.typeNames = new HashMap<ReferenceType, String>();
        this.componentNames = new HashMap<TypeComponent, String>();
        this.componentSignatures = new HashMap<TypeComponent, String>();
        this.superclasses = new HashMap<ClassType, ClassType>();
        this.declaredFields = new HashMap<ReferenceType, List<Field>>();
        this.interfacesByClass = new HashMap<ClassType, List<InterfaceType>>();
        this.classFlags = new HashMap<ClassType, Boolean>();
        this.componentLabels = new HashMap<TypeComponent, String>();
        this.methodReturnTypes = new HashMap<Method, Type>();
        this.methodReturnNames = new HashMap<Method, String>();
        this.componentGenerics = new HashMap<TypeComponent, String>();
        this.superInterfaces = new HashMap<InterfaceType, List<InterfaceType>>();
        this.fieldTypes = new HashMap<Field, Type>();
        this.fieldNames = new HashMap<Field, String>();
        this.typeNameMap = new HashMap<Type, String>();
        this.componentNamesC = new HashMap<TypeComponent, String>();
        this.componentNamesD = new HashMap<TypeComponent, String>();
        this.methodArgumentTypes = new HashMap<Method, List<Type>>();
    }
}
