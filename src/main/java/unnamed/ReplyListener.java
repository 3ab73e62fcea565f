/*
 * Receives the engine's reply to a message the app sent.
 */
package unnamed;

public interface ReplyListener {
    void reply(Object reply);
}
