/*
 * When its window is closed, removes the given callbacks from the DebugPanel's tasks. It also
 * keeps an editor reference.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener3 extends WindowAdapter {
	WindowCloseListener3(Object editor,
			DebugPanel debugPanel, DialogCallbacks callbacks) {
		this.editor = editor;
		this.debugPanel = debugPanel;
		this.callbacks = callbacks;
	}
	
	@Override
	public void windowClosed(WindowEvent e) {
		debugPanel.removeTask(callbacks);
	}
	
	final DebugPanel		debugPanel;
	
	final DialogCallbacks	callbacks;
	
	final Object		editor;
}
