/*
 * A contract for objects that hand out a Swing menu element.
 */
package unnamed;

import javax.swing.MenuElement;

public interface MenuElementSource {
  MenuElement getMenuElement();
}
