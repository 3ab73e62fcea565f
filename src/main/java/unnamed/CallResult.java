/*
 * A ChannelResult that can also say the method is not implemented.
 */
package unnamed;

public interface CallResult extends ChannelResult {
    void notImplemented();
}
