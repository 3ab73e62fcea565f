/*
 * Carries platform messages between the app and the engine's JNI. Outgoing messages keep their
 * ReplyListener under a new reply id until the engine replies. Incoming method calls go to the
 * CallHandler registered for their channel, whose answer goes back to the engine once, wrapped as
 * [value] for success and [code, message, details] for an error, or null when the method is not
 * implemented or the channel has no handler.
 */
package unnamed;

import android.content.res.AssetManager;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.PlatformMessageHandler;

import java.util.Arrays;
import java.util.HashMap;

public final class MessageBus implements PlatformMessageHandler {
    public final FlutterJNI jni;
    public final AssetManager assets;
    public final long engineId;
    public final PlatformMessageHandler messageHandler = this;
    public final HashMap handlers = new HashMap();
    public final HashMap pendingReplies = new HashMap();
    public int nextReplyId = 1;

    public MessageBus(FlutterJNI jni, AssetManager assets, long engineId) {
        this.jni = jni;
        this.assets = assets;
        this.engineId = engineId;
    }

    public final void setMethodCallHandler(String channel, CallHandler handler) {
        handlers.put(channel, handler);
    }

    public final void send(String channel, Object message, ReplyListener reply) {
        // 0 tells the engine that no reply is wanted.
        int replyId = 0;
        if (reply != null) {
            replyId = nextReplyId++;
            pendingReplies.put(replyId, reply);
        }
        jni.dispatchPlatformMessage(channel, message, replyId);
    }

    @Override
    public final void handleMessageFromDart(String channel, Object message, int replyId) {
        CallHandler handler = (CallHandler) handlers.get(channel);
        if (handler == null) {
            jni.invokePlatformMessageResponseCallback(replyId, null);
            return;
        }
        handler.onMethodCall((ValueHolder) message, new EngineReply(replyId));
    }

    @Override
    public final void handlePlatformMessageResponse(int replyId, Object reply) {
        ReplyListener listener = (ReplyListener) pendingReplies.remove(replyId);
        if (listener != null) {
            listener.reply(reply);
        }
    }

    /**
     * Answers one incoming call; only its first answer reaches the engine.
     */
    public final class EngineReply implements CallResult {
        public final int replyId;
        public boolean answered;

        public EngineReply(int replyId) {
            this.replyId = replyId;
        }

        public final void answer(Object reply) {
            if (answered) {
                return;
            }
            answered = true;
            jni.invokePlatformMessageResponseCallback(replyId, reply);
        }

        @Override
        public final void success(Object result) {
            answer(Arrays.asList(result));
        }

        @Override
        public final void error(String code, String message, Object details) {
            answer(Arrays.asList(code, message, details));
        }

        @Override
        public final void notImplemented() {
            answer(null);
        }
    }
}
