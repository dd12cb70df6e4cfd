package unnamed;

/**
 * The launch manager and window registry: one per open source, with the static registry of
 * them all. Its members are filled by the areas that use them.
 */
class ComponentRegistry {
}
