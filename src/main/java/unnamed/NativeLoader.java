/*
 * Prepares the engine's native side once per process: initialize records where the app's data
 * lives, completeInitialization marks the loader ready.
 */
package unnamed;

import android.content.Context;

public final class NativeLoader {
    public String settings;
    public boolean initialized;

    public final void initialize(Context context) {
        settings = context.getApplicationInfo().dataDir;
    }

    public final void completeInitialization(Context context, String[] args) {
        initialized = true;
    }
}
