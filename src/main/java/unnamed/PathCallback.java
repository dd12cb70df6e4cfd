/*
 * Callback receiving script output once selected, optionally together with a log level.
 */
package unnamed;

public interface PathCallback {
   void onSelected(String scriptOutput);
   void onSelectedWith(String scriptOutput, LogLevel logLevel);
}
