/*
 * Keeps the platform views shown inside the engine, by id.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashMap;

public final class ViewsController {
    public HashMap viewRegistry = new HashMap();
    public FlutterJNI jni;
}
