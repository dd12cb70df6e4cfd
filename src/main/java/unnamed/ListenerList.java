package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners, told in the order they were added; a listener may remove itself while told.
 */
public class ListenerList<T> {

    private final List<T> listeners = new ArrayList<>();

    public synchronized void add(T listener) {
        listeners.add(listener);
    }

    public synchronized void remove(T listener) {
        listeners.remove(listener);
    }

    /** @return the listeners now */
    public synchronized List<T> snapshot() {
        return new ArrayList<>(listeners);
    }
}
