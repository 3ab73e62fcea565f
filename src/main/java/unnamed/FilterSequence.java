/*
 * The items of a sequence for which the predicate gives sendWhen. Nothing is read until the
 * sequence is walked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class FilterSequence implements Iterable {
    public final Iterable source;
    public final boolean sendWhen;
    public final UnaryFunction predicate;

    public FilterSequence(Iterable source, boolean sendWhen, UnaryFunction predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        ArrayList items = new ArrayList();
        for (Object item : source) {
            if (((Boolean) predicate.invoke(item)).booleanValue() == sendWhen) {
                items.add(item);
            }
        }
        return items.iterator();
    }
}
