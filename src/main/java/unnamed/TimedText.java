/*
 * Cache entry pairing a file's lastModified time with its parsed text.
 */
package unnamed;

class TimedText {
    
    long timestamp;
    String text;
}
