/*
 * Hosts the app's screen logic: it lists launchable apps for selection, runs a short test flash
 * pattern, and completes permission requests. Results go back through ChannelResult objects. A
 * request waiting on a permission dialog is parked in pendingCameraResult or pendingCallResult
 * until onRequestPermissionsResult replies once and clears it. The camera id found by
 * runFlashPattern is kept so turnOffTorch and onDestroy can switch the torch off.
 */
package com.veldedex.app.veldedex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import unnamed.AppListFunction;
import unnamed.SequenceUtils;
import unnamed.BaseActivity;
import unnamed.ChannelResult;
import unnamed.AppUtils;
import unnamed.Equality;
import unnamed.ValuePair;
import unnamed.TorchStepRunnable;
import unnamed.FlashPatternEndRunnable;
import unnamed.AppListStep;
import unnamed.FilterSequence;
import unnamed.AppNameComparator;
import unnamed.IterableSequence;
import unnamed.TransformSequence;
import unnamed.FlutterEngineHost;
import unnamed.ActivityChannelHandler;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public final String channelName = "com.veldedex.app/apps";
    public final String prefsName = "veldedex_app_preferences";
    public final String selectedPackagesKey = "selected_app_packages";
    public final String notificationsEnabledKey = "notifications_enabled";
    public final String masterEnabledKey = "master_enabled";
    public final String callsEnabledKey = "calls_enabled";
    public final String smsEnabledKey = "sms_enabled";
    /**
     * Request codes that onRequestPermissionsResult matches against to tell which pending result
     * to complete.
     */
    public final int cameraPermissionCode = 7314;
    public final int callPermissionCode = 7315;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String cameraId;
    public ChannelResult pendingCameraResult;
    public ChannelResult pendingCallResult;

    /**
     * Registers this screen's method calls on the engine's bus under channelName.
     */
    @Override
    public final void configureFlutterEngine(FlutterEngineHost engine) {
        engine.messagingBus.setMethodCallHandler(channelName, new ActivityChannelHandler(this));
    }

    /**
     * Queries every MAIN/LAUNCHER activity and passes the results through a chain of sequence
     * steps. This app's own package name feeds the first filter and the last step is built with
     * AppNameComparator. The chain is evaluated once, by SequenceUtils.toList.
     */
    public final List listLaunchableApps() {
        Intent launcherIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> launchableApps = this.getPackageManager().queryIntentActivities(launcherIntent, 0);
        String packageName = this.getApplicationContext().getPackageName();
        return SequenceUtils.toList(new TransformSequence(2, new FilterSequence(new TransformSequence(3, new TransformSequence(1, new FilterSequence(new IterableSequence(0, launchableApps), true, new AppListFunction(1, packageName)), new AppListStep(0)), new AppListFunction(2, this)), false, new AppListStep(1)), new AppNameComparator()));
    }

    public final void runFlashPattern(ChannelResult result) {
        String flashId;
        try {
            CameraManager cameraManager = (CameraManager) this.getSystemService("camera");
            String[] ids = cameraManager.getCameraIdList();
            int length = ids.length;
            int index = 0;
            // Linear scan for the first camera reporting FLASH_INFO_AVAILABLE as true; flashId
            // stays null if none does.
            while (true) {
                if (index >= length) {
                    flashId = null;
                    break;
                }
                String id = ids[index];
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Object available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Equality.areEqual(available, Boolean.TRUE)) {
                    flashId = id;
                    break;
                } else {
                    ++index;
                }
            }
            if (flashId == null) {
                result.error("NO_FLASH", "This device does not report an available camera flash.", null);
                return;
            }
            this.cameraId = flashId;
            // Switches off any torch left on before scheduling, so the pattern starts dark.
            this.turnOffTorch();
            // Each step: delay after the previous step, then torch on or off.
            long elapsed = 0;
            List<ValuePair> pattern = Arrays.asList(new ValuePair(0L, Boolean.TRUE), new ValuePair(180L, Boolean.FALSE), new ValuePair(180L, Boolean.TRUE), new ValuePair(180L, Boolean.FALSE));
            for (ValuePair step : pattern) {
                long duration = ((Number) step.first).longValue();
                boolean on = (Boolean) step.second;
                // Delays add up to absolute offsets of 0, 180, 360 and 540 ms, giving on, off, on,
                // off.
                elapsed += duration;
                this.handler.postDelayed(new TorchStepRunnable(cameraManager, flashId, on, this, result), elapsed);
            }
            // The end runnable fires 180 ms after the last step, at 720 ms.
            this.handler.postDelayed(new FlashPatternEndRunnable(cameraManager, flashId, result), elapsed + 180L);
        } catch (Exception error) {
            String detail;
            String message = error.getMessage();
            // An exception without a message still returns a readable detail string.
            if (message == null) {
                detail = "Could not access the flashlight.";
            } else {
                detail = message;
            }
            result.error("FLASH_ERROR", detail, null);
        }
    }

    /**
     * Does nothing until runFlashPattern has stored a camera id, and ignores failures from the
     * camera service.
     */
    public final void turnOffTorch() {
        String id = this.cameraId;
        if (id == null) {
            return;
        }
        try {
            ((CameraManager) this.getSystemService("camera")).setTorchMode(id, false);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        this.turnOffTorch();
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.cameraPermissionCode) {
            ChannelResult pending = this.pendingCameraResult;
            // The pending result is cleared before any reply, so each request is answered at most
            // once. A null pending result means nothing to answer.
            this.pendingCameraResult = null;
            // An empty grant array, as when the dialog is cancelled, counts as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (pending == null) return;
                pending.error("CAMERA_PERMISSION_DENIED", "Camera permission is required to control the flashlight.", null);
                return;
            }
            if (pending == null) return;
            this.runFlashPattern(pending);
            return;
        }
        if (requestCode == this.callPermissionCode) {
            ChannelResult pending = this.pendingCallResult;
            this.pendingCallResult = null;
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (pending == null) return;
                // A denied phone permission is reported as success(false), not as an error.
                pending.success(Boolean.FALSE);
                return;
            }
            // Runs on a grant even when no pending result is waiting.
            AppUtils.onPhonePermissionGranted();
            if (pending == null) return;
            pending.success(Boolean.TRUE);
        }
    }
}
