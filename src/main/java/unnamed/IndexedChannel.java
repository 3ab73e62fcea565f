/*
 * One of the engine's system channels on the bus, told apart by its index.
 */
package unnamed;

public final class IndexedChannel {
    public final MessageBus bus;
    public final int index;

    public IndexedChannel(MessageBus bus, int index) {
        this.bus = bus;
        this.index = index;
    }
}
