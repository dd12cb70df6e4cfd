package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * An {@link Editor} inside a dialog: the dialog is its host, to which Tab (where asked) hands the
 * focus on instead of typing a tab.
 */
class EditorPanel extends Editor {
	final DialogHostCallbacks host;

	EditorPanel(RenderContext context, DialogHostCallbacks host, boolean editable, boolean tabMovesFocus, String name) {
		super(context);
		this.host = host;
		area.setEditable(editable);
		area.getAccessibleContext().setAccessibleName(name);
		if (tabMovesFocus) {
			bindFocusKey(KeyStroke.getKeyStroke("TAB"), true);
			bindFocusKey(KeyStroke.getKeyStroke("shift TAB"), false);
		}
	}

	private void bindFocusKey(KeyStroke key, boolean forward) {
		area.getInputMap().put(key, key);
		area.getActionMap().put(key, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				host.transferFocus(area, forward);
			}
		});
	}

	/** Sizes the panel for the screen it shows on: a third of its width, a quarter of its height. */
	void setGraphicsConfig(GraphicsConfiguration configuration) {
		Rectangle screen = configuration.getBounds();
		setPreferredSize(new Dimension(screen.width / 3, screen.height / 4));
	}
}
