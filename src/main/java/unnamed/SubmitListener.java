package unnamed;

import java.awt.Component;

/**
 * A listener for entered input, including the previous value.
 */
public interface SubmitListener
{

    /**
     * Called when the input is submitted.
     *
     * @param orig  the original value given to the dialog
     * @param text  the text that the user entered
     * @param dlg   the dialog in which the entry takes place
     * @param id    the id given to the dialog
     */
    void onSubmit(String orig, String text, Component dlg, int id);

}
