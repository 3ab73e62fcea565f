/*
 * Reaches the vendor's window extension (the sidecar library that ships with some devices) for a
 * context, by reflection, since the library is on the device only.
 */
package unnamed;

import android.content.Context;

public final class ExtensionAdapter {
    public final Context context;

    public ExtensionAdapter(Context context) {
        this.context = context;
    }

    public final boolean isSupported() {
        try {
            return Class.forName("androidx.window.sidecar.SidecarProvider").getMethod("getSidecarImpl", Context.class).invoke(null, context) != null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return false;
        }
    }
}
