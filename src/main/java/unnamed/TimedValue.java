/*
 * Pairs a GrammarParser with a long timestamp.
 */
package unnamed;

class TimedValue {
	
	long timestamp;
	GrammarParser value;
}
