/*
 * Callback contract that receives a FileChangeEvent for each reported change.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener2 extends EventListener {

    void onEvent(FileChangeEvent fileChangeEvent);
}
