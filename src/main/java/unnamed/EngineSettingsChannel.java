/*
 * The channel that carries the platform's settings to the engine.
 */
package unnamed;

public final class EngineSettingsChannel {
    public final MessageBus bus;

    public EngineSettingsChannel(MessageBus bus) {
        this.bus = bus;
    }
}
