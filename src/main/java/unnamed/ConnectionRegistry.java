/*
 * Keeps the plugins added to one engine, in the order they were added.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class ConnectionRegistry {
    public final Context context;
    public final FlutterEngineHost host;
    public final NativeLoader loader;
    public final ArrayList plugins = new ArrayList();

    public ConnectionRegistry(Context context, FlutterEngineHost host, NativeLoader loader) {
        this.context = context;
        this.host = host;
        this.loader = loader;
    }

    public final void add(Object plugin) {
        plugins.add(plugin);
    }
}
