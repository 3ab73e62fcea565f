/*
 * The state-restoration channel; holdEngine says whether restored data waits for the engine.
 */
package unnamed;

public final class RestoreChannel {
    public final MessageBus bus;
    public final boolean holdEngine;

    public RestoreChannel(MessageBus bus, boolean holdEngine) {
        this.bus = bus;
        this.holdEngine = holdEngine;
    }
}
