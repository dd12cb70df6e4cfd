/*
 * Host callbacks that ignore every wait, text, message and focus-transfer request. They report no
 * pending changes, a null label and that a selection exists. The one call that does real work
 * returns the focus owner from the shared AppContext instance.
 */
package unnamed;

import java.awt.Component;

class NoOpEditorCallbacks implements DialogHostCallbacks
{
    @Override
    public void beginWait()
    {
    }

    @Override
    public void showText(String msg)
    {
    }

    @Override
    public void endWait()
    {
    }

    @Override
    public void showMessage(Message msg)
    {
    }

    @Override
    public Component getFocusOwner2()
    {
        return AppContext.getInstance().getFocusOwner();
    }

    @Override
    public void transferFocus(Component comp, boolean state)
    {
    }

    @Override
    public boolean hasPendingChanges()
    {
        return false;
    }

    @Override
    public String getLabel()
    {
        return null;
    }

    @Override
    public boolean hasNoSelection()
    {
        return false;
    }
}
