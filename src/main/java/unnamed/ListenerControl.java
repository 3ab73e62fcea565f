/*
 * Applies changed settings and permissions to the connected notification listener, if any: it
 * registers the call-state listener when none is, stops blinking when alerts or calls are off, and
 * drops waiting flashes when alerts are off.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldedex.app.veldedex.VeldeDexNotificationListener;

public final class ListenerControl {
    public static void refresh() {
        VeldeDexNotificationListener service = VeldeDexNotificationListener.instance;
        if (service == null) {
            return;
        }
        if (service.phoneListener == null) {
            service.registerPhoneListener();
        }
        SharedPreferences preferences = service.getSharedPreferences(service.prefsName, Context.MODE_PRIVATE);
        boolean masterEnabled = preferences.getBoolean(service.masterEnabledKey, true);
        if (!masterEnabled || !preferences.getBoolean(service.callsEnabledKey, true)) {
            service.active = false;
            service.stopBlinking();
        }
        if (!masterEnabled) {
            service.pendingCount = 0;
            service.stopPendingFlash();
        }
    }
}
