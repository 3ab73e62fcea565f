/*
 * The process's window-tracking backend, built once under LOCK around the vendor's window
 * extension, or around none (a null adapter) where the device has no usable one.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class ExtensionBackend implements TrackerBackend {
    public static volatile ExtensionBackend instance;
    public static final ReentrantLock LOCK = new ReentrantLock();
    public final ExtensionAdapter adapter;

    public ExtensionBackend(ExtensionAdapter adapter) {
        this.adapter = adapter;
    }
}
