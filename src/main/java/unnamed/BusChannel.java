/*
 * The key-event channel: sends each key event to the engine as JSON on "flutter/keyevent" and
 * passes the engine's "handled" answer on to the callback.
 */
package unnamed;

import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusChannel {
    public final MessageBus bus;

    public BusChannel(MessageBus bus) {
        this.bus = bus;
    }

    public final void sendKeyEvent(KeyEvent event, HandledCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", event.getAction() == KeyEvent.ACTION_UP ? "keyup" : "keydown");
            message.put("keymap", "android");
            message.put("keyCode", event.getKeyCode());
            message.put("scanCode", event.getScanCode());
            message.put("metaState", event.getMetaState());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        bus.send("flutter/keyevent", message, new ActivityChannelHandler(new ActivityChannelHandler(callback)));
    }
}
