/*
 * Builds maps and sizes hash collections for an expected number of entries.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CollectionFactory {
    /**
     * A capacity that holds n entries under the default load factor without rehashing.
     */
    public static int mapCapacity(int n) {
        if (n < 3) {
            return n + 1;
        }
        return (int) (n / 0.75f + 1);
    }

    public static LinkedHashMap mapOf(KeyedValue[] entries) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(entries.length));
        for (KeyedValue entry : entries) {
            map.put(entry.first, entry.second);
        }
        return map;
    }
}
