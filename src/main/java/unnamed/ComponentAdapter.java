package unnamed;

import java.awt.Component;
import java.awt.event.ComponentEvent;

/**
 * Component listener that hands on the new size of a resized component.
 */
abstract class ComponentAdapter extends java.awt.event.ComponentAdapter {
	@Override
	public void componentResized(final ComponentEvent e) {
		final Component component = e.getComponent();
		onResize(component, component.getWidth(), component.getHeight());
	}

	public abstract void onResize(Component component, int width, int height);
}
