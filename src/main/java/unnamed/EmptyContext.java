/*
 * The context of work that runs with none.
 */
package unnamed;

public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
