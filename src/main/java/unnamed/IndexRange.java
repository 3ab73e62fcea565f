/*
 * A range of indexes from first to last, both included; last below first is empty.
 */
package unnamed;

public final class IndexRange {
    public final int first;
    public final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }
}
