/*
 * Orders app maps by their "appName", without regard to case.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public final class AppNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return String.CASE_INSENSITIVE_ORDER.compare((String) ((Map) first).get("appName"), (String) ((Map) second).get("appName"));
    }
}
