/*
 * A plugin built on one channel of the engine.
 */
package unnamed;

public final class ChannelPlugin {
    public final ValueHolder channel;

    public ChannelPlugin(ValueHolder channel) {
        this.channel = channel;
    }
}
