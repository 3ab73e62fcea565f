/*
 * One step of the test flash pattern: sets the torch on or off. If the camera fails, the rest of
 * the pattern is cancelled, the torch switched off and the call answered FLASH_ERROR.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

import com.veldedex.app.veldedex.MainActivity;

public final class TorchStepRunnable implements Runnable {
    public final CameraManager cameraManager;
    public final String cameraId;
    public final boolean on;
    public final MainActivity activity;
    public final ChannelResult result;

    public TorchStepRunnable(CameraManager cameraManager, String cameraId, boolean on, MainActivity activity, ChannelResult result) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.on = on;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            cameraManager.setTorchMode(cameraId, on);
        } catch (Exception e) {
            activity.handler.removeCallbacksAndMessages(null);
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (Exception ignored) {
            }
            String message = e.getMessage();
            result.error("FLASH_ERROR", message == null ? "Could not access the flashlight." : message, null);
        }
    }
}
