/*
 * Robolectric tests of VeldeDexNotificationListener: which posted notifications flash the torch,
 * how bursts queue, how a ringing call blinks, and what destroy stops. The constructor stores
 * notification alerts as on with chat.app selected and grants READ_PHONE_STATE before the service
 * is created and connected, so the service starts with a phone listener. Tests post
 * StatusBarNotification objects directly, change the call state through the TelephonyManager
 * shadow and advance the main looper's clock. They then compare torch.changes with expected
 * offset:state lists.
 */
package com.veldedex.app.veldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    final Application application = RuntimeEnvironment.getApplication();
    final SharedPreferences preferences = application.getSharedPreferences("veldedex_app_preferences", 0);
    final TelephonyManager telephonyManager = application.getSystemService(TelephonyManager.class);
    final ServiceController<VeldeDexNotificationListener> controller;
    final VeldeDexNotificationListener service;
    final Torch torch;
    /**
     * One burst at the default delay: on, off, on, off 220 ms apart, then a closing off at 880 ms,
     * the time postAndWait waits.
     */
    final List<String> burst = Arrays.asList("0:on", "220:off", "440:on", "660:off", "880:off");

    public NotificationListenerTest() {
        // apply updates the in-memory preferences at once, so the service sees these values from
        // its first read.
        preferences.edit().putBoolean("notifications_enabled", true).putStringSet("selected_app_packages", new HashSet<>(Arrays.asList("chat.app"))).apply();
        // The permission is granted before onListenerConnected so that the service registers its
        // phone listener.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildService(VeldeDexNotificationListener.class).create();
        service = controller.get();
        service.onListenerConnected();
        torch = Torch.install(application, true);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    StatusBarNotification notification(String packageName, int id) {
        Notification notification = new Notification.Builder(application, "alerts").setContentTitle("Title").setContentText("Text " + id).build();
        // postTime is 1000 + id; the repost test below changes only this value.
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, notification, Process.myUserHandle(), null, 1000L + id);
    }

    List<String> postAndWait(StatusBarNotification notification) {
        service.onNotificationPosted(notification);
        // 880 ms covers one whole default burst, so the returned list holds all of it.
        idleFor(880);
        return torch.changes;
    }

    @Test
    public void aSelectedAppsNotificationFlashesOneBurst() {
        assertEquals(burst, postAndWait(notification("chat.app", 1)));
        assertEquals(0, service.pendingCount);
        // Pairs of flash_speed and the delay it gives: 0 gives the same 600 ms as 1, and 9 the
        // same 90 ms as 5.
        int[][] speeds = {{0, 600}, {1, 600}, {2, 400}, {4, 140}, {5, 90}, {9, 90}};
        for (int[] speed : speeds) {
            preferences.edit().putInt("flash_speed", speed[0]).apply();
            assertEquals(speed[1], service.getFlashDelay());
        }
    }

    @Test
    public void anUnchangedPostFlashesAgainOnlyAfterItsRemoval() {
        StatusBarNotification notification = notification("chat.app", 1);
        postAndWait(notification);
        torch.clear();
        // Posting the same notification again gives no flash.
        assertEquals(Collections.emptyList(), postAndWait(notification));
        StatusBarNotification repost = new StatusBarNotification("chat.app", "chat.app", 1, null, 0, 0, notification.getNotification(), Process.myUserHandle(), null, 5000L);
        // A repost differing only in postTime is still treated as already seen, so the post time
        // does not identify a notification.
        assertEquals(Collections.emptyList(), postAndWait(repost));
        service.onNotificationRemoved(notification);
        // After onNotificationRemoved the same post flashes a full burst of five changes.
        assertEquals(5, postAndWait(notification).size());
    }

    @Test
    public void filteredNotificationsDoNotFlash() {
        StatusBarNotification summary = notification("chat.app", 2);
        summary.getNotification().flags |= Notification.FLAG_GROUP_SUMMARY;
        StatusBarNotification call = notification("chat.app", 3);
        call.getNotification().category = Notification.CATEGORY_CALL;
        // An unselected package, a group summary, a call-category notification and the app's own
        // package each give no flash.
        for (StatusBarNotification filtered : Arrays.asList(notification("other.app", 1), summary, call, notification("com.veldedex.app.veldedex", 4))) {
            assertEquals(Collections.emptyList(), postAndWait(filtered));
        }
        // Turning notification alerts off, or the master switch off while notifications stay on,
        // also blocks a selected app, and nothing is left pending.
        preferences.edit().putBoolean("notifications_enabled", false).apply();
        assertEquals(Collections.emptyList(), postAndWait(notification("chat.app", 5)));
        preferences.edit().putBoolean("notifications_enabled", true).putBoolean("master_enabled", false).apply();
        assertEquals(Collections.emptyList(), postAndWait(notification("chat.app", 6)));
        assertEquals(0, service.pendingCount);
    }

    @Test
    public void theDefaultSmsAppFlashesWhileSmsAlertsAreOn() {
        // The default SMS app flashes although it is not in the selection, until sms_enabled is
        // turned off.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("sms.app");
        assertEquals(burst, postAndWait(notification("sms.app", 1)));
        torch.clear();
        preferences.edit().putBoolean("sms_enabled", false).apply();
        assertEquals(Collections.emptyList(), postAndWait(notification("sms.app", 2)));
    }

    @Test
    public void notificationsDuringABurstFlashInTheirOwnBursts() {
        service.onNotificationPosted(notification("chat.app", 1));
        idleFor(100);
        // Posts arriving 100 ms into a burst wait their turn and are counted by pendingCount.
        service.onNotificationPosted(notification("chat.app", 2));
        service.onNotificationPosted(notification("chat.app", 3));
        assertEquals(2, service.pendingCount);
        idleFor(3 * 880);
        // Each burst takes 880 ms, so the queued ones start at 880 and 1760, and the last closing
        // off lands at 1760 + 880 = 2640.
        assertEquals(Arrays.asList("0:on", "220:off", "440:on", "660:off", "880:off", "880:on", "1100:off", "1320:on", "1540:off",
                "1760:off", "1760:on", "1980:off", "2200:on", "2420:off", "2640:off"), torch.changes);
        assertEquals(0, service.pendingCount);
    }

    @Test
    public void aRingingCallBlinksUntilItEndsOrCallsAreTurnedOff() {
        assertNotNull(service.phoneListener);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // A second ringing report while already ringing does not start a second blink sequence.
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleFor(440);
        service.onNotificationPosted(notification("chat.app", 1));
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idleFor(880);
        // The call blink starts with an off at 0 and toggles every 220 ms; at 440 the call ends
        // with an off, and the notification posted meanwhile flashes its burst from 440 to 440 +
        // 880 = 1320.
        assertEquals(Arrays.asList("0:off", "0:on", "220:off", "440:on", "440:off", "440:on", "660:off", "880:on", "1100:off", "1320:off"), torch.changes);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the expected lists show, offsets count again from torch.clear().
        torch.clear();
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleFor(220);
        // Turning calls off at 220 ms adds one off and stops the blinking.
        Channel.call(activity, "setAlertSettings", Collections.singletonMap("callsEnabled", false));
        idleFor(1000);
        assertEquals(Arrays.asList("0:off", "0:on", "220:off", "220:off"), torch.changes);
        torch.clear();
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleFor(1000);
        // With calls off, a new ring gives only a single off.
        assertEquals(Arrays.asList("0:off"), torch.changes);
    }

    @Test
    public void destroyStopsEverything() {
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleFor(0);
        service.onNotificationPosted(notification("chat.app", 1));
        // Destroying while the call blinks and a post waits ends with the torch off and clears the
        // static instance, and the post never flashes.
        controller.destroy();
        assertEquals("0:off", torch.changes.get(torch.changes.size() - 1));
        assertNull(VeldeDexNotificationListener.instance);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleFor(1000);
        // Call state changes after destroy add nothing, and the phone listener is gone.
        assertEquals(Arrays.asList("0:off", "0:on", "0:off"), torch.changes);
        assertSame(null, service.phoneListener);
    }
}
