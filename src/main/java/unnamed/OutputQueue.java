/*
 * First-in, first-out queue of OutputChunk items: enqueue adds at the tail and dequeue removes
 * from the head. Every method that touches the queue is synchronized on the instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

public class OutputQueue {
	/**
	 * These public flags are plain fields outside the queue lock.
	 */
	public boolean ready = false;
	public boolean enabled = true;
	private final Queue<OutputChunk> pending = new LinkedList<OutputChunk>();

	public synchronized void clear() {
		this.pending.clear();
	}

	public synchronized void enqueue(final String s, final Charset charset) {
		// The short form fills the extra chunk values with 0 and false.
		this.pending.add(new OutputChunk(s, charset, 0, false));
	}

	public synchronized void enqueue(final String s, final Charset charset, final int n, final boolean b) {
		this.pending.add(new OutputChunk(s, charset, n, b));
	}

	final synchronized OutputChunk dequeue() {
		try {
			// An empty queue gives null instead of throwing, so callers can poll until they get
			// null.
			return this.pending.remove();
		} catch (NoSuchElementException e) {
			return null;
		}
	}
}
