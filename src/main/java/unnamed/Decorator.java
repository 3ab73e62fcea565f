/*
 * Decorates the engine's surfaces through its bus; DEFAULT is the one with no bus.
 */
package unnamed;

public final class Decorator {
    public static final Decorator DEFAULT = new Decorator(null);
    public final MessageBus bus;

    public Decorator(MessageBus bus) {
        this.bus = bus;
    }
}
