/*
 * An activity hosting one Flutter engine: onCreate builds it, subclasses register their channels
 * in configureFlutterEngine, and key events go to the engine first. An event the engine does not
 * handle is given back to the framework.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class BaseActivity extends Activity {
    public FlutterEngineHost engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngineHost(this, null, new ViewsController(), true, false);
    }

    public abstract void configureFlutterEngine(FlutterEngineHost engine);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        engine.platformChannel.sendKeyEvent(event, new KeyReply(event));
        return true;
    }

    public final class KeyReply implements HandledCallback {
        public final KeyEvent event;

        public KeyReply(KeyEvent event) {
            this.event = event;
        }

        @Override
        public final void onHandled(boolean handled) {
            if (!handled) {
                BaseActivity.super.dispatchKeyEvent(event);
            }
        }
    }
}
