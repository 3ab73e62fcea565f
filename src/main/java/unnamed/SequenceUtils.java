/*
 * Reads a sequence once, from first item to last.
 */
package unnamed;

import java.util.ArrayList;

public final class SequenceUtils {
    public static ArrayList toList(Iterable sequence) {
        ArrayList items = new ArrayList();
        for (Object item : sequence) {
            items.add(item);
        }
        return items;
    }
}
