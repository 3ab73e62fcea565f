/*
 * Null-safe equality shared by the app's classes.
 */
package unnamed;

public class ObjectChecks {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
