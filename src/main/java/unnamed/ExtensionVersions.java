/*
 * Reads the version of the vendor's window extension that the device ships, if any.
 */
package unnamed;

public final class ExtensionVersions {
    /**
     * Null where the device has no extension or its version does not parse.
     */
    public static ApiVersion current() {
        try {
            return ApiVersion.parse((String) Class.forName("androidx.window.sidecar.SidecarProvider").getMethod("getApiVersion").invoke(null));
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
