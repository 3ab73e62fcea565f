/*
 * Stand-in for the Flutter engine's native bridge: the engine and the app's Dart UI cannot run on
 * the JVM. It keeps what the host installs on it, records the messages and replies the app sends
 * for whoever plays the Dart side, and passes the engine's calls into the app (handlePlatformMessage
 * and handlePlatformMessageResponse) to the platform message handler. Messages are decoded Java
 * objects; there is no codec.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.PlatformMessageHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class FlutterJNI {
    public boolean attached;
    public PlatformMessageHandler platformMessageHandler;
    public final ArrayList engineLifecycleListeners = new ArrayList();
    public Object platformViewsController;
    public Object platformViewsController2;
    public Object localizationPlugin;
    public Object deferredComponentManager;
    public Object settingsChannel;
    /**
     * Each message the app sends, as {channel, message, replyId}.
     */
    public final ArrayList dispatchedMessages = new ArrayList();
    /**
     * The app's answers to the engine's messages, by reply id.
     */
    public final HashMap responses = new HashMap();

    public boolean isAttached() {
        return attached;
    }

    public void attachToNative() {
        attached = true;
    }

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        platformMessageHandler = handler;
    }

    public void addEngineLifecycleListener(Object listener) {
        engineLifecycleListeners.add(listener);
    }

    public void setPlatformViewsController(Object controller) {
        platformViewsController = controller;
    }

    public void setPlatformViewsController2(Object controller) {
        platformViewsController2 = controller;
    }

    public void setLocalizationPlugin(Object plugin) {
        localizationPlugin = plugin;
    }

    public void setDeferredComponentManager(Object manager) {
        deferredComponentManager = manager;
    }

    public void setSettingsChannel(Object channel) {
        settingsChannel = channel;
    }

    public void dispatchPlatformMessage(String channel, Object message, int replyId) {
        dispatchedMessages.add(new Object[]{channel, message, replyId});
    }

    public void invokePlatformMessageResponseCallback(int replyId, Object reply) {
        responses.put(replyId, reply);
    }

    public void handlePlatformMessage(String channel, Object message, int replyId) {
        platformMessageHandler.handleMessageFromDart(channel, message, replyId);
    }

    public void handlePlatformMessageResponse(int replyId, Object reply) {
        platformMessageHandler.handlePlatformMessageResponse(replyId, reply);
    }
}
