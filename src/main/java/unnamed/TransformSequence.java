/*
 * A sequence derived from another by op, according to kind: 1 keeps the first item for each key
 * that the UnaryFunction op gives, 2 sorts by the Comparator op keeping equal items in order, and
 * 3 maps each item through the UnaryFunction op. Nothing is read until the sequence is walked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

public final class TransformSequence implements Iterable {
    public final int kind;
    public final Iterable source;
    public final Object op;

    public TransformSequence(int kind, Iterable source, Object op) {
        this.kind = kind;
        this.source = source;
        this.op = op;
    }

    @Override
    public final Iterator iterator() {
        ArrayList items = new ArrayList();
        HashSet keys = new HashSet();
        for (Object item : source) {
            if (kind == 1) {
                if (keys.add(((UnaryFunction) op).invoke(item))) {
                    items.add(item);
                }
            } else if (kind == 3) {
                items.add(((UnaryFunction) op).invoke(item));
            } else {
                items.add(item);
            }
        }
        if (kind == 2) {
            // Collections.sort is a stable merge sort.
            Collections.sort(items, (Comparator) op);
        }
        return items.iterator();
    }
}
