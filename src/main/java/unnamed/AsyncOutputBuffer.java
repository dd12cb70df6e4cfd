/*
 * Lets callers append characters to a growable buffer that a background thread drains to an
 * OutputStream in the given charset. write copies data in under the lock and wakes the writer. The
 * task started by startWriting copies at most 1024 chars out under the same lock, then writes and
 * flushes them outside it. close nulls the buffer, which ends the writer loop and turns later
 * writes into no-ops.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * <p>
 * Buffers output data in a separate thread.
 * </p>
 */
public class AsyncOutputBuffer {
	private char[] buffer = new char[1024];
	private int count;
	private final Runnable writerTask;
	private final Object lock = new Object();

	public AsyncOutputBuffer (OutputStream out, Charset charset) {
		writerTask = () -> {
			OutputStreamWriter o = new OutputStreamWriter(out, charset);
			int len = 1024;
			char[] chars = new char[len];
			while (buffer != null) {
				int newlen;
				synchronized (lock) {
					try {
						while (buffer != null && count == 0) lock.wait(100);
					} catch (InterruptedException ignore) {
					}
					if (buffer == null) return;
					newlen = Math.min(len, count);
					System.arraycopy(buffer, 0, chars, 0, newlen);
					if (newlen < count) {
						// Moves leftover chars to the front so pending data always starts at index
						// 0.
						System.arraycopy(buffer, newlen, buffer, 0, count - newlen);
					}
					count -= newlen;
				}
				try {
					o.write(chars, 0, newlen);
					o.flush();
				} catch (IOException ignore) {
				}
			}
		};
	}

	public void close () {
		synchronized (lock) {
			buffer = null;
			count = 0;
			lock.notifyAll();
		}
	}

	public void startWriting () {
		new Thread(writerTask).start();
	}

	public boolean write (char[] inBuffer, int inCount) {
		synchronized (lock) {
			if (buffer == null) return true;
			// Doubles the size up to a cap of 128000, e.g. 1000 queued plus 100 on a 1024 array
			// gives 2048; past the cap the data is refused with false.
			if (count + inCount >= buffer.length) {
				int newSize = Math.max(buffer.length * 2, count + inCount + 1);
				if (newSize > 128000) {
					if (count + inCount + 1 >= 128000) return false;
					newSize = 128000;
				}
				char[] newBuffer = new char[newSize];
				System.arraycopy(buffer, 0, newBuffer, 0, count);
				buffer = newBuffer;
			}
			System.arraycopy(inBuffer, 0, buffer, count, inCount);
			count += inCount;
			lock.notifyAll();
		}
		return true;
	}

	private static InterruptedException unwrap (InterruptedException e) {
		return e;
	}

}
