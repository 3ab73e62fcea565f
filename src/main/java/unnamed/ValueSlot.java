/*
 * Holds one value that may be overridden; reads as null while it holds NoOverride.
 */
package unnamed;

public final class ValueSlot {
    public volatile Object value;

    public ValueSlot(Object initial) {
        this.value = initial;
    }

    public final Object get() {
        return value == NoOverride.INSTANCE ? null : value;
    }
}
