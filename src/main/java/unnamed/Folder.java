/*
 * Marker subtype of Node2 that adds no members of its own.
 */
package unnamed;

public interface Folder extends Node2
{

}
