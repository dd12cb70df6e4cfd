/*
 * Pairs a list of items with an Expression2 context, holding both for later use.
 */
package unnamed;

import java.util.List;

class ArgumentPair {

    final Expression2 context;

    final List<?> items;

    ArgumentPair(List<?> items, Expression2 context) {
        this.items = items;
        this.context = context;
    }
}
