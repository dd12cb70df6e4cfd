/*
 * Holds one supertype from a parsed signature: its dotted name and argument strings.
 */
package unnamed;

import java.util.List;

public class SignatureEntry {
    public String name =  "";
    public List<String> bounds;
}
