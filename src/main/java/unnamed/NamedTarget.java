package unnamed;

/** How a statement step ended early: a jump to a named target (break, continue) or a returned value. */
interface NamedTarget {
}
