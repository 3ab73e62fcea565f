/*
 * Static helpers for Android window APIs: one returns an empty WindowInsets.Builder, the other
 * puts a surface at layer 1000 inside a transaction.
 */
package unnamed;

import android.view.SurfaceControl;
import android.view.WindowInsets;

public abstract class WindowSurfaceHelper {
    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void setHighLayer(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
        transaction.setLayer(surfaceControl, 1000);
    }
}
