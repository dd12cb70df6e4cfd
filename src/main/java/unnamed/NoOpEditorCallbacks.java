package unnamed;

import java.awt.Component;

class NoOpEditorCallbacks implements DialogHostCallbacks
{
    @Override
    public void onReset()
    {
    }

    @Override
    public void onMessage(String msg)
    {
    }

    @Override
    public void onClose()
    {
    }

    @Override
    public void onAction(Message msg)
    {
    }

    @Override
    public Component getFocusedComponent()
    {
        return AppContext.getInstance().getFocusOwner();
    }

    @Override
    public void onFocusChange(Component comp, boolean state)
    {
    }

    @Override
    public boolean isBusy()
    {
        return false;
    }

    @Override
    public String getLabel()
    {
        return null;
    }

    @Override
    public boolean isEnabledState()
    {
        return false;
    }
}
