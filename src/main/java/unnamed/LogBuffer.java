/*
 * TextEvent that also works as a PathCallback, collecting logged text with its level as TimedEntry
 * records up to a character cap. It records its creation time and a copy of the names list, and
 * hands out entries and names as read-only views. onSelected ignores its text, while
 * onSelectedWith appends text until the running character count passes the limit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogBuffer extends TextEvent implements PathCallback {
  private final Session session;
  private final List<String> names;
  private final String title;
  private final long timestamp;
  private final List<TimedEntry> entries = new ArrayList<TimedEntry>();
  private int size;
  /**
   * This is static, so setLimit changes the cap for every LogBuffer, including ones already
   * filling.
   */
  private static int limit = 1000000;

  public LogBuffer(String name, List<String> names, String title, Session session) {
    super(name);
    this.names = new ArrayList<String>(names);
    this.session = session;
    this.title = title;
    this.timestamp = System.currentTimeMillis();
  }

  public Session getSession() {
    return this.session;
  }

  public List<String> getNames() {
    return Collections.unmodifiableList(this.names);
  }

  public String getTitle() {
    return this.title;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public List<TimedEntry> getEntries() {
    return Collections.unmodifiableList(this.entries);
  }

  /**
   * Full means strictly over the limit; a buffer filled to exactly the limit is not yet full.
   */
  public boolean isFull() {
    return this.size > limit;
  }

  public static void setLimit(int i) {
    limit = i;
  }

  @Override
  public void onSelected(String text) { }

  @Override
  public void onSelectedWith(String text, LogLevel level) {
    if(this.size > limit) {
      return;
    }

    String p = text;
    // A null text throws NullPointerException here. Because size is at most limit at this point,
    // available is never negative. For example, with limit 10 and size 8, a 5-char text is cut to
    // 2 chars, size ends at 11, isFull turns true and the next call returns early.
    if(this.size + text.length() > limit) {
      int available = limit - this.size;
      p = text.substring(0, available);
      // Pushes the size past the limit so that later text is dropped.
      this.size++;
    }

    this.size += p.length();
    this.entries.add(new TimedEntry(p, level));
  }
}
