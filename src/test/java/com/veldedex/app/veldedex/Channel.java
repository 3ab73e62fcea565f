package com.veldedex.app.veldedex;

import io.flutter.embedding.engine.FlutterJNI;

import unnamed.ValueHolder;

/** Plays the Dart side of the app's method channel: delivers a call and reads the recorded answer. */
final class Channel {
    static int nextReplyId = 1000;

    static int send(MainActivity activity, String method, Object arguments) {
        int replyId = nextReplyId++;
        activity.engine.flutterJNI.handlePlatformMessage("com.veldedex.app/apps", new ValueHolder(method, arguments), replyId);
        return replyId;
    }

    static Object call(MainActivity activity, String method, Object arguments) {
        FlutterJNI jni = activity.engine.flutterJNI;
        int replyId = send(activity, method, arguments);
        if (!jni.responses.containsKey(replyId)) {
            throw new AssertionError(method + " was not answered");
        }
        return jni.responses.get(replyId);
    }
}
