/*
 * A plain mutable record of a text, an int position and a label, with no behaviour of its own.
 */
package unnamed;

class LabelledValue {
  String text;
  int position;
  String label;
}
