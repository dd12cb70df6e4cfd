/*
 * Pairs the source entry a user picked with its class name.
 */
package unnamed;

class ChoiceResult {
	SourceEntry entry;
	String className;
}
