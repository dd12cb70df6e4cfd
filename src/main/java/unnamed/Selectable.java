package unnamed;

/** An element that can be part of the selection of a {@link SelectionEvent}. */
public interface Selectable {
}
