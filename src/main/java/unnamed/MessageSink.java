/*
 * Receives a batch of message strings delivered as one array.
 */
package unnamed;

public interface MessageSink {
    
    void report(String[] msgs);
}
