package unnamed;

import java.awt.Component;

/**
 * Names of components.
 */
final class ComponentUtil {

    private ComponentUtil() {
    }

    /** @return the name the component was given, or its class name where it has none */
    static String getId(Component component) {
        String name = component.getName();
        return name != null ? name : component.getClass().getName();
    }
}
