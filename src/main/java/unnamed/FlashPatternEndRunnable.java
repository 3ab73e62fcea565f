/*
 * Ends the test flash pattern: switches the torch off, ignoring a failure, and answers true.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class FlashPatternEndRunnable implements Runnable {
    public final CameraManager cameraManager;
    public final String cameraId;
    public final ChannelResult result;

    public FlashPatternEndRunnable(CameraManager cameraManager, String cameraId, ChannelResult result) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            cameraManager.setTorchMode(cameraId, false);
        } catch (Exception ignored) {
        }
        result.success(Boolean.TRUE);
    }
}
