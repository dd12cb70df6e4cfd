/*
 * Callback that receives a Notification result on each handle call.
 */
package unnamed;

public interface ResultHandler {
    void handle(Notification result);
}
