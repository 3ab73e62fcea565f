/*
 * The engine's platform channel: the bus it talks on and the JNI behind it.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

public final class NativeChannel {
    public final MessageBus bus;
    public final FlutterJNI jni;

    public NativeChannel(MessageBus bus, FlutterJNI jni) {
        this.bus = bus;
        this.jni = jni;
    }
}
