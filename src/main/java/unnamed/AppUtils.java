/*
 * Small helpers shared by the screen and the listener.
 */
package unnamed;

public final class AppUtils {
    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static void onPhonePermissionGranted() {
        ListenerControl.refresh();
    }
}
