/*
 * Default values read by the notification listener.
 */
package unnamed;

import java.util.Set;

public final class Defaults {
    public static final Set emptySet = EmptySetHolder.EMPTY;
}
