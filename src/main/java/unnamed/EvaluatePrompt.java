package unnamed;

import java.awt.Component;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;

/**
 * Debug > Evaluate...: the history prompt asks for Java text (an expression, or statements) and the
 * debugged program evaluates it in its selected frame; the answer is shown.
 */
final class EvaluatePrompt implements SubmitListener {
    private final Browser session;

    private EvaluatePrompt(Browser session) {
        this.session = session;
    }

    static void open(Component parent, Browser session) {
        new HistoryDialog(parent, "Evaluate", null, new EvaluatePrompt(session), null, "", 0);
    }

    @Override
    public void onSubmit(String orig, String text, Component dlg, int id) {
        show(dlg, session, text, text);
    }

    /** Evaluates the text in the session's selected frame and shows the value it gives. */
    static void show(Component parent, Browser session, String title, String text) {
        DebugContext context = session == null ? null : session.getContext();
        if (context == null) {
            MessageDialog.showWarning(parent, "No program is stopped in the debugger.");
            return;
        }
        try {
            MessageDialog.showMessage(parent, title,
                    context.evaluate(text, null, null, null, null, false).getValue().toString(context));
        }
        catch (ViewerException e) {
            MessageDialog.showError(parent, null, e.getMessage());
        }
        session.activate();
    }
}
