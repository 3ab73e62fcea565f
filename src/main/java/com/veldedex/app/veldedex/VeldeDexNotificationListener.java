/*
 * Drives the camera torch as a visual alert for incoming notifications while the app's listener
 * service is connected. When connected it finds a flash-capable camera and, if phone-state
 * permission is held, registers a call-state listener. Each posted notification passes through
 * preference, category, duplicate and package filters; one that passes raises pendingCount and
 * starts a one-shot pending flash sequence when nothing else is flashing. Continuous blinking
 * (startBlinking/stopBlinking) and the pending sequence share the torch through the active,
 * sequenceRunning and torchOn flags. All runnables are posted on one main-looper handler, and
 * onDestroy removes them and turns the torch off.
 */
package com.veldedex.app.veldedex;

import android.app.Notification;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Set;

import unnamed.SequenceState;
import unnamed.AppUtils;
import unnamed.Equality;
import unnamed.CallStateListener;
import unnamed.BlinkRunnable;
import unnamed.PendingFlashRunnable;
import unnamed.Defaults;

public final class VeldeDexNotificationListener extends NotificationListenerService {
    /**
     * Set when the listener connects; onDestroy clears it only if it still points at this
     * instance, so a newer instance is not wiped out.
     */
    public static volatile VeldeDexNotificationListener instance = null;
    public final String prefsName = "veldedex_app_preferences";
    public final String selectedPackagesKey = "selected_app_packages";
    public final String masterEnabledKey = "master_enabled";
    public final String callsEnabledKey = "calls_enabled";
    public final String smsEnabledKey = "sms_enabled";
    public final String notificationsEnabledKey = "notifications_enabled";
    public final String flashSpeedKey = "flash_speed";
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps a notification key to the signature of its last accepted post; entries leave only on
     * removal or in onDestroy.
     */
    public final LinkedHashMap recentNotifications = new LinkedHashMap();
    public TelephonyManager telephonyManager;
    public CallStateListener phoneListener;
    public BlinkRunnable blinkTask;
    public PendingFlashRunnable pendingTask;
    public String flashCameraId;
    public boolean active;
    public boolean sequenceRunning;
    /**
     * Counts accepted notifications not yet flashed; startPendingFlash takes one per sequence it
     * starts.
     */
    public int pendingCount;
    public boolean torchOn;

    /**
     * Picks the first camera whose FLASH_INFO_AVAILABLE is true. It leaves null when none has a
     * flash or the camera service throws, and callers treat null as no flash.
     */
    public final void findFlashCameraId() {
        try {
            CameraManager cameraManager = (CameraManager) getSystemService("camera");
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Object available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Equality.areEqual(available, Boolean.TRUE)) {
                    flashCameraId = id;
                    return;
                }
            }
            flashCameraId = null;
        } catch (Exception e) {
            flashCameraId = null;
        }
    }

    /**
     * Maps the stored speed level to a delay in milliseconds, so a higher level flashes faster.
     */
    public final long getFlashDelay() {
        SharedPreferences preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        // A stored value outside 1..5 is clamped first, so 0 becomes level 1 (600 ms) and 9
        // becomes level 5 (90 ms). A missing value gives level 3 (220 ms).
        int level = AppUtils.clamp(preferences.getInt(flashSpeedKey, 3), 1, 5);
        if (level == 1) {
            return 600L;
        }
        if (level == 2) {
            return 400L;
        }
        if (level == 3) {
            return 220L;
        }
        if (level == 4) {
            return 140L;
        }
        return 90L;
    }

    public final void registerPhoneListener() {
        // Without READ_PHONE_STATE granted, no listener is registered and both fields stay as
        // they were.
        if (this.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
            CallStateListener listener = new CallStateListener(this);
            // Both fields are assigned before listen so onDestroy can unregister. If listen
            // throws, the catch blocks clear them again.
            this.telephonyManager = telephonyManager;
            this.phoneListener = listener;
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            this.telephonyManager = null;
            this.phoneListener = null;
        } catch (Exception e) {
            this.telephonyManager = null;
            this.phoneListener = null;
        }
    }

    /**
     * Runs only while active and no blink task exists, so repeated calls never stack two blink
     * runnables. It retries camera discovery once if no flash id is cached.
     */
    public final void startBlinking() {
        if (!this.active || this.blinkTask != null) {
            return;
        }
        if (this.flashCameraId == null) {
            this.findFlashCameraId();
        }
        if (this.flashCameraId == null) {
            return;
        }
        // The pending sequence is cancelled and the torch switched off first, so continuous
        // blinking starts from a known off state.
        this.stopPendingFlash();
        this.turnOffTorch();
        CameraManager cameraManager = (CameraManager) this.getSystemService("camera");
        String cameraId = this.flashCameraId;
        // The delay is read once here, so a speed change takes effect only on the next start.
        long delay = this.getFlashDelay();
        BlinkRunnable runnable = new BlinkRunnable(this, cameraManager, cameraId, delay);
        this.blinkTask = runnable;
        this.handler.post(runnable);
    }

    public final void startPendingFlash() {
        // Does nothing while blinking is active, while a sequence already runs, or when no
        // notification is waiting.
        if (this.active || this.sequenceRunning || pendingCount <= 0) {
            return;
        }
        if (this.flashCameraId == null) {
            this.findFlashCameraId();
        }
        if (this.flashCameraId == null) {
            return;
        }
        CameraManager cameraManager = (CameraManager) this.getSystemService("camera");
        String cameraId = this.flashCameraId;
        long delay = this.getFlashDelay();
        // The count is decremented and sequenceRunning set before posting, so a notification
        // arriving meanwhile only adds to the count. For example, three notifications during one
        // sequence leave pendingCount at 3.
        pendingCount--;
        sequenceRunning = true;
        PendingFlashRunnable runnable = new PendingFlashRunnable(this, new SequenceState(), cameraManager, cameraId, delay);
        this.pendingTask = runnable;
        this.handler.post(runnable);
    }

    public final void stopBlinking() {
        BlinkRunnable runnable = this.blinkTask;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.blinkTask = null;
        // The torch is left alone while a pending sequence still runs, because that sequence is
        // using it.
        if (!this.sequenceRunning) {
            this.turnOffTorch();
        }
    }

    /**
     * Also clears sequenceRunning, so startPendingFlash can begin a new sequence afterwards.
     */
    public final void stopPendingFlash() {
        PendingFlashRunnable runnable = this.pendingTask;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.pendingTask = null;
        this.sequenceRunning = false;
        if (!this.active) {
            this.turnOffTorch();
        }
    }

    /**
     * torchOn is cleared before the camera check, so the flag reads off even when no flash camera
     * is known.
     */
    public final void turnOffTorch() {
        torchOn = false;
        String cameraId = this.flashCameraId;
        if (cameraId == null) {
            return;
        }
        try {
            ((CameraManager) this.getSystemService("camera")).setTorchMode(cameraId, false);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        try {
            TelephonyManager manager = this.telephonyManager;
            CallStateListener listener = this.phoneListener;
            if (manager != null && listener != null) {
                // Listening for no events stops the call-state callbacks registered in
                // registerPhoneListener.
                manager.listen(listener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
        }
        this.telephonyManager = null;
        this.phoneListener = null;
        recentNotifications.clear();
        BlinkRunnable runnable = this.blinkTask;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        PendingFlashRunnable pendingRunnable = this.pendingTask;
        if (pendingRunnable != null) {
            this.handler.removeCallbacks(pendingRunnable);
        }
        this.blinkTask = null;
        this.pendingTask = null;
        // Flags are reset before turnOffTorch, so the torch is switched off whatever state the
        // sequences were in.
        pendingCount = 0;
        sequenceRunning = false;
        active = false;
        this.turnOffTorch();
        // Removes any other callbacks or messages still queued on the shared handler after the two
        // known runnables.
        this.handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
        // The flash camera is looked up once here; the start methods look it up again only if it
        // is still null.
        findFlashCameraId();
        this.registerPhoneListener();
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification statusBarNotification) {
        super.onNotificationPosted(statusBarNotification);
        String packageName = statusBarNotification.getPackageName();
        // Notifications from this app itself never trigger a flash.
        if (Equality.areEqual(packageName, getPackageName())) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        if (!preferences.getBoolean(masterEnabledKey, true)) {
            return;
        }
        Notification notification = statusBarNotification.getNotification();
        // Notifications in the call category are ignored here; calls are handled through the
        // call-state listener.
        if (Equality.areEqual(notification.category, "call")) {
            return;
        }
        Bundle extras = notification.extras;
        // Missing title, text and bigText extras become empty strings so the signature never
        // contains "null".
        CharSequence charSequence = extras.getCharSequence("android.title");
        String title = charSequence == null ? null : charSequence.toString();
        if (title == null) {
            title = "";
        }
        charSequence = extras.getCharSequence("android.text");
        String message = charSequence == null ? null : charSequence.toString();
        if (message == null) {
            message = "";
        }
        charSequence = extras.getCharSequence("android.bigText");
        String bigText = charSequence == null ? null : charSequence.toString();
        if (bigText == null) {
            bigText = "";
        }
        CharSequence[] lines = extras.getCharSequenceArray("android.textLines");
        String text;
        // Inbox-style lines are joined with "|", so ["a", null, "b"] becomes "a||b". Without lines
        // the part is empty.
        if (lines != null) {
            StringBuilder joinedLines = new StringBuilder();
            int count = 0;
            for (CharSequence value : lines) {
                ++count;
                if (count > 1) {
                    joinedLines.append("|");
                }
                String lineText = value == null ? null : value.toString();
                if (lineText == null) {
                    lineText = "";
                }
                joinedLines.append(lineText);
            }
            text = joinedLines.toString();
        } else {
            text = "";
        }
        // Skip repeated posts of a notification whose content has not changed.
        String signature = title + "|" + message + "|" + bigText + "|" + text;
        String notificationKey = statusBarNotification.getKey();
        if (Equality.areEqual(recentNotifications.get(notificationKey), signature)) {
            return;
        }
        recentNotifications.put(statusBarNotification.getKey(), signature);
        // Messages from the default SMS app take a separate path gated by the SMS preference,
        // which defaults to on. The selected-package list is not checked for them.
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
        if (defaultSmsPackage != null && Equality.areEqual(statusBarNotification.getPackageName(), defaultSmsPackage)) {
            if (!preferences.getBoolean(smsEnabledKey, true)) {
                return;
            }
            // The notification is counted even when flashing is busy, so it waits in pendingCount
            // instead of being lost.
            ++pendingCount;
            if (this.active || this.sequenceRunning) {
                return;
            }
            this.startPendingFlash();
            return;
        }
        // getStringSet falls back to the empty set, so with no saved selection no ordinary app
        // triggers a flash.
        Set selectedPackages = preferences.getStringSet(selectedPackagesKey, Defaults.emptySet);
        if (selectedPackages == null) {
            selectedPackages = Defaults.emptySet;
        }
        if (!preferences.getBoolean(notificationsEnabledKey, false) || !selectedPackages.contains(statusBarNotification.getPackageName()) || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        ++pendingCount;
        if (this.active || this.sequenceRunning) {
            return;
        }
        this.startPendingFlash();
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        super.onNotificationRemoved(statusBarNotification);
        // Forgetting the key means a later post under the same key with the same signature will be
        // accepted again.
        recentNotifications.remove(statusBarNotification.getKey());
    }
}
