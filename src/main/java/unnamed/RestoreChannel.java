/*
 * The state-restoration channel; waitForRestorationData says whether restored data waits for the
 * engine.
 */
package unnamed;

public final class RestoreChannel {
    public final MessageBus bus;
    public final boolean waitForRestorationData;

    public RestoreChannel(MessageBus bus, boolean waitForRestorationData) {
        this.bus = bus;
        this.waitForRestorationData = waitForRestorationData;
    }
}
