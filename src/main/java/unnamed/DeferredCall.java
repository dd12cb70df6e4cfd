/*
 * Captures all arguments of a Resolver.show call at construction so that the call can run later.
 * execute forwards the arguments in the same order they were given, with x before y.
 */
package unnamed;

import java.awt.Component;

class DeferredCall implements DebugCallback2 {

  final Resolver resolver;

  private final Object value;
  private final String text;
  private final int y;
  private final int flags;
  private final Component component;
  private final int x;
  private final Object data;

  DeferredCall(Resolver resolver, String text, Object value, Component component, int x, int y, int flags, Object data) {
    this.resolver = resolver;
    this.text = text;
    this.value = value;
    this.component = component;
    this.y = y;
    this.x = x;
    this.flags = flags;
    this.data = data;
  }

  /**
   * Always reports true after show returns. An exception thrown by show propagates instead of
   * returning.
   */
  @Override
  public boolean execute() {
    resolver.show(text, value, component, x, y, flags, data);
    return true;
  }
}
