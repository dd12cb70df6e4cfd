/*
 * Passes UP to the editor's navigate method, except on Mac, where a press 300 ms or less after the
 * previous one is skipped.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ThrottledScrollUpAction extends AbstractAction
{
	final Editor editor;

	ThrottledScrollUpAction(final Editor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(final ActionEvent e)
	{
		if (System.currentTimeMillis()-Editor.lastPressTime > 300 || !Platform.isMac())
		{
			editor.navigate(Message.UP);
		}
		// The time is recorded even for a skipped press, so repeats keep being suppressed; for
		// example, on Mac presses at 0, 200 and 400 ms act only at 0. The field is static, so all
		// editors share it.
		Editor.lastPressTime = System.currentTimeMillis();
	}
}
