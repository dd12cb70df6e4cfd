/*
 * Forwards resize notifications with their two integer arguments straight to a ResizeTarget,
 * ignoring the component.
 */
package unnamed;

import java.awt.Component;

class ResizeAdapter extends ComponentAdapter {
    final ResizeTarget target;

    ResizeAdapter(ResizeTarget resizetarget) {
        super();
        this.target = resizetarget;
    }

    @Override
    public void onResize(Component component, int i, int j) {
        this.target.resize(i, j);
    }
}
