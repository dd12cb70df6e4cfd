package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.TimeUnit;

/**
 * Runs a helper command to its end and takes its output.
 */
final class ProcessRunner {
	private ProcessRunner() {
	}

	/**
	 * Runs the command, waiting at most timeout ms for it to end (it is stopped then).
	 *
	 * @param maxChars how much of its output to keep in output[0]; output may be null
	 * @return the exit value
	 */
	static int run(String[] command, long timeout, int maxChars, String[] output)
			throws IOException, InterruptedException {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		StringBuilder sb = new StringBuilder();
		Thread reader = new Thread(() -> {
			char[] buf = new char[1024];
			try (Reader in = new InputStreamReader(p.getInputStream())) {
				for (int n; (n = in.read(buf)) > 0; )
					synchronized (sb) {
						sb.append(buf, 0, Math.max(0, Math.min(n, maxChars - sb.length())));
					}
			} catch (IOException e) {
				// the process went away
			}
		});
		reader.start();
		if (!p.waitFor(timeout, TimeUnit.MILLISECONDS)) {
			p.destroyForcibly();
			throw new IOException("Timed out: " + command[0]);
		}
		reader.join(timeout);
		if (output != null)
			synchronized (sb) {
				output[0] = sb.toString();
			}
		return p.exitValue();
	}

	/** Waits for a process to end, its output discarded; returns its exit value, -1 if interrupted. */
	static int waitFor(Process p) {
		try (InputStream in = p.getInputStream()) {
			in.transferTo(OutputStream.nullOutputStream());
		} catch (IOException e) {
			// the process went away
		}
		try {
			return p.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
