/*
 * The text-input channel between the app and the engine.
 */
package unnamed;

public final class InputBridge {
    public final MessageBus bus;

    public InputBridge(MessageBus bus) {
        this.bus = bus;
    }
}
