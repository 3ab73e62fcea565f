/*
 * Connects a new engine to its host: the app's generated plugin registrant, when one is built in,
 * and the activity that configures the engine.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class EngineSetup {
    public static void attach(Context context, FlutterEngineHost host) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configureFlutterEngine(host);
        }
    }

    public static void registerPlugins(FlutterEngineHost host) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant").getMethod("registerWith", FlutterEngineHost.class).invoke(null, host);
        } catch (ReflectiveOperationException e) {
            Log.w("EngineSetup", "No GeneratedPluginRegistrant found; no plugins registered.");
        }
    }
}
