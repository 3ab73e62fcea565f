/*
 * Blinks the torch while a call rings, if alerts and call alerts are on; any other call state stops
 * the blinking and lets waiting notification flashes run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.veldedex.app.veldedex.VeldeDexNotificationListener;

public final class CallStateListener extends PhoneStateListener {
    public final VeldeDexNotificationListener service;

    public CallStateListener(VeldeDexNotificationListener service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        SharedPreferences preferences = service.getSharedPreferences(service.prefsName, Context.MODE_PRIVATE);
        if (state == TelephonyManager.CALL_STATE_RINGING && preferences.getBoolean(service.masterEnabledKey, true) && preferences.getBoolean(service.callsEnabledKey, true)) {
            service.active = true;
            service.startBlinking();
            return;
        }
        service.active = false;
        service.stopBlinking();
        service.startPendingFlash();
    }
}
