/*
 * Runnable that stores arguments for ComponentRegistry.launch and calls it on run. If the task is
 * marked visible and the shared output frame has a pending update, it first flushes and repaints
 * that frame. Three constructors chain to the full one. The short form uses the create, text mode,
 * flash if up and popup frame options, no working dir, environment or charset, and zero for size
 * and height. The middle form sets visible to false.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.EnumSet;

class ProcessLaunchTask implements Runnable {
	private final String command;
	private final int x;
	private final int y;
	private final EnumSet<WindowOption> options;
	private final String workingDir;
	private final String environment;
	private final int size;
	private final boolean visible;
	private final long timeout;
	private final int width;
	private final int height;
	private final Charset charset;

	ProcessLaunchTask(String command, int x, int y, boolean visible, long timeout, int width) {
		// Width and timeout pass through unchanged, and height is fixed at 0.
		this(command, x, y, EnumSet.of(WindowOption.CREATE, WindowOption.TEXT_MODE, WindowOption.FLASH_IF_UP, WindowOption.POPUP_FRAME), null, null, 0, timeout, width, 0, null, visible);
	}

	ProcessLaunchTask(String command, int x, int y, EnumSet<WindowOption> options, String workingDir, String environment, int size, long timeout, int width, int height, Charset charset) {
		this(command, x, y, options, workingDir, environment, size, timeout, width, height, charset, false);
	}

	ProcessLaunchTask(String command, int x, int y, EnumSet<WindowOption> options, String workingDir, String environment, int size, long timeout, int width, int height, Charset charset, boolean visible) {
		this.command = command;
		this.x = x;
		this.y = y;
		this.options = options;
		this.workingDir = workingDir;
		this.environment = environment;
		this.size = size;
		this.timeout = timeout;
		this.width = width;
		this.height = height;
		this.charset = charset;
		this.visible = visible;
	}

	@Override
	public void run() {
		// Pending frame output is flushed and repainted before the launch call, and only when the
		// task is visible.
		if (this.visible && AppContext.outputFrame.pendingUpdate) {
			AppContext.outputFrame.flushPending();
			AppContext.outputFrame.repaint();
		}
		// launch takes the arguments in its own order: y after the context, then three -1 values,
		// with height last after charset.
		ComponentRegistry.launch(this.command, this.x, this.options, AppContext.getInstance(), this.y, -1, -1, -1, this.workingDir, this.environment, this.size, this.timeout, this.width, this.charset, this.height);
	}
}
