/*
 * A window-tracking client, talking to the engine through a bus or to a tracker backend.
 */
package unnamed;

public final class ServiceClient implements WindowTracker {
    public final MessageBus bus;
    public final TrackerBackend backend;

    public ServiceClient(MessageBus bus) {
        this.bus = bus;
        this.backend = null;
    }

    public ServiceClient(TrackerBackend backend) {
        this.bus = null;
        this.backend = backend;
    }
}
