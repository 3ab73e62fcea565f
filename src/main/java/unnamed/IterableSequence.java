/*
 * A sequence over an Iterable's items (kind 0).
 */
package unnamed;

import java.util.Iterator;

/**
 * Delegates each iterator call to the wrapped Iterable, so walking this sequence walks source's
 * items in source's own order.
 */
public final class IterableSequence implements Iterable {
    public final int kind;
    public final Iterable source;

    public IterableSequence(int kind, Iterable source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return source.iterator();
    }
}
