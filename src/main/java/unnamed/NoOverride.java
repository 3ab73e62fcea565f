/*
 * Marks a ValueSlot that holds no override.
 */
package unnamed;

public final class NoOverride {
    public static final NoOverride INSTANCE = new NoOverride();
}
