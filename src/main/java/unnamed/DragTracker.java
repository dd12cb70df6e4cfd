package unnamed;

/** Puts a {@link DragListener} on its list. */
class DragTracker {

	DragTracker(DragListener listener) {
		listener.list.addMouseListener(listener);
		listener.list.addMouseMotionListener(listener);
	}
}
