/*
 * A debuggee whose main calls probe once, so a debugger stopped in probe has arguments, an enum, a
 * static counter, final and array fields and a list in scope.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The program the evaluator tests debug: it stops in probe. */
public class EvalTarget {
    enum Color { RED, GREEN }

    static int counter = 7;
    final String name = "target";
    int[] data = {3, 1, 4};
    int[] spare = new int[1];
    List<String> list = new ArrayList<>(List.of("a", "b"));

    int twice(int x) {
        return 2 * x;
    }

    void probe(int n, String s, Color c) {
        System.out.println(n + s + c + counter);
    }

    public static void main(String[] args) {
        new EvalTarget().probe(5, "abc", Color.GREEN);
    }
}
