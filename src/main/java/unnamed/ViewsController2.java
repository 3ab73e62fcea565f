/*
 * The second platform-views controller; the host makes it share the first one's registry.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashMap;

public final class ViewsController2 {
    public HashMap viewRegistry = new HashMap();
    public FlutterJNI jni;
}
