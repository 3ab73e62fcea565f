/*
 * How window tracking is set up; mode 0 is the default.
 */
package unnamed;

public final class TrackerConfig {
    public static int mode = 0;
}
