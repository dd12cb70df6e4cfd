package unnamed;

/**
 * A debugging session as the windows, trees and events bound to it see it;
 * the source of their events.
 */
public interface ScopeProvider {

    /** @return the name of the debugged program */
    String getName();
}
