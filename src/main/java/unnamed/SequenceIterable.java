/*
 * Lets a sequence be walked with an iterator.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable implements Iterable {
    public final Iterable sequence;

    public SequenceIterable(Iterable sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator iterator() {
        return sequence.iterator();
    }
}
