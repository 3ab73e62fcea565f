/*
 * Robolectric tests of the testFlash, stopFlash and requestCallPermission channel methods. Each
 * test gets a freshly set-up MainActivity, fakes the torch with Torch.install and advances the
 * main looper's clock by hand, so torch changes and channel answers can be checked at exact
 * millisecond offsets. Permission answers are injected as activity results, which lets a test hold
 * a request open and check that a second call meanwhile is refused as busy.
 */
package com.veldedex.app.veldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    final Application application = RuntimeEnvironment.getApplication();
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    /**
     * Expected torch changes of one full pattern as offset:state strings; the call is answered
     * only once the last entry at 720 ms has run.
     */
    final List<String> pattern = Arrays.asList("0:off", "0:on", "180:off", "360:on", "540:off", "720:off");

    /** Answers the activity's open permission request the way the system's permission screen does. */
    void answerPermissionRequest(int requestCode, String permission, int[] results) {
        // No results means no data Intent, the shape of a cancelled request; the tests use it as a
        // second form of denial.
        Intent data = results.length == 0 ? null : new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission}).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The requestPermissions who string makes the activity route this result to its permission
        // callback instead of onActivityResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    /**
     * Runs every main-looper task due within the next millis milliseconds; idleFor(0) runs only
     * tasks that are already due.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void testFlashRunsThePatternAndAnswersAtTheEnd() {
        Torch torch = Torch.install(activity, true);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        int replyId = Channel.send(activity, "testFlash", null);
        // At 719 ms the final step has not run, so there is no answer yet; one more millisecond
        // reaches 720 and the answer [true].
        idleFor(719);
        assertFalse(activity.engine.flutterJNI.responses.containsKey(replyId));
        idleFor(1);
        assertEquals(Arrays.asList(true), activity.engine.flutterJNI.responses.get(replyId));
        assertEquals(pattern, torch.changes);
    }

    @Test
    public void testFlashWithoutAFlashOrWithAFailingTorchAnswersAnError() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // Before Torch.install no camera reports a flash, so the call is refused at once with the
        // code, message and null details.
        assertEquals(Arrays.asList("NO_FLASH", "This device does not report an available camera flash.", null), Channel.call(activity, "testFlash", null));
        Torch torch = Torch.install(activity, true);
        int replyId = Channel.send(activity, "testFlash", null);
        idleFor(100);
        // Removing camera 0 at 100 ms makes the 180 ms step fail, so the remaining steps are
        // cancelled, torch.changes stops at 0:on, and the message is the fallback used when the
        // exception carries none.
        shadowOf(application.getSystemService(CameraManager.class)).removeCamera("0");
        idleFor(1000);
        assertEquals(Arrays.asList("FLASH_ERROR", "Could not access the flashlight.", null), activity.engine.flutterJNI.responses.get(replyId));
        assertEquals(Arrays.asList("0:off", "0:on"), torch.changes);
    }

    @Test
    public void testFlashAsksForTheCameraFirst() {
        Torch torch = Torch.install(activity, true);
        int first = Channel.send(activity, "testFlash", null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without a granted CAMERA permission the call first asks for it under request code 7314
        // and stays unanswered.
        assertEquals(7314, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        assertFalse(activity.engine.flutterJNI.responses.containsKey(first));
        // A second call while that request is open is refused with FLASH_BUSY and does not
        // displace the first, which is answered later.
        assertEquals("FLASH_BUSY", ((List) Channel.call(activity, "testFlash", null)).get(0));
        // Result 0 is PERMISSION_GRANTED; the pattern then runs from this moment and ends by
        // answering the first call.
        answerPermissionRequest(7314, Manifest.permission.CAMERA, new int[]{0});
        idleFor(720);
        assertEquals(Arrays.asList(true), activity.engine.flutterJNI.responses.get(first));
        assertEquals(pattern, torch.changes);
        // -1 is PERMISSION_DENIED and the empty array is a cancelled request; both answer
        // CAMERA_PERMISSION_DENIED at once.
        for (int[] denial : new int[][]{{-1}, {}}) {
            int replyId = Channel.send(activity, "testFlash", null);
            answerPermissionRequest(7314, Manifest.permission.CAMERA, denial);
            assertEquals("CAMERA_PERMISSION_DENIED", ((List) activity.engine.flutterJNI.responses.get(replyId)).get(0));
        }
    }

    @Test
    public void stopFlashAndDestroyTurnTheTorchOff() {
        Torch torch = Torch.install(activity, true);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        Channel.send(activity, "testFlash", null);
        idleFor(0);
        // stopFlash at 0 ms answers [true] and records an immediate off after the pattern's first
        // two steps.
        assertEquals(Arrays.asList(true), Channel.call(activity, "stopFlash", null));
        assertEquals(Arrays.asList("0:off", "0:on", "0:off"), torch.changes);
        idleFor(360);
        controller.destroy();
        // The expected list still holds the pattern's 180 and 360 ms steps, and destroy at 360 ms
        // adds the closing off.
        assertEquals(Arrays.asList("0:off", "0:on", "0:off", "180:off", "360:on", "360:off"), torch.changes);
    }

    @Test
    public void requestCallPermissionRegistersTheCallListener() {
        // The listener connects without READ_PHONE_STATE, so it starts with no phone listener.
        VeldeDexNotificationListener listener = Robolectric.buildService(VeldeDexNotificationListener.class).create().get();
        listener.onListenerConnected();
        assertNull(listener.phoneListener);
        int first = Channel.send(activity, "requestCallPermission", null);
        assertEquals(7315, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.engine.flutterJNI.responses.containsKey(first));
        assertEquals("PERMISSION_BUSY", ((List) Channel.call(activity, "requestCallPermission", null)).get(0));
        // Denial answers the open request with [false]; request code 7315 keeps it apart from the
        // camera request.
        answerPermissionRequest(7315, Manifest.permission.READ_PHONE_STATE, new int[]{-1});
        assertEquals(Arrays.asList(false), activity.engine.flutterJNI.responses.get(first));
        int second = Channel.send(activity, "requestCallPermission", null);
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting in both the shadow and the result answers [true] and registers a phone listener
        // on the connected service.
        answerPermissionRequest(7315, Manifest.permission.READ_PHONE_STATE, new int[]{0});
        assertEquals(Arrays.asList(true), activity.engine.flutterJNI.responses.get(second));
        assertNotNull(listener.phoneListener);
        // Clearing the field shows that a call with the permission already held answers at once
        // and registers the listener again on the same instance.
        listener.phoneListener = null;
        assertEquals(Arrays.asList(true), Channel.call(activity, "requestCallPermission", null));
        assertNotNull(listener.phoneListener);
        assertTrue(listener == VeldeDexNotificationListener.instance);
    }
}
