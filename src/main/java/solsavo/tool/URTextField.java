package solsavo.tool;

import unnamed.InputField;

/**
 *  Text field based on InputField.
 */
public class URTextField extends InputField {
	
    /**
     *  Passes to InputField(numChars, defaultLabel).
     */
    public URTextField(int numChars, final String defaultLabel) {
        super(numChars, defaultLabel);    	
    }

    /**
     *  Passes to InputField(defaultLabel).
     */
    public URTextField(final String defaultLabel) {
        super(defaultLabel);
        
    }
    
    /**
     *  Passes to InputField(initial, numChars, defaultLabel). 
     */
    public URTextField(final String initial, final int numChars, final String defaultLabel) {
        super(initial, numChars, defaultLabel);
    	
    }
    /**
     *  Passes to InputField(defaultValue, defaultLabel). 
     */
    public URTextField(final String defaultValue, final String defaultLabel) {
        super(defaultValue, defaultLabel);
    	
    }
    
}
