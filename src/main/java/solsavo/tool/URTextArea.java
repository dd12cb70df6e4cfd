package solsavo.tool;

import unnamed.LabeledTextArea;

/**
 *  Text area based on LabeledTextArea.
 */
public class URTextArea extends LabeledTextArea {
	
    /**
     *  Passes to LabeledTextArea(rows, columns, defaultLabel). 
     */
    public URTextArea(int rows, int columns, final String defaultLabel) {
        super(rows, columns, defaultLabel);
    }

    /**
     *  Passes to LabeledTextArea(defaultLabel). 
     */
    public URTextArea(final String defaultLabel) {
        super(defaultLabel);
    }
    
    /**
     *  Passes to LabeledTextArea(initialText, defaultLabel). 
     */
    public URTextArea(final String initialText, final String defaultLabel) {
        super(initialText, defaultLabel);
    	
    }

}
