/*
 * Plain holder of a name string and a value string.
 */
package unnamed;

class NamedPair {
	String name;
	String value;
}
