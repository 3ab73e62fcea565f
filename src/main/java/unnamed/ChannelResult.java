/*
 * Answers one channel call with a value or an error.
 */
package unnamed;

public interface ChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
