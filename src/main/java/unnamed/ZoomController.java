package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import javax.swing.JPanel;

/**
 * The speed of automatic stepping, set on sliders that all show the same value.
 */
class ZoomController {

    static final int MIN = 0;
    static final int MAX = 10;

    private final List<SliderHost> hosts = new ArrayList<>();
    private int zoom = MAX / 2;
    private IntConsumer listener;

    void setListener(IntConsumer listener) {
        this.listener = listener;
    }

    int getZoom() {
        return zoom;
    }

    void setZoom(int zoom) {
        if (zoom == this.zoom) {
            return;
        }
        this.zoom = zoom;
        for (SliderHost host : hosts) {
            host.slider.setValue(zoom);
        }
        if (listener != null) {
            listener.accept(zoom);
        }
    }

    /** @return a new slider panel on this speed */
    JPanel getPanel() {
        SliderHost host = new SliderHost(this, MIN, MAX, zoom);
        hosts.add(host);
        return host;
    }

    void removeHost(SliderHost host) {
        hosts.remove(host);
    }
}
