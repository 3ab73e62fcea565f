/*
 * Flashes one burst for a waiting notification: two flashes (on, off, on, off), one step per
 * delay. At the end it stops and asks the service for the next burst, so each waiting
 * notification gets its own.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

import com.veldedex.app.veldedex.VeldeDexNotificationListener;

public final class PendingFlashRunnable implements Runnable {
    public static final int STEPS = 4;
    public final VeldeDexNotificationListener service;
    public final SequenceState state;
    public final CameraManager cameraManager;
    public final String cameraId;
    public final long delay;

    public PendingFlashRunnable(VeldeDexNotificationListener service, SequenceState state, CameraManager cameraManager, String cameraId, long delay) {
        this.service = service;
        this.state = state;
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.delay = delay;
    }

    @Override
    public final void run() {
        if (service.pendingTask != this) {
            return;
        }
        if (state.step >= STEPS) {
            service.stopPendingFlash();
            service.startPendingFlash();
            return;
        }
        service.torchOn = state.step % 2 == 0;
        try {
            cameraManager.setTorchMode(cameraId, service.torchOn);
        } catch (Exception e) {
            service.stopPendingFlash();
            return;
        }
        state.step++;
        service.handler.postDelayed(this, delay);
    }
}
