/*
 * Robolectric tests of how MainActivity builds its engine host and of how key events travel
 * through it. The first test checks that the host registers itself in the static engines map under
 * its pointer and hands its handlers, controllers, localization plugin and settings channel to
 * FlutterJNI. It then builds a second host on an already attached FlutterJNI. The second test
 * sends back-key presses, answers each engine message by its reply id, and checks that only a
 * handled reply keeps the activity open.
 */
package com.veldedex.app.veldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.ChannelPlugin;
import unnamed.FlutterEngineHost;
import unnamed.NativeLoader;
import unnamed.ValueHolder;
import unnamed.ViewsController;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * Returns the newest dispatched message, an array of channel name, payload and reply id (index
     * 2); an empty list makes get(-1) throw IndexOutOfBoundsException.
     */
    static Object[] lastMessage(FlutterJNI jni) {
        return (Object[]) jni.dispatchedMessages.get(jni.dispatchedMessages.size() - 1);
    }

    @Test
    public void mainActivityBuildsAndWiresItsEngine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngineHost engine = activity.engine;
        FlutterJNI jni = engine.flutterJNI;
        assertSame(engine, FlutterEngineHost.engines.get(engine.enginePtr));
        assertTrue(jni.isAttached());
        assertSame(engine.messagingBus.messageHandler, jni.platformMessageHandler);
        assertEquals(Arrays.asList(engine.engineLifecycleListener), jni.engineLifecycleListeners);
        assertSame(engine.platformViewsController, jni.platformViewsController);
        assertSame(engine.platformViewsController2, jni.platformViewsController2);
        // Both platform-view controllers must share one registry map, so assertSame checks
        // identity rather than equal contents.
        assertSame(engine.platformViewsController.viewRegistry, engine.platformViewsController2.viewRegistry);
        assertSame(engine.localizationPlugin, jni.localizationPlugin);
        assertSame(engine.settingsChannel, jni.settingsChannel);
        // The first message the host dispatches is the locale list, sent as setLocale on
        // flutter/localization with the single tag en-US.
        Object[] locales = (Object[]) jni.dispatchedMessages.get(0);
        assertEquals("flutter/localization", locales[0]);
        assertEquals("setLocale", ((ValueHolder) locales[1]).first);
        assertEquals(Arrays.asList("en-US"), ((ValueHolder) locales[1]).second);
        assertEquals(1, engine.pluginServices.plugins.size());
        assertTrue(engine.pluginServices.plugins.get(0) instanceof ChannelPlugin);
        assertEquals(1, ShadowLog.getLogsForTag("EngineSetup").size());

        // Clearing the process-wide loader's flag first lets the check after construction show
        // that a host given an already attached FlutterJNI leaves the flag unset.
        NativeLoader loader = (NativeLoader) ValueHolder.getInstance().first;
        loader.initialized = false;
        FlutterJNI attached = new FlutterJNI();
        attached.attachToNative();
        FlutterEngineHost second = new FlutterEngineHost(activity, attached, new ViewsController(), false, false);
        assertFalse(loader.initialized);
        assertSame(attached, second.flutterJNI);
        assertSame(second, FlutterEngineHost.engines.get(second.enginePtr));
    }

    /**
     * Sends one back-key event (keyCode 4, scan code 158, device id 0) that the activity must
     * report as consumed, then answers the key message it produced with engineReply through that
     * message's reply id.
     */
    static void pressBack(MainActivity activity, int action, Object engineReply) {
        FlutterJNI jni = activity.engine.flutterJNI;
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, action, KeyEvent.KEYCODE_BACK, 0, 0, 0, 158)));
        jni.handlePlatformMessageResponse((Integer) lastMessage(jni)[2], engineReply);
    }

    @Test
    public void keyEventsGoToTheEngineAndUnhandledOnesBackToTheActivity() throws JSONException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSONObject handled = new JSONObject("{\"handled\": true}");
        pressBack(activity, KeyEvent.ACTION_DOWN, handled);
        Object[] sent = lastMessage(activity.engine.flutterJNI);
        assertEquals("flutter/keyevent", sent[0]);
        // The payload is compared as serialized JSON text, so the key order and spacing of the
        // sent object matter here.
        assertEquals("{\"type\":\"keydown\",\"keymap\":\"android\",\"keyCode\":4,\"scanCode\":158,\"metaState\":0}", sent[1].toString());
        pressBack(activity, KeyEvent.ACTION_UP, handled);
        assertEquals("keyup", ((JSONObject) lastMessage(activity.engine.flutterJNI)[1]).getString("type"));
        assertFalse(activity.isFinishing());
        // An explicit false, a null reply and an object without a handled key all count as
        // unhandled; each needs a fresh activity because the previous one is already finishing.
        for (Object unhandled : new Object[]{new JSONObject("{\"handled\": false}"), null, new JSONObject()}) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            pressBack(activity, KeyEvent.ACTION_DOWN, unhandled);
            pressBack(activity, KeyEvent.ACTION_UP, unhandled);
            assertTrue(String.valueOf(unhandled), activity.isFinishing());
        }
    }
}
