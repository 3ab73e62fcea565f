/*
 * Blinks the torch while a call rings: each run flips the torch and posts itself again after the
 * delay, for as long as the service is active and this is its blink task.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

import com.veldedex.app.veldedex.VeldeDexNotificationListener;

public final class BlinkRunnable implements Runnable {
    public final VeldeDexNotificationListener service;
    public final CameraManager cameraManager;
    public final String cameraId;
    public final long delay;

    public BlinkRunnable(VeldeDexNotificationListener service, CameraManager cameraManager, String cameraId, long delay) {
        this.service = service;
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.delay = delay;
    }

    @Override
    public final void run() {
        if (!service.active || service.blinkTask != this) {
            return;
        }
        service.torchOn = !service.torchOn;
        try {
            cameraManager.setTorchMode(cameraId, service.torchOn);
        } catch (Exception e) {
            service.stopBlinking();
            return;
        }
        service.handler.postDelayed(this, delay);
    }
}
