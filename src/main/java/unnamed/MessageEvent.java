package unnamed;

import java.util.EventObject;

/**
 * A line the user typed in a console, for the program running in it.
 */
class MessageEvent extends EventObject {
	private final String text;

	MessageEvent(Object source, String text) {
		super(source);
		this.text = text;
	}

	String getText() {
		return text;
	}
}
