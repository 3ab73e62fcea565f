/*
 * Stand-in for the Flutter engine's platform message handler interface: the engine's two calls
 * into the app, a message from Dart and a reply to a message the app sent.
 */
package io.flutter.embedding.engine.dart;

public interface PlatformMessageHandler {
    void handleMessageFromDart(String channel, Object message, int replyId);

    void handlePlatformMessageResponse(int replyId, Object reply);
}
