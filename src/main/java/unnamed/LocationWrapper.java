/*
 * Adapts a FileUtils2 location to LocData by storing it and returning it unchanged.
 */
package unnamed;

import solsavo.tool.LocData;

public class LocationWrapper implements LocData {

  private final FileUtils2 location;

  public LocationWrapper(FileUtils2 location) {
    this.location = location;
  }

  public FileUtils2 getLocation() {
    return this.location;
  }

}
