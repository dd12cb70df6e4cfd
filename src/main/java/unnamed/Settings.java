package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The usage records the program keeps while the user allows it (the welcome wizard asks), one a line. */
public class Settings {
	/** Whether records are kept: the usage statistics setting. */
	static final BooleanSetting enabled = new BooleanSetting(true);
	private static final List<String> records = new ArrayList<>();

	public static boolean isEnabled() {
		return enabled.isEnabled();
	}

	public static void setEnabled(boolean enabled) {
		Settings.enabled.setEnabled(enabled);
	}

	/** Adds a record; returns how many there are. */
	public static synchronized int append(String record) {
		records.add(record);
		return records.size();
	}

	/** The records as text: header, the records with the separator between them, footer; none if there is no record. */
	public static synchronized String get(String header, String separator, String footer, String none) {
		return records.isEmpty() ? none : header + String.join(separator, records) + footer;
	}
}
