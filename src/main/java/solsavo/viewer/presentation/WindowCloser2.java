package solsavo.viewer.presentation;

/**
 * The root panel of a presentation view that scrolls in its frame.
 */
class WindowCloser2 extends ScrollableMainPanel {

    WindowCloser2(PresentationView<?> view) {
        super(view);
    }
}
