package solsavo.viewer;

/**
 * What the host offers the viewers it creates.
 */
public interface ViewerCreateData {

    boolean supportsSubViewers();

    boolean supportsAnimation();
}
