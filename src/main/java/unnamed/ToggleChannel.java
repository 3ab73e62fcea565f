/*
 * One of the engine's two-state channels (lifecycle, navigation) on the bus.
 */
package unnamed;

public final class ToggleChannel {
    public final MessageBus bus;
    public final int state;

    public ToggleChannel(MessageBus bus, int state) {
        this.bus = bus;
        this.state = state;
    }
}
