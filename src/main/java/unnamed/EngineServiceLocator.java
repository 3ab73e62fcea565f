/*
 * Finds the backend for window-tracking clients and wraps it in a new ServiceClient on every call.
 * A backend found in the binder slot takes priority. Otherwise one ExtensionBackend for the whole
 * process is built lazily under ExtensionBackend.LOCK and then reused. The static block runs once,
 * when the class loads, to set up the binder slot and the default validator.
 */
package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class EngineServiceLocator {
    public static final EngineServiceLocator INSTANCE = new EngineServiceLocator();
    public static final ValueSlot binder;
    public static final Decorator validator;

    static {
        TypeRefs.forClass(WindowTracker.class).simpleName();
        binder = new ValueSlot(NoOverride.INSTANCE);
        validator = Decorator.DEFAULT;
    }

    public static ServiceClient obtainEngine(Context context) {
        TrackerBackend backend = (TrackerBackend) binder.get();
        if (backend == null) {
            // Checked again after the lock is taken, so only the first of several racing callers
            // builds the backend.
            if (ExtensionBackend.instance == null) {
                ReentrantLock reentrantLock = ExtensionBackend.LOCK;
                reentrantLock.lock();
                try {
                    if (ExtensionBackend.instance == null) {
                        ExtensionAdapter adapter = null;
                        try {
                            ApiVersion version = ExtensionVersions.current();
                            if (version != null) {
                                Object value = version.numericValue.get();
                                Object minimum = ApiVersion.MINIMUM.numericValue.get();
                                // The adapter is tried only when the reported extension version is
                                // at least ApiVersion.MINIMUM and the adapter itself reports
                                // support.
                                if (((BigInteger) value).compareTo((BigInteger) minimum) >= 0) {
                                    ExtensionAdapter candidate = new ExtensionAdapter(context);
                                    if (candidate.isSupported()) {
                                        adapter = candidate;
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                            // Extensions are optional; without them no adapter is used.
                        }
                        // Stored even when adapter is null, so later calls reuse a backend without
                        // extensions instead of probing again.
                        ExtensionBackend.instance = new ExtensionBackend(adapter);
                    }
                } finally {
                    reentrantLock.unlock();
                }
            }
            backend = ExtensionBackend.instance;
        }
        return new ServiceClient(backend);
    }
}
