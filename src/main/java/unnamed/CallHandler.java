/*
 * Handles the method calls that arrive on one channel.
 */
package unnamed;

public interface CallHandler {
    void onMethodCall(ValueHolder call, CallResult result);
}
