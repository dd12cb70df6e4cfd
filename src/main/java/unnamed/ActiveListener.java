/*
 * Callback through which a boolean active state change is reported.
 */
package unnamed;

public interface ActiveListener {
    void onActiveChanged(boolean isActive);
}
