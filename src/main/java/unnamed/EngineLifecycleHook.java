/*
 * Listens for the engine's lifecycle on behalf of its host.
 */
package unnamed;

public final class EngineLifecycleHook {
    public final FlutterEngineHost host;

    public EngineLifecycleHook(FlutterEngineHost host) {
        this.host = host;
    }
}
