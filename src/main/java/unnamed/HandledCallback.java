/*
 * Told whether the engine handled a key event.
 */
package unnamed;

public interface HandledCallback {
    void onHandled(boolean handled);
}
