package solsavo.viewer.jgrdi;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.HashUtil;

/**
 * A debugger scope, identified by an ID and storable as XML.
 */
public interface Scope {
    /** Data for a specific method. */
    class MethodData {
        /** Declaring type */
        private final String declaringType;
        /** Method name */
        private final String name;
        /** Method description */
        private final String description;
        
        public MethodData(String declaringType, String name, String description) {
            this.declaringType = declaringType;
            this.name = name;
            this.description = description;
        }
        
        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof MethodData)) {
                return false;
            }
            
            MethodData md = (MethodData)o;
            return HashUtil.equalsPairs(new Object[]{declaringType, md.declaringType,
                               name,          md.name,
                               description,   md.description});
        }

        /**
         * @return the declaringType
         */
        public String getDeclaringType() {
            return declaringType;
        }

        /**
         * @return the description
         */
        public String getDescription() {
            return description;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }
        
        @Override
        public int hashCode() {
            return Objects.hash(declaringType, name, description);
        }
    }
    
    /** Thrown when a scope cannot be updated. */
    class UpdateException extends Exception {
        public UpdateException(String description) {
            super (description);
        }
    }

    /**
     * Returns the identifier of this scope.
     */
    String getID();

    /**
     * Returns the text description of this scope.
     */
    List<String> getTextDescription();

    /**
     * Returns labels corresponding to {@link #getTextDescription}.
     */
    List<String> getTextDescriptionLabels();

    /**
     * Gathers all types and methods used in the scope.
     * 
     * @param referencedTypes gathers type names referenced
     * @param referencedMethods gathers methods referenced
     */
    void getTypesAndMethods(Set<? super String> referencedTypes, Set<? super MethodData> referencedMethods);
    
    /**
     * Indicates whether this scope includes the target scope under the given test.
     */
    boolean includes(Scope target, ScopeTest test);

    /**
     * Saves this scope into the target element.
     * 
     * @param doc the DOM document
     * @param e receives any attributes and children in it to save this scope
     */
    void toXML(Document doc, Element e);

    /**
     * Returns a Scope object with updated data. If this scope has nothing to update, this
     * one may be returned.
     * 
     * @param methodDescriptions the method-keyed map of new description strings
     * @param methodRenames the name-keyed map of new names
     * @return the scope with data updated, which may be this instance
     * @throws UpdateException if one or more data are invalid or missing
     */
    Scope update(Map<String, String> methodRenames, 
        Map<MethodData, String> methodDescriptions) throws UpdateException;

    /**
     * @return true if this is a utility scope
     */
    boolean isUtility();
}
