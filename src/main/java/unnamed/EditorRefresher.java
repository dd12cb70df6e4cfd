/*
 * Completion callback that repaints the wizard's shared editor after each result and resets,
 * clears and repaints it on finish. It does nothing while no editor exists.
 */
package unnamed;

class EditorRefresher implements CompletionCallback
{
    @Override
    public void onStart()
    {
    }

    @Override
    public void onResult(int code, String text, String detail)
    {
        if (WelcomeWizard.editor == null)
        {
            return;
        }
        WelcomeWizard.editor.refresh();
        WelcomeWizard.editor.redraw();
    }

    @Override
    public void onFinish()
    {
        if (WelcomeWizard.editor == null)
        {
            return;
        }
        // redraw comes last so that the screen shows the state left by reset and clear.
        WelcomeWizard.editor.reset();
        WelcomeWizard.editor.refresh();
        WelcomeWizard.editor.clear();
        WelcomeWizard.editor.redraw();
    }
}
