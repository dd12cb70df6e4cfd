package solsavo.viewer.presentation;

/**
 * The root panel of a presentation view: its drawing and the error label.
 */
class GuiRoot extends PresentationView.MainRoot {

    GuiRoot(PresentationView<?> view) {
        view.super();
    }
}
