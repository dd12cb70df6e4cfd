package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Clears the status line of {@link ZipArchiveDialog} when the mouse moves a while after it was set. */
class RowHoverListener extends MouseMotionAdapter {
	final ZipArchiveDialog dialog;

	RowHoverListener(ZipArchiveDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		if (dialog.lastStatusTime > 0L && System.currentTimeMillis() > dialog.lastStatusTime + 3000L)
			dialog.setStatus("");
	}
}
