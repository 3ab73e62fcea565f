package com.veldedex.app.veldedex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Adds camera "0" to the device and records each torch change as "ms:on" or "ms:off", timed from the install. */
final class Torch extends CameraManager.TorchCallback {
    final List<String> changes = new ArrayList<>();
    long start = SystemClock.uptimeMillis();

    static Torch install(Context context, boolean hasFlash) {
        CameraManager cameraManager = context.getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, hasFlash);
        shadowOf(cameraManager).addCamera("0", characteristics);
        Torch torch = new Torch();
        cameraManager.registerTorchCallback(torch, null);
        return torch;
    }

    /** Forgets the changes so far and times the next ones from now. */
    void clear() {
        changes.clear();
        start = SystemClock.uptimeMillis();
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        changes.add((SystemClock.uptimeMillis() - start) + (enabled ? ":on" : ":off"));
    }
}
